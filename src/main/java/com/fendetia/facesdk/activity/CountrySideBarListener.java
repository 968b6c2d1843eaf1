/*
 * Scrolls the country list to the first row for the side-bar letter being touched; an adapter
 * position of -1 leaves the list unmoved.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.view.SideBar;

final class CountrySideBarListener implements SideBar.OnTouchingLetterChangedListener {

	private Aty_CountryPage page;

	CountrySideBarListener(Aty_CountryPage page) {
		this.page = page;
	}

	@Override
	public final void onTouchingLetterChanged(String s) {
		int position = this.page.mAdapter.getPositionForSection(s);
		if (position != -1) {
			this.page.mListView.setSelection(position);
		}
	}

}
