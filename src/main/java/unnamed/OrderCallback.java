/*
 * Callback pair: one shows a subtotal as text, the other recomputes it from a number.
 */
package unnamed;

public interface OrderCallback {
	void showSubtotal(String subtotal);

	void updateSubtotal(int num);
}
