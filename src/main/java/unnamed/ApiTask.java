/*
 * Runs one HTTP call off the main thread and returns the parsed JSON on it. doInBackground calls
 * load, which by default sends a List parameter as a form through request. request expands a path
 * with fullUrl, reads the whole reply as UTF-8 and turns an "error" key into an exception. A
 * failure's message is kept in error, and onPostExecute sends a non-null result to onSuccess and
 * null to onError, which toasts by default. Subclasses override load, onSuccess or onError.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 接口请求：拼出完整URL，发送参数，读取JSON，把服务端的错误键转为文字
 */
public class ApiTask<P> extends AsyncTask<P, Void, JSONObject> {
	protected final Context context;
	private final String url;
	/**
	 * Written on the background thread only when load throws; read back in onPostExecute.
	 */
	private String error;

	public ApiTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	// 以"/"开头的是接口路径
	public static String fullUrl(Context context, String url) {
		// A path such as "/x" becomes the fixed base with r=/x plus the current token; any other
		// string is used as given.
		if (url.startsWith("/")) {
			return "http://tg.example/api.php?r=" + url + "&appcode=YOUR_APP_CODE&token="
					+ ValueConverter.getApp(context).getToken();
		}
		return url;
	}

	public static JSONObject request(Context context, String url, List<? extends NameValuePair> params)
			throws Exception {
		String text;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl(context, url)).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// With params, setDoOutput makes this a POST; null params leave a plain GET.
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (NameValuePair pair : params) {
					// Pairs are joined with "&" and URL-encoded; a null value is sent as the text
					// "null" through String.valueOf.
					body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
				}
				connection.setDoOutput(true);
				connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Stops when read returns -1 at end of stream; 0 also ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			text = out.toString("UTF-8");
		} catch (IOException e) {
			throw new Exception("网络连接失败，请稍后重试");
		}
		JSONObject json = new JSONObject(text);
		// A reply carrying an error key never reaches onSuccess; the key is turned into text by
		// ErrorMessages.
		if (json.has("error")) {
			throw new Exception(new ErrorMessages().getMessage(json.getString("error")));
		}
		return json;
	}

	@Override
	protected JSONObject doInBackground(P... params) {
		try {
			// Only the first execute argument is used; calling execute() with none passes null.
			return load(params.length > 0 ? params[0] : null);
		} catch (Exception e) {
			error = e.getMessage();
			return null;
		}
	}

	// 默认把List参数作为表单发送
	@SuppressWarnings("unchecked")
	protected JSONObject load(P param) throws Exception {
		// A non-List parameter sends the request with no body.
		return request(context, url, param instanceof List ? (List<NameValuePair>) param : null);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Any null result counts as failure, so a load that returns null also goes to onError.
		if (result != null) {
			onSuccess(result);
		} else {
			onError(error);
		}
	}

	protected void onSuccess(JSONObject result) {
	}

	protected void onError(String message) {
		AppUtils.showToast(context, message);
	}
}
