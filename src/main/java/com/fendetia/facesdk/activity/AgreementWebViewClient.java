package com.fendetia.facesdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AgreementWebViewClient extends WebViewClient {
    private Aty_AgreeItem agreeItem;

    AgreementWebViewClient(Aty_AgreeItem activity) {
        this.agreeItem = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // 8 is View.GONE. This runs after every finished page, including followed links.
        this.agreeItem.mLoadingView.setVisibility(8);
        super.onPageFinished(webView, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every link loads in this WebView; returning true tells WebView the URL was handled here.
        webView.loadUrl(url);
        return true;
    }
}
