// Stand-in for FontDroid (views with a font set from XML): a plain TextView; fonts come from the
// platform's own setTypeface.
package com.hollowsoft.library.fontdroid;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
