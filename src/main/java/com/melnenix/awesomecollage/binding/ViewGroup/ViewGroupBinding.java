/*
 * Maps the "layoutAnim" binding attribute for ViewGroups to LayoutAnimAttribute, and maps no other
 * attribute, not even the library defaults.
 */
package com.melnenix.awesomecollage.binding.ViewGroup;

import android.view.ViewGroup;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;

public class ViewGroupBinding implements ViewBinding<ViewGroup> {

    @Override
    public void mapBindingAttributes(BindingAttributeMappings<ViewGroup> mapping) {
        mapping.mapProperty(LayoutAnimAttribute.class, "layoutAnim");
    }

}
