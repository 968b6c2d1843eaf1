/*
 * Returns the tapped country to the caller: column 1 of its row goes out as "countryname" and
 * column 3 as "countrycode", then the page finishes.
 */
package com.fendetia.facesdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fendetia.facesdk.common.SDKConfig;

final class CountryItemClickListener implements AdapterView.OnItemClickListener {

	private Aty_CountryPage page;

	CountryItemClickListener(Aty_CountryPage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		Intent it = new Intent();
		it.putExtra("countryname", this.page.mCountryList.get(position)[1]);
		// 此处为"3" ,不是"2"
		it.putExtra("countrycode", this.page.mCountryList.get(position)[3]);// 拿到地区代码

		// The request code is echoed back as the result code; any request other than
		// REQUESTCODE_LCOUNTRYSELE (80) is answered with REQUESTCODE_RCOUNTRYSELE (81).
		if (this.page.mRequestCode == SDKConfig.REQUESTCODE_LCOUNTRYSELE) {
			this.page.setResult(SDKConfig.REQUESTCODE_LCOUNTRYSELE, it);
		} else {
			this.page.setResult(SDKConfig.REQUESTCODE_RCOUNTRYSELE, it);
		}
		this.page.finish();
	}

}
