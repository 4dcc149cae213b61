/*
 * Global, mutable display labels and feature switches, kept as strings; each switch starts as "1".
 */
package unnamed;

public class AppConfig {
	public static String dealName = "团购";
	public static String couponName = "团购";
	public static String infoLabel = "商品";
	// "0" 隐藏对应入口
	public static String sellerReceiptSwitch = "1";
	public static String scoreSwitch = "1";
	public static String shakeSwitch = "1";
}
