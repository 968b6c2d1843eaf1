/*
 * Adds no behaviour: both constructors only forward to RadioButton, and the two-argument one
 * allows inflation from layout XML.
 */
package com.melnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 页签用的单选按钮
 */
public class MyRadioButton extends RadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
