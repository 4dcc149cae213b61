package com.garbenia.tg.function.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garbenia.tg.BaseActivity;
import com.garbenia.tg.R;

import desire.RefundBack;

import unnamed.ProgressChromeClient;
import unnamed.SessionManager;

public class RefundOrderActivity extends BaseActivity{

    private WebView webView;
    private ProgressBar progressBar;
    private String orderId;
    private ProgressBar headerProgress;

	@Override
	protected void handleAction(int flag) {
		if (flag == 4) {
			finish();
		}
	}
	
	
    /**
     * 关闭界面
     */
    public void closeActivity(){
        finish();
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentLayout(R.layout.refund_order);
        setTitleText(getString(R.string.request_refund));
        orderId = getIntent().getStringExtra("com.garbenia.tg.intent.extra.ORDER");
        webView = (WebView) findViewById(R.id.webview);
        headerProgress = getTitleProgressBar();
        progressBar = ((ProgressBar) findViewById(R.id.progress));
        webView.clearCache(true);
        webView.setWebChromeClient(new ProgressChromeClient(progressBar,headerProgress));
        webView.setWebViewClient(new RefundOrderActivity$1(this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.addJavascriptInterface(new RefundBack(RefundOrderActivity.this).getObj(), "demo");

        webView.loadUrl("http://groupbuy.example/index.php?mod=refund&appcode=YOUR_APP_CODE&oid="+ orderId
                + "&token=" + SessionManager.getInstance(
                        RefundOrderActivity.this).getToken());
        
    }
}
