package com.garbenia.tg.function.order;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RefundOrderActivity$1 extends WebViewClient
{
  final RefundOrderActivity activity;

  RefundOrderActivity$1(RefundOrderActivity paramRefundOrderActivity)
  {
    this.activity = paramRefundOrderActivity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    Uri target = Uri.parse(url);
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
    return true;
  }

  private static boolean isSameSite(String currentUrl, Uri target)
  {
    if (currentUrl == null)
      return false;
    String host = Uri.parse(currentUrl).getHost();
    String scheme = target.getScheme();
    return host != null && host.equalsIgnoreCase(target.getHost())
        && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
  }
}
