/*
 * Shows the service-terms page in a WebView and picks the page from the country of the current
 * configuration locale.
 */
package com.fendetia.facesdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;

public class Aty_AgreeItem extends Aty_BaseActivity {
	private WebView mWebView;
	LinearLayout mLoadingView;

	/**
	 * Closes the screen. Its public (View) signature fits a layout onClick handler.
	 */
	public void btnBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this.getApplication(), "layout", "superid_activity_agreeitem"));

		TextView tv_title = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "bar_title"));
		mWebView = (WebView) findViewById(MResource.getIdByName(this.getApplication(), "id", "webView"));
		mLoadingView = (LinearLayout) findViewById(MResource.getIdByName(this.getApplication(), "id", "loading"));
		tv_title.setText(MResource.getIdByName(this.getApplication(), "string", "superid_title_srvitem"));

		// Mainland China gets one page and Taiwan or Hong Kong another. Every other country,
		// including an empty country code, falls through to the last page.
		if (this.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			mWebView.loadUrl("http://terms.example/html/fwtk.html");
		} else if (this.getResources().getConfiguration().locale.getCountry().equals("TW")
				|| this.getResources().getConfiguration().locale.getCountry().equals("HK")) {
			mWebView.loadUrl("http://terms.example/html/fwtk_zh.html");
		} else
			mWebView.loadUrl("http://terms.example/html/fwtk_en.html");

		// The client is attached after loadUrl has already been called. It handles the navigation
		// events from that point on.
		mWebView.setWebViewClient(new AgreementWebViewClient(this));

	}

}
