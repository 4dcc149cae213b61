package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garbenia.tg.TestBase;

import desire.MD5Util;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class ApiUrlsTest extends TestBase {

	@Test
	public void urlsCarryTheTokenAndAppendTheirParameters() {
		started();
		ApiUrls urls = ApiUrls.getInstance(app());
		String token = "&token=" + app().getToken();
		assertTrue(urls.getMemberInfoUrl().endsWith(token));
		assertTrue(ApiTask.fullUrl(app(), urls.getSigninPath()).endsWith("r=/signin/signin&appcode=YOUR_APP_CODE" + token));
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("order", "1"),
				new BasicNameValuePair("type", "2"));
		assertTrue(urls.getOrderCreateUrl(params).endsWith(token + "&order=1&type=2"));
		assertTrue(urls.getPaymentGatewayUrl(params).endsWith(token + "&order=1&type=2"));
		assertTrue(urls.getOrderMineUrl(params).endsWith("&order=1&type=2"));
	}

	@Test
	public void theServerAcceptsTheSignedTokenUrlAndRefusesAWrongSign() throws Exception {
		String url = ApiUrls.getInstance(app()).getTokenUrl();
		Matcher m = Pattern.compile("time=(\\d+)&sign=([0-9a-f]{32})$").matcher(url);
		assertTrue(m.find());
		assertEquals(MD5Util.a(m.group(1) + ":YOUR_APP_CODE/YOUR_APP_SECRET"), m.group(2));
		assertEquals(32, ApiTask.request(app(), url, null).getString("token").length());
		try {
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
