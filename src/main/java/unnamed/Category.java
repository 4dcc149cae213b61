/*
 * Serializable category with a display name and an id.
 */
package unnamed;

import java.io.Serializable;

public class Category implements Serializable {
	public String name;
	public String id;
}
