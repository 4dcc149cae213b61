/*
 * Serializable, so an order id can ride in an Intent extra to the payment result screen.
 */
package unnamed;

import java.io.Serializable;

public class Order implements Serializable {
	public String orderId;
}
