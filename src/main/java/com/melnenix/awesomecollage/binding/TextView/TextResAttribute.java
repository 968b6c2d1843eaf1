/*
 * Binding handler that shows a string resource, given by its id, in a TextView.
 */
package com.melnenix.awesomecollage.binding.TextView;

import android.widget.TextView;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class TextResAttribute implements PropertyViewAttribute<TextView, Integer> {

    public TextResAttribute() {
    }

    @Override
    public void updateView(TextView textv, Integer textResId) {
        // The Integer unboxes to the int resource-id overload; a null id throws on unboxing.
        textv.setText(textResId);
    }

}
