/*
 * Serializable page of deals with total and page counters; deals starts as an empty list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表（收藏、专题）
 */
public class CollectionData implements Serializable {
	public List<Deal> deals = new ArrayList<Deal>();
	public int total;
	public int page;
}
