/*
 * A spec group with an id, a name, a required flag and its options, which the selection listener
 * indexes by spinner position.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格
 */
public class StuffType implements Serializable {
	public String id;
	public String name;
	public boolean required;
	public List<StuffOption> options = new ArrayList<StuffOption>();
}
