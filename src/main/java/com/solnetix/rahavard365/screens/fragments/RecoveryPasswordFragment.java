/*
 * Shows an email field and a progress button; a click sends a non-empty email to the SDK's
 * password reset service and keeps the button spinning until the callback arrives. Success shows a
 * toast and returns the button to idle. Failure also returns it to idle and then shows either the
 * connection message or the invalid-email message. The activity field is set on attach and
 * refreshed when the fragment becomes visible, and it supplies the context for every toast and
 * error.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dd.CircularProgressButton;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.service.PasswordResetService;

public class RecoveryPasswordFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.txt_email)
    EditText txtEmail;
    @BindView(R.id.btn_register)
    CircularProgressButton btnRegister;
    /**
     * Held so the async callbacks and checkvalid can reach a context; replaced in
     * setUserVisibleHint only when getActivity is non-null.
     */
    private Activity activity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (getActivity()!=null){
                activity = getActivity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recovery_password, container, false);
        ButterKnife.bind(this, view);
        // The custom font is loaded only on API levels above Jelly Bean; older devices keep the
        // button's default typeface.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf");
            btnRegister.setTypeface(font);
        }
        btnRegister.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            String email = txtEmail.getText().toString();
            if (checkvalid(email)) {
                // Indeterminate mode plus stepping progress from 0 to 50 puts the button into its
                // spinning state; setProgress(0) in either callback brings it back to idle.
                btnRegister.setIndeterminateProgressMode(true);
                btnRegister.setProgress(0);
                btnRegister.setProgress(50);
                Rahavard365.getInstance().rahavardSDK.passwordResetService.resetPassword(email, new PasswordResetService.ResetCallback() {

                    @Override
                    public void onComplete() {
                        Toast.makeText(activity.getApplicationContext(), "ایمیل حاوی اطلاعات برای شما ارسال شد", Toast.LENGTH_LONG).show();
                        btnRegister.setProgress(0);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        btnRegister.setProgress(0);
                        // Only the literal code connection_error goes to ErrHandler.showMessage;
                        // every other code is reported to the user as an invalid email.
                        if (errorCode.equals("connection_error")) {
                            ErrHandler.showMessage(activity, errorCode);
                        } else {
                            ErrHandler.show(activity.getApplicationContext(), getString(R.string.invalid_email));
                        }
                    }
                });
            }
        }
    }

    /**
     * Rejects only an empty string, with a message; whitespace or text without an @ passes and is
     * sent to resetPassword as typed.
     */
    private boolean checkvalid(String email) {
        if (email.length() == 0) {
            ErrHandler.show(activity.getApplicationContext(), getString(R.string.pleaseaAddEmail));
            return false;
        }
        return true;
    }
}
