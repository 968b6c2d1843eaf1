/*
 * Pushes a bound ProgressInfo into the upload action bar's progress display.
 */
package com.melnenix.awesomecollage.binding.UploadsActionBarView;

import com.melnenix.awesomecollage.type.ProgressInfo;

import org.robobinding.viewattribute.property.PropertyViewAttribute;

import uk.co.senab.photup.view.UploadsActionBarView;

public class ProgressInfoAttribute implements PropertyViewAttribute<UploadsActionBarView, ProgressInfo> {

    @Override
    public void updateView(UploadsActionBarView view, ProgressInfo value) {
        // Counts pass through unchanged, e.g. 3 of 10; a null value throws here.
        view.updateProgress(value.cur, value.total);
    }
}
