/*
 * Mirrors WebView load progress onto two bars, giving both the same value and visibility.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressChromeClient extends WebChromeClient {
	private ProgressBar bar;
	private ProgressBar headerBar;

	public ProgressChromeClient(ProgressBar bar, ProgressBar headerBar) {
		this.bar = bar;
		this.headerBar = headerBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Below 100 both bars show, e.g. 40 keeps them visible at 40; at 100 both become GONE.
		int visibility = newProgress < 100 ? View.VISIBLE : View.GONE;
		bar.setProgress(newProgress);
		bar.setVisibility(visibility);
		headerBar.setProgress(newProgress);
		headerBar.setVisibility(visibility);
	}
}
