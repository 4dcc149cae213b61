/*
 * Serializable discount entry with id, text, amount and availability; tags use the same type with
 * only text set.
 */
package unnamed;

import java.io.Serializable;

/**
 * 优惠（也用作标签）
 */
public class DiscountItem implements Serializable {
	public String id;
	public String text;
	public double amount;
	public boolean available;

	public DiscountItem(String id, String text, double amount, boolean available) {
		this.id = id;
		this.text = text;
		this.amount = amount;
		this.available = available;
	}
}
