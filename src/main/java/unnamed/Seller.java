/*
 * Serializable seller record whose coordinates stay as unparsed strings.
 */
package unnamed;

import java.io.Serializable;

public class Seller implements Serializable {
	public String id;
	public String address;
	public String latitude;
	public String longitude;
}
