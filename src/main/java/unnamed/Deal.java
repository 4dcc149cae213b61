/*
 * Serializable deal built from server JSON by from, which maps server keys to fields and fills the
 * tag, discount and option lists. Equality and hashing use only id, so contains checks on favorite
 * lists match deals by id.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品（团购）数据
 */
public class Deal implements Serializable {
	public String id;
	public String title;
	public String type;
	public double price; // 现价
	public double value; // 原价
	public String imageUrl;
	public String branchName;
	public String sellerId;
	public String phone;
	public int sales;
	public long leftSeconds;
	public long startTime;
	public int stock;
	public int minNum;
	public int maxNum;
	/**
	 * Boxed and starts false; from always overwrites it.
	 */
	public Boolean collected = false;
	public double cashback;
	public int vipLevel;
	public List<DiscountItem> tags = new ArrayList<DiscountItem>();
	public List<DiscountItem> discounts = new ArrayList<DiscountItem>();
	public List<StuffType> stuffTypes = new ArrayList<StuffType>();

	public static Deal from(JSONObject json) {
		Deal deal = new Deal();
		deal.id = json.optString("id");
		deal.title = json.optString("name");
		deal.type = json.optString("type");
		// JSON "nowprice" is the current price and "price" the original, so the key names do not
		// match the field names.
		deal.price = json.optDouble("nowprice", 0);
		deal.value = json.optDouble("price", 0);
		deal.imageUrl = json.optString("img");
		deal.branchName = json.optString("branchname");
		deal.sellerId = json.optString("sellerid");
		// A missing phone stays null instead of becoming an empty string.
		deal.phone = json.optString("phone", null);
		deal.sales = json.optInt("sells_count");
		deal.leftSeconds = json.optLong("time_remain");
		deal.startTime = json.optLong("begintime");
		deal.stock = json.optInt("surplus");
		// mincount defaults to 1 and maxcount defaults to stock, so this must come after stock is
		// read.
		deal.minNum = json.optInt("mincount", 1);
		deal.maxNum = json.optInt("maxcount", deal.stock);
		deal.collected = json.optBoolean("favorite");
		deal.cashback = json.optDouble("rebate_money", 0);
		deal.vipLevel = json.optInt("limit_level");
		JSONArray tags = json.optJSONArray("tags");
		// Tags reuse DiscountItem with no id, amount 0 and available true; the null check skips a
		// missing array.
		for (int i = 0; tags != null && i < tags.length(); i++) {
			deal.tags.add(new DiscountItem(null, tags.optString(i), 0, true));
		}
		JSONArray cuts = json.optJSONArray("cuts");
		for (int i = 0; cuts != null && i < cuts.length(); i++) {
			JSONObject cut = cuts.optJSONObject(i);
			deal.discounts.add(new DiscountItem(cut.optString("id"), cut.optString("text"),
					cut.optDouble("amount", 0), cut.optBoolean("available")));
		}
		JSONArray types = json.optJSONArray("stuff_types");
		for (int i = 0; types != null && i < types.length(); i++) {
			JSONObject type = types.optJSONObject(i);
			StuffType stuffType = new StuffType();
			stuffType.id = type.optString("id");
			stuffType.name = type.optString("name");
			stuffType.required = type.optBoolean("required");
			JSONArray options = type.optJSONArray("options");
			for (int j = 0; options != null && j < options.length(); j++) {
				JSONObject option = options.optJSONObject(j);
				// Each option records its parent type's id, so a chosen option can be traced back
				// to its type.
				stuffType.options.add(new StuffOption(option.optString("id"), stuffType.id,
						option.optString("name"), option.optDouble("price", 0), option.optBoolean("perunit")));
			}
			deal.stuffTypes.add(stuffType);
		}
		return deal;
	}

	@Override
	public boolean equals(Object o) {
		// Deals with a null id are never equal, not even to themselves.
		return o instanceof Deal && id != null && id.equals(((Deal) o).id);
	}

	@Override
	public int hashCode() {
		// Matches equals: a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
