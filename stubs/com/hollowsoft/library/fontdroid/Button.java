// Stand-in for FontDroid (views with a font set from XML): a plain Button; fonts come from the
// platform's own setTypeface.
package com.hollowsoft.library.fontdroid;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
