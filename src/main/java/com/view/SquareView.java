/*
 * Lays out its first child as a square whose side follows the width constraint, ignoring the
 * height spec; at least one child is required.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SquareView extends ViewGroup {
    public SquareView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r-l, b-t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        // The first pass uses the width spec for both axes to find the child's preferred width;
        // the second measures it exactly at that side.
        child.measure(widthMeasureSpec, widthMeasureSpec);
        int w = resolveSize(child.getMeasuredWidth(), widthMeasureSpec);
        int side = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        child.measure(side, side);
        setMeasuredDimension(w, w);
    }
}
