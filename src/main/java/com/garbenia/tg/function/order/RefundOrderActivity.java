/*
 * Shows the refund request page for one order in a WebView, with the order id and the session
 * token passed in the page's query string. Page loading drives both the in-page and title-bar
 * progress bars. RefundBack's object is exposed to the page's JavaScript as "demo". The nested
 * client keeps links to the same http(s) host inside the WebView and hands any other link to an
 * external app.
 */
package com.garbenia.tg.function.order;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
		// Flag 4 from BaseActivity closes the screen; every other flag is ignored.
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
        // Clears the cache first, so the refund page is fetched fresh each time the screen opens.
        webView.clearCache(true);
        webView.setWebChromeClient(new ProgressChromeClient(progressBar,headerProgress));
        webView.setWebViewClient(new RefundWebViewClient(this));

        // JavaScript must be enabled for the page to reach the "demo" bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.addJavascriptInterface(new RefundBack(RefundOrderActivity.this).getObj(), "demo");

        // If the intent has no order extra, orderId is null and string concatenation sends the
        // literal text "null" as the order id.
        webView.loadUrl("http://groupbuy.example/index.php?mod=refund&appcode=YOUR_APP_CODE&oid="+ orderId
                + "&token=" + SessionManager.getInstance(
                        RefundOrderActivity.this).getToken());
        
    }

    static class RefundWebViewClient extends WebViewClient
    {
        final RefundOrderActivity activity;

        RefundWebViewClient(RefundOrderActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Uri target = Uri.parse(url);
            // Same host with an http or https scheme stays inside the WebView. Anything else, such
            // as a tel: link, which has no host, goes to an external viewer; if no app can open
            // it, the exception is swallowed and nothing happens.
            if (isSameSite(view.getUrl(), target))
            {
                view.loadUrl(url);
            }
            else
            {
                try
                {
                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, target));
                }
                catch (ActivityNotFoundException e)
                {
                }
            }
            // Always returns true, so the WebView never loads a URL by itself; every navigation
            // passes through the branch above.
            return true;
        }

        private static boolean isSameSite(String currentUrl, Uri target)
        {
            // With no page loaded yet there is no host to compare, so the link is treated as
            // foreign.
            if (currentUrl == null)
                return false;
            String host = Uri.parse(currentUrl).getHost();
            String scheme = target.getScheme();
            // Hosts are compared ignoring case, so HOST.example and host.example match, but a host
            // match alone is not enough if the scheme is, for example, ftp.
            return host != null && host.equalsIgnoreCase(target.getHost())
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        }
    }
}
