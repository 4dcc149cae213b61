/*
 * Serializable wrapper holding one deal for the detail screen's cache.
 */
package unnamed;

import java.io.Serializable;

public class DealCache implements Serializable {
	public Deal deal;

	public DealCache(Deal deal) {
		this.deal = deal;
	}
}
