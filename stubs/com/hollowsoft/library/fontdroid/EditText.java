// Stand-in for FontDroid (views with a font set from XML): a plain EditText; fonts come from the
// platform's own setTypeface.
package com.hollowsoft.library.fontdroid;

import android.content.Context;
import android.util.AttributeSet;

public class EditText extends android.widget.EditText {

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
