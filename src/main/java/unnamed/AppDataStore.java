/*
 * Serializable snapshot of the logged-in user, persisted by AppDataHolder; level is boxed so it
 * can be absent.
 */
package unnamed;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class AppDataStore implements Serializable {
	public String userId;
	public String userName;
	public String phone;
	public String prizePhone;
	public String role;
	public String groupId;
	public Integer level;
	public double balance;
}
