/*
 * Applies a bound LayoutTransition to a ViewGroup so child changes animate; a null value removes
 * the transition.
 */
package com.melnenix.awesomecollage.binding.ViewGroup;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class LayoutAnimAttribute implements PropertyViewAttribute<ViewGroup, LayoutTransition> {

    @Override
    public void updateView(ViewGroup view, LayoutTransition layout) {
        view.setLayoutTransition(layout);
    }
}
