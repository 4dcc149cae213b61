/*
 * Checks ApiUrls' signed token URL and the server's check of it: the sign is the MD5 hex of the
 * time and a fixed key string, a valid URL returns a 32-character token, and a changed sign is
 * refused with the server's message. It also checks ErrorMessages' key lookup and its fallback
 * text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garbenia.tg.TestBase;

import desire.MD5Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ApiUrlsTest extends TestBase {

	@Test
	public void theServerAcceptsTheSignedTokenUrlAndRefusesAWrongSign() throws Exception {
		String url = ApiUrls.getInstance(app()).getTokenUrl();
		Matcher m = Pattern.compile("time=(\\d+)&sign=([0-9a-f]{32})$").matcher(url);
		assertTrue(m.find());
		assertEquals(MD5Util.md5(m.group(1) + ":YOUR_APP_CODE/YOUR_APP_SECRET"), m.group(2));
		assertEquals(32, ApiTask.request(app(), url, null).getString("token").length());
		try {
			// Prefixing the sign with 0 makes it 33 characters, which the server refuses.
			ApiTask.request(app(), url.replace("sign=", "sign=0"), null);
			fail();
		} catch (Exception e) {
			assertEquals("客户端密钥校验失败", e.getMessage());
		}
	}

	@Test
	public void errorKeysTurnIntoTheirText() {
		assertEquals("登录时密码错误", new ErrorMessages().getMessage("account.login.password.wrong"));
		assertEquals("其他错误", new ErrorMessages().getMessage("no.such.key"));
	}
}
