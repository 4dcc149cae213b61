/*
 * Shows a web page whose title and URL come from intent extras, with JavaScript enabled. Load
 * progress goes to a chrome client that drives both the in-page progress bar and the title-bar
 * one, and the back key finishes the screen.
 */
package com.garbenia.tg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import unnamed.ProgressChromeClient;

/**
 * 带标题的网页
 */
public class GeneralWebView extends BaseActivity {

	@Override
	protected void handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.refund_order);
		setTitleText(getIntent().getStringExtra("com.garbenia.tg.intent.extra.EXTRA_TITLE"));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient makes links load inside this WebView instead of handing
		// them to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient((ProgressBar) findViewById(R.id.progress),
				getTitleProgressBar()));
		webView.loadUrl(getIntent().getStringExtra("com.garbenia.tg.intent.extra.EXTRA_URL"));
	}
}
