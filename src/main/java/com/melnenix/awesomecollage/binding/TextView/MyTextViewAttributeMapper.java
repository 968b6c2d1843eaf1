/*
 * Extends RoboBinding's standard TextView attributes with one more bindable property.
 */
package com.melnenix.awesomecollage.binding.TextView;

import android.widget.TextView;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.widget.textview.TextViewBinding;

public class MyTextViewAttributeMapper extends TextViewBinding {

    @Override
    public void mapBindingAttributes(BindingAttributeMappings<TextView> mapping) {
        super.mapBindingAttributes(mapping);
        // Layouts bind "textRes" to an Integer string resource id, which TextResAttribute turns
        // into displayed text.
        mapping.mapProperty(TextResAttribute.class, "textRes");
    }
}
