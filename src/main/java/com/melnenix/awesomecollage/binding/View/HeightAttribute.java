/*
 * Sets a view's height as a fraction of the phone height.
 */
package com.melnenix.awesomecollage.binding.View;

import android.view.View;
import android.view.ViewGroup;

import com.melnenix.util.Constants;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class HeightAttribute implements PropertyViewAttribute<View, Float> {

    @Override
    public void updateView(View view, Float ratio) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The result truncates: ratio 0.5 with a PHONE_HEIGHT of 1921 gives 960; a null ratio
        // throws.
        lp.height = (int) (Constants.PHONE_HEIGHT * ratio);
        // Reassigning the params makes the new height take effect in layout.
        view.setLayoutParams(lp);
    }
}
