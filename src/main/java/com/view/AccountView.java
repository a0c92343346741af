/*
 * Shows an account row made of an avatar image, a username label and a name label inflated from
 * view_account, and makes all three clickable. Each of the four constructors runs init, which
 * stores the context, inflates the layout into this view and wires the three children to the
 * shared onClick. onClick launches whatever Intent was last passed to setOnClickIntent, so callers
 * fill the children through the getters and set the Intent separately.
 */
package com.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hollowsoft.library.fontdroid.TextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rahavard365.R;

public class AccountView extends RelativeLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private Intent onClickIntent;

    private RoundedImageView avatarImg;
    private android.widget.TextView usernameLbl;
    private TextView nameLbl;
    private Context context;

    public AccountView(Context context) {
        super(context);
        init(context);
    }

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AccountView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search its newly inflated children.
        View view = inflater.inflate(R.layout.view_account, this, true);
        setAvatarImg((RoundedImageView) view.findViewById(R.id.img_post_user_avatar));
        setUsernameLbl((android.widget.TextView) view.findViewById(R.id.lbl_post_user_account));
        setNameLbl((com.hollowsoft.library.fontdroid.TextView) view.findViewById(R.id.lbl_post_user_name));
        // All three children share this listener, so a tap on any of them behaves the same.
        getNameLbl().setOnClickListener(this);
        getAvatarImg().setOnClickListener(this);
        getUsernameLbl().setOnClickListener(this);
    }

    public RoundedImageView getAvatarImg() {
        return avatarImg;
    }

    public android.widget.TextView getUsernameLbl() {
        return usernameLbl;
    }

    public com.hollowsoft.library.fontdroid.TextView getNameLbl() {
        return nameLbl;
    }

    /**
     * The setters are private, so the child references are fixed once init has run.
     */
    private void setAvatarImg(RoundedImageView avatarImg) {
        this.avatarImg = avatarImg;
    }

    private void setUsernameLbl(android.widget.TextView usernameLbl) {
        this.usernameLbl = usernameLbl;
    }

    private void setNameLbl(com.hollowsoft.library.fontdroid.TextView nameLbl) {
        this.nameLbl = nameLbl;
    }

    public void setOnClickIntent(Intent onClickIntent) {
        this.onClickIntent = onClickIntent;
    }

    public Intent getOnClickIntent() {
        return onClickIntent;
    }


    @Override
    public void onClick(View v) {
        // With no Intent set a click does nothing; otherwise the Intent is started from the
        // context kept at construction.
        if (onClickIntent != null)
            context.startActivity(onClickIntent);
    }
}
