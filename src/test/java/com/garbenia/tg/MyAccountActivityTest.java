/*
 * Robolectric tests of the account screen, run after login as "demo" or "seller" and driving views
 * through helpers imported from MyActivityTest. They cover the formatted phone and the address
 * list, binding a phone with the sent code, password changes checked by the server, logout back to
 * the my page, and the two ways to close. The password test changes the seller's password and then
 * sets it back.
 */
package com.garbenia.tg;

import static com.garbenia.tg.MyActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.EditText;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import unnamed.*;

public class MyAccountActivityTest extends TestBase {

	/**
	 * setup runs the lifecycle through resume, giving a visible activity.
	 */
	private static MyAccountActivity account() {
		return Robolectric.buildActivity(MyAccountActivity.class).setup().get();
	}

	@Test
	public void showsUserFormattedPhoneAndAddresses() throws Exception {
		login("demo");
		MyAccountActivity a = account();
		// The bound phone is displayed in 3-4-4 digit groups.
		assertEquals("demo 138 0013 8000", t(a, R.id.user_name) + " " + t(a, R.id.binding_phone));
		click(a, R.id.manage_consignee_address);
		// The list arrives asynchronously, so the test waits for a dialog to exist.
		await(() -> d() != null);
		// Row 0 follows ManageAddressClickListener's name, phone, address format.
		assertEquals("张三 13800138000 杭州市西湖区文三路100号", shadowOf(d()).getItems()[0]);
	}

	@Test
	public void bindsAPhoneWithTheCodeSent() throws Exception {
		login("seller");
		MyAccountActivity a = account();
		assertEquals("未绑定", t(a, R.id.has_binded_phone));
		click(a, R.id.modify_phone);
		BindPhoneActivity b = next(a, BindPhoneActivity.class);
		// A number bound to another account is refused, and a free one gets a code.
		bind(b, "13800138000", R.id.bind_send, "该手机号已经被其他账户绑定");
		bind(b, "13900139000", R.id.bind_send, "验证码已发送");
		v(b, R.id.bind_code).setText("x");
		// A wrong code is refused before the real one is tried.
		bind(b, "13900139000", R.id.bind_submit, "手机注册时的号码或验证码错误");
		// lastCode reads the code the test server issued for this number.
		v(b, R.id.bind_code).setText(server.lastCode("13900139000"));
		click(b, R.id.bind_submit);
		await(b::isFinishing);
		// Robolectric doesn't pass results between activities, so the finished bind screen's
		// result is fed back by hand, and the account screen then shows the new number.
		shadowOf(a).receiveResult(b.getIntent(), shadowOf(b).getResultCode(), null);
		assertEquals("13900139000", t(a, R.id.binding_phone).replace(" ", ""));
	}

	/**
	 * Types the phone, presses the given button and waits for the expected toast.
	 */
	private static void bind(BindPhoneActivity b, String phone, int button, String toast) {
		v(b, R.id.bind_phone_number).setText(phone);
		click(b, button);
		awaitToast(toast);
	}

	@Test
	public void changesPasswordAfterTheServersChecks() throws Exception {
		login("seller");
		MyAccountActivity a = account();
		// The server rejects a wrong old password and then a mismatched confirmation; only the
		// third call changes the password.
		password(a, "用户原始密码错误", "1", "654321", "654321");
		password(a, "两次输入的密码不一致", "123456", "654321", "1");
		password(a, "密码修改成功", "123456", "654321", "654321");
		// Logging in with the new password proves the server stored it.
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		v(l, R.id.login_username).setText("seller");
		v(l, R.id.login_password).setText("654321");
		click(l, R.id.login_submit);
		await(l::isFinishing);
		ShadowToast.reset(); // 改回123456，其他用例要用
		password(a, "密码修改成功", "654321", "123456", "123456");
	}

	/**
	 * Fills the dialog's three EditTexts in the order old, new, confirm, matching
	 * ModifyPasswordClickListener's layout, then presses button -1 and waits for the toast.
	 */
	private static void password(MyAccountActivity a, String toast, String... s) {
		click(a, R.id.modify_password);
		ViewGroup g = (ViewGroup) shadowOf(d()).getView();
		for (int i = 0; i < 3; i++) ((EditText) g.getChildAt(i)).setText(s[i]);
		d().getButton(-1).performClick();
		awaitToast(toast);
	}

	@Test
	public void logoutForgetsTheUserAndMyPageShowsLoggedOut() throws Exception {
		login("demo");
		MyActivity my = my();
		click(my, R.id.logined_container);
		MyAccountActivity a = next(my, MyAccountActivity.class);
		click(a, R.id.logout);
		// The progress dialog is up before the logout reply arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(a::isFinishing);
		assertFalse(AppDataHolder.isLoggedIn(app()));
		// After logout the local session is gone, and a direct member request fails with the
		// not-logged-in message.
		assertEquals("客户端未登录", assertThrows(Exception.class, () -> ApiTask.request(app(), "/member/info", null)).getMessage());
		// Handing the result to the my page makes it show its login entry.
		shadowOf(my).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), null);
		assertTrue(on(my, R.id.login));
	}

	@Test
	public void titleBackAndBackKeyClose() {
		MyAccountActivity a = account();
		click(a, R.id.title_back);
		assertTrue(a.isFinishing());
		a = account();
		// Key code 4 is sent straight to onKeyDown with a matching KeyEvent.
		a.onKeyDown(4, new KeyEvent(0, 4));
		assertTrue(a.isFinishing());
	}
}
