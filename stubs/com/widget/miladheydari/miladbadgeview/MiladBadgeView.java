// Stand-in for MiladBadgeView (a count badge): a TextView that keeps its count as its text, with
// a rounded coloured background. clearComposingText() clears the count and hides the badge.
package com.widget.miladheydari.miladbadgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class MiladBadgeView extends TextView {

    public MiladBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackground(int radius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius * getResources().getDisplayMetrics().density);
        background.setColor(color);
        setBackground(background);
    }

    @Override
    public void clearComposingText() {
        super.clearComposingText();
        setText("");
        setVisibility(GONE);
    }
}
