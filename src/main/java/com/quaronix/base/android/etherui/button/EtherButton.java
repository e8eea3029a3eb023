/*
 * A Button subclass that adds no behaviour; its two constructors pass straight to Button's.
 */
package com.quaronix.base.android.etherui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button.
 */
public class EtherButton extends Button {

    public EtherButton(Context context) {
        super(context);
    }

    public EtherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
