/*
 * Supplies RoboBinding's ImageView attribute mappings unchanged: the override only calls the
 * library's ImageViewBinding and adds no attribute of its own.
 */
package com.melnenix.awesomecollage.binding.ImageView;

import android.widget.ImageView;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.widget.imageview.ImageViewBinding;

public class MyImageViewAttributeMapper extends ImageViewBinding {

    @Override
    public void mapBindingAttributes(BindingAttributeMappings<ImageView> mapping) {
        super.mapBindingAttributes(mapping);
    }
}
