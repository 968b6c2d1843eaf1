/*
 * Holds the agreement activity and hides its loading view when a page finishes. Followed links
 * load inside the same WebView.
 */
package com.fendetia.facesdk.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AgreementWebViewClient extends WebViewClient {
    private Aty_AgreeItem agreeItem;

    AgreementWebViewClient(Aty_AgreeItem activity) {
        this.agreeItem = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // This runs after every finished page, including followed links.
        this.agreeItem.mLoadingView.setVisibility(View.GONE);
        super.onPageFinished(webView, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true marks the URL as handled here, so navigation goes through this loadUrl
        // call and does not leave the WebView.
        webView.loadUrl(url);
        return true;
    }
}
