/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters; any checked
 * failure is rethrown unchecked.
 */
package desire;

import java.security.MessageDigest;

public class MD5Util {
	// 字符串的MD5十六进制值
	public static String md5(String text) {
		try {
			StringBuilder builder = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// The & 0xff masks the signed byte to 0..255, so -1 prints as ff.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
