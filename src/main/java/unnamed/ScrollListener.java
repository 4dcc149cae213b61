/*
 * Callback that receives one int, t, when a scroll is reported.
 */
package unnamed;

public interface ScrollListener {
	void onScroll(int t);
}
