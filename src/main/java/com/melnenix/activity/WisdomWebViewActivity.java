/*
 * Shows a web page in a WebView, taking its URL, title and share image from the launching Intent's
 * "weburl", "webviewtitle" and "img" extras. Link clicks load inside the same view, and downloads
 * go to whatever app handles an ACTION_VIEW of the download URL. The share icon passes the title,
 * URL and image to ShareUtiles.shareUmWeb. The back icon finishes with result code 1, while the
 * hardware back key finishes without setting a result.
 */
package com.melnenix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.share.util.ShareUtiles;

@SuppressLint("SetJavaScriptEnabled")
public class WisdomWebViewActivity extends Activity {

	private WebView			webView;
	private String			webURL;
	private String			webTitle;
	private String			img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no launching Intent the activity finishes at once, before any layout is inflated or
		// view looked up.
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			webURL = intent.getStringExtra("weburl");
			webTitle = intent.getStringExtra("webviewtitle");
			img = intent.getStringExtra("img");


			setContentView(R.layout.wisdom_web_view);


			ImageView tvBack = (ImageView) findViewById(R.id.tv_web_goback);
			TextView tvTitle = (TextView) findViewById(R.id.tv_title_webview);
			ImageView ivShare =  (ImageView) findViewById(R.id.iv_share_web);

			// The listener reads the fields when it is clicked, so it shares whatever title, URL
			// and image onCreate stored.
			ivShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareUtiles.shareUmWeb(WisdomWebViewActivity.this,webTitle,webURL,img,"好莱秀");
				}
			});
			tvTitle.setText(webTitle);
			tvBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets result code 1 before finishing so a caller that started this screen for
					// a result receives it; the back-key path in onKeyDown finishes without it.
					WisdomWebViewActivity.this.setResult(1);
					WisdomWebViewActivity.this.finish();
				}
			});
			webView = (WebView) findViewById(R.id.wv_wisdom_view);
			WebSettings settings = webView.getSettings();
			settings.setBuiltInZoomControls(true);
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.loadUrl(webURL);
			webView.setDownloadListener(new MyWebViewDownLoadListener());
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不使用缓存，只从网络获取数据
			webView.setWebViewClient(new WebViewClient() {
				// Loading the URL here and returning true keeps every link navigation inside this
				// WebView instead of handing it to another app.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});

		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		/**
		 * Only the URL is used; user agent, content disposition, MIME type and length are ignored.
		 */
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();

		super.onDestroy();
	}

	/**
	 * The back key always closes the screen rather than stepping back through WebView history;
	 * other keys return false so default handling goes on.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag =  true;
		}
		return flag;
	}
}
