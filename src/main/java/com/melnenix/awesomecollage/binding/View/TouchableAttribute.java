/*
 * Lets a bound Boolean decide whether a view swallows touch events.
 */
package com.melnenix.awesomecollage.binding.View;

import android.view.MotionEvent;
import android.view.View;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

public class TouchableAttribute implements PropertyViewAttribute<View, Boolean> {

    @Override
    public void updateView(View view, final Boolean touchable) {
        // Each update installs a new listener holding the latest value, replacing the previous
        // one.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // true consumes every touch so the view's own handling is skipped.
                return touchable;
            }
        });
    }

}
