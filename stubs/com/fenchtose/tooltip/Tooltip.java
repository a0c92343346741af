// Stand-in for Tooltip (a bubble pointing at a view): a plain rounded box holding the content
// view, added to the given container just below the anchor and taken away after the
// auto-cancel delay. It keeps the position, tip and auto-adjust setting but does not use them.
package com.fenchtose.tooltip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Tooltip extends FrameLayout {

    private Tooltip(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int position;
        private boolean autoAdjust;
        private Tip tip;
        private int padding;
        private View content;
        private int autoCancel;
        private ViewGroup container;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View anchor, int position) {
            this.anchor = anchor;
            this.position = position;
            return this;
        }

        public Builder autoAdjust(boolean autoAdjust) {
            this.autoAdjust = autoAdjust;
            return this;
        }

        public Builder withTip(Tip tip) {
            this.tip = tip;
            return this;
        }

        public Builder withPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder content(View content) {
            this.content = content;
            return this;
        }

        public Builder autoCancel(int autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder into(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Tooltip show() {
            final Tooltip tooltip = new Tooltip(context);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tip.color);
            background.setCornerRadius(tip.radius);
            tooltip.setBackground(background);
            tooltip.setPadding(padding, padding, padding, padding);
            if (content.getParent() != null)
                ((ViewGroup) content.getParent()).removeView(content);
            tooltip.addView(content);
            int[] anchorAt = new int[2];
            int[] containerAt = new int[2];
            anchor.getLocationInWindow(anchorAt);
            container.getLocationInWindow(containerAt);
            tooltip.setTranslationX(anchorAt[0] - containerAt[0]);
            tooltip.setTranslationY(anchorAt[1] - containerAt[1] + anchor.getHeight());
            container.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (autoCancel > 0) {
                tooltip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(tooltip);
                    }
                }, autoCancel);
            }
            return tooltip;
        }
    }

    /**
     * Only color and radius are used here, as the box's fill and corner rounding; width and height
     * go unused and no pointer is drawn, whereas the library draws the tip as an arrow toward the
     * anchor.
     */
    public static class Tip {
        private final int width;
        private final int height;
        private final int color;
        private final int radius;

        public Tip(int width, int height, int color, int radius) {
            this.width = width;
            this.height = height;
            this.color = color;
            this.radius = radius;
        }
    }
}
