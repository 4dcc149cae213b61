/*
 * Places a lottery-item order of quantity 1 through SubmitOrderTask's flow; the String execute
 * turns the first id into product, amount and cuts parameters.
 */
package unnamed;

import android.content.Context;

import com.garbenia.tg.function.order.SubmitOrderActivity;

import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 抽奖商品下单（数量为1）；抽奖手机未验证时服务端拒绝
public class ValidatePhoneTask extends SubmitOrderTask {
	public ValidatePhoneTask(SubmitOrderActivity activity, Context context) {
		super(activity);
	}

	public void execute(String... ids) {
		// At least one id is required and only ids[0] is used; wrapping the list in a List array
		// makes the call resolve to the inherited execute, not back to this overload.
		execute(new List[] { Arrays.asList(new BasicNameValuePair("product", ids[0]),
				new BasicNameValuePair("amount", "1"), new BasicNameValuePair("cuts", "")) });
	}
}
