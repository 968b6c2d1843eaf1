/*
 * Declares the single binding attribute that UploadsActionBarView supports.
 */
package com.melnenix.awesomecollage.binding.UploadsActionBarView;

import org.robobinding.viewattribute.BindingAttributeMappings;
import org.robobinding.viewattribute.ViewBinding;

import uk.co.senab.photup.view.UploadsActionBarView;

public class UploadsActionBarViewAttributeMapper implements ViewBinding<UploadsActionBarView> {

    @Override
    public void mapBindingAttributes(BindingAttributeMappings<UploadsActionBarView> attributMapper) {
        // Layouts bind "progressInfo" to a ProgressInfo property, and each change reaches
        // ProgressInfoAttribute.updateView; none of the library's default view attributes are
        // mapped here.
        attributMapper.mapProperty(ProgressInfoAttribute.class, "progressInfo");
    }

}
