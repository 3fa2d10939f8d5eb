package com.garrilin.aneeta.utils;

import android.content.Context;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioButton that a tap unchecks again when it is already checked, so an answer can be taken
 * back.
 */
public class ToggleableRadioButton extends RadioButton {

    public ToggleableRadioButton(Context context) {
        super(context);
    }

    @Override
    public void toggle() {
        if (isChecked()) {
            ViewParent parent = getParent();
            if (parent instanceof RadioGroup) {
                ((RadioGroup) parent).clearCheck();
            } else {
                setChecked(false);
            }
        } else {
            super.toggle();
        }
    }
}
