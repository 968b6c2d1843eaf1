/*
 * Opens the web page screen from the withdraw screen's FAQ link and checks its title, the address
 * it loads, that a followed link loads in the same view, and that the back button closes it with
 * result code 1.
 */
package com.melnenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnenix.activity.me.WithdrawDepositActivity;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WisdomWebViewActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.login("13800000001", "pw1", "Alice");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The withdraw FAQ opens in the web view with its title; links stay in it; back closes it. */
    @Test
    public void faqOpensInTheWebView() throws Exception {
        Activity withdraw = AppHost.start(WithdrawDepositActivity.class, new Intent());
        AppHost.find(withdraw, "tv_howget_withdraw_deposit").performClick();
        // AppHost.next returns the screen the click started.
        Activity page = AppHost.next(withdraw);
        assertEquals("取现FAQ", ((TextView) page.findViewById(R.id.tv_title_webview)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.wv_wisdom_view);
        assertEquals(host.server.getBaseUrl() + "privacy.jsp", shadowOf(web).getLastLoadedUrl());
        // Calling the client's shouldOverrideUrlLoading directly acts as a tapped link; the view's
        // last loaded address becoming that link shows the view loaded it itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, host.server.getBaseUrl() + "faq2.jsp");
        assertEquals(host.server.getBaseUrl() + "faq2.jsp", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.tv_web_goback).performClick();
        assertTrue(page.isFinishing());
        // The screen sets result code 1 before it finishes.
        assertEquals(1, shadowOf(page).getResultCode());
    }
}
