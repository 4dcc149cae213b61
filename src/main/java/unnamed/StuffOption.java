/*
 * One choice within a spec group: its id, the owning group's id, its name, added price and
 * per-unit flag; price and flag are boxed and may be null.
 */
package unnamed;

import java.io.Serializable;

/**
 * 规格选项
 */
public class StuffOption implements Serializable {
	public String id;
	public String typeId;
	public String name;
	public Double price;
	public Boolean perUnit; // 按件计价

	public StuffOption(String id, String typeId, String name, Double price, Boolean perUnit) {
		this.id = id;
		this.typeId = typeId;
		this.name = name;
		this.price = price;
		this.perUnit = perUnit;
	}
}
