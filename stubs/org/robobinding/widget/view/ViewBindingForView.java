// Stand-in for robobinding's later name of the View binding (robobinding 0.8.4 calls it ViewBindingImpl).
package org.robobinding.widget.view;

public class ViewBindingForView extends ViewBindingImpl {
}
