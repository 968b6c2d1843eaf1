/*
 * Adds four custom properties, spin, blink, height and touchable, to RoboBinding's View
 * attributes, each handled by the attribute class with the matching name.
 */
package com.melnenix.awesomecollage.binding.View;

import android.view.View;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.widget.view.ViewBindingForView;

public class MyViewAttributeMapper extends ViewBindingForView {

    /**
     * Adds the custom view attributes on top of the default view bindings.
     */
    @Override
    public void mapBindingAttributes(BindingAttributeMappings<View> mapping) {
        // Calling super first keeps the library's standard view attributes available alongside the
        // custom ones.
        super.mapBindingAttributes(mapping);
        mapping.mapProperty(SpinAttribute.class, "spin");
        mapping.mapProperty(BlinkAttribute.class, "blink");
        mapping.mapProperty(HeightAttribute.class, "height");
        mapping.mapProperty(TouchableAttribute.class, "touchable");
    }
}
