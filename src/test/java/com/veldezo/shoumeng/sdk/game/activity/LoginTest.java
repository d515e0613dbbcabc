/*
 * Drives LoginActivity, opened through GameSDK.openLogin, against the test server and checks each
 * outcome as the game's LoginCallback records it in heard. The cases cover registering, bad input,
 * a bad signature, saved accounts, an e-mail password reset, back, account switching and the login
 * notice. Accounts made by the account helper get a bound phone, so their logins end without the
 * bind-phone popup. A test that registers through the form must close that popup itself. Forms are
 * filled by hint text and pressed by label, and waits poll until the asynchronous server answer
 * has landed.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import static com.veldezo.shoumeng.sdk.Screens.click;
import static com.veldezo.shoumeng.sdk.Screens.find;
import static com.veldezo.shoumeng.sdk.Screens.findAll;
import static com.veldezo.shoumeng.sdk.Screens.input;
import static com.veldezo.shoumeng.sdk.Screens.root;
import static com.veldezo.shoumeng.sdk.Screens.started;
import static com.veldezo.shoumeng.sdk.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.veldezo.shoumeng.sdk.adapter.RemovableListAdapter;
import com.veldezo.shoumeng.sdk.GameHarness;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.LoginCallback;
import com.veldezo.shoumeng.sdk.game.SdkCallback;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoginFormView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.QuickRegisterView;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.net.HttpUtil;
import com.veldezo.shoumeng.sdk.service.NotificationService;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen from GameSDK.openLogin against the server stand-in, each outcome told to the
 * game's LoginCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameHarness {

	/** An account whose phone is bound, so that no bind-phone popup follows its login. */
	private JSONObject account(String name, String password) throws Exception {
		// The phone ends in the name's last two characters, so player02 gets 13900000002. Names
		// must therefore end in two digits that differ between accounts, or two accounts would
		// share a phone.
		return account(name, password, "139000000" + name.substring(name.length() - 2));
	}

	private Activity openLogin() {
		GameSDK.getSharedInstance().openLogin(game, callback);
		// Returns the LoginActivity that openLogin asked to start.
		return started(LoginActivity.class);
	}

	private void logIn(Activity login, String name, String password) {
		input(root(login), "请输入帐号").setText(name);
		input(root(login), "请输入密码").setText(password);
		click(root(login), "登录");
	}

	@Test
	public void registerThenLogIn() throws Exception {
		click(root(openLogin()), "快速注册");
		Activity register = started(RegisterActivity.class);
		input(root(register), "请输入密码").setText("secret1");
		// abc breaks the 6-20 character rule, so registration stops on the device with a toast and
		// no register request.
		input(root(register), "手机号/QQ号/邮箱").setText("abc");
		click(root(register), "确认注册");
		assertEquals("请输入6-20位字母或数字组成的账号", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("/api/v1/register").isEmpty());
		// getConfirm still equals the password typed, so the refused attempt kept the form's
		// values.
		assertEquals("secret1", findAll(root(register), QuickRegisterView.class).get(0).getConfirm());

		input(root(register), "手机号/QQ号/邮箱").setText("player01");
		click(root(register), "确认注册");
		// no phone bound yet: the bind-phone popup comes first, and closing it ends the login
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		started(SMContainerActivity.class).onBackPressed();
		assertEquals("success:player01;", heard.toString());
		assertTrue(register.isFinishing());

		logIn(openLogin(), "player01", "secret1");
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		started(SMContainerActivity.class).onBackPressed();
		assertEquals("success:player01;success:player01;", heard.toString());
		// A successful login starts NotificationService with the account and the session id that
		// GameSDK now holds.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		assertEquals("player01", service.getStringExtra("login_account"));
		assertEquals(GameSDK.getSharedInstance().getUserInfo().getSessionId(), service.getStringExtra("sid"));
	}

	@Test
	public void wrongPasswordAndEmptyAccountKeepTheFormUsable() throws Exception {
		account("player02", "secret2");
		Activity login = openLogin();
		// An empty account is caught before any login request is sent.
		logIn(login, "", "secret2");
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("/api/v1/login").isEmpty());

		logIn(login, "player02", "wrong");
		// A wrong password shows the server's error but tells the game nothing, and the same form
		// then logs in.
		waitUntil(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", heard.toString());

		logIn(login, "player02", "secret2");
		waitUntil(() -> heard.toString().equals("success:player02;"));
	}

	@Test
	public void badSignatureFailsTheLogin() throws Exception {
		account("player03", "secret3");
		// The server now signs with a key the game does not use, so the answer fails its check and
		// the game hears failed.
		server.setLoginKey("not the game's key");
		logIn(openLogin(), "player03", "secret3");
		waitUntil(() -> heard.toString().equals("failed;"));
	}

	/** Opens the login form's saved-account list. */
	private static ListView savedAccounts(Activity login) {
		// Clicking every clickable image in the form opens the drop-down, whose list is the form's
		// first ListView.
		LoginFormView form = findAll(root(login), LoginFormView.class).get(0);
		for (ImageView view : findAll(form, ImageView.class)) {
			if (view.isClickable()) {
				view.performClick();
			}
		}
		return findAll(form, ListView.class).get(0);
	}

	private static void delete(ListView list, int position) {
		// A fresh row from getView carries a ViewHolder tag, and clicking its deleteView removes
		// that row's account.
		View row = list.getAdapter().getView(position, null, list);
		((RemovableListAdapter.ViewHolder) row.getTag()).deleteView.performClick();
	}

	@Test
	public void savedAccountsFillTheFormAndOneIsDeleted() throws Exception {
		account("player04", "secret4");
		account("player05", "secret5");
		logIn(openLogin(), "player04", "secret4");
		waitUntil(() -> heard.length() > 0);
		logIn(openLogin(), "player05", "secret5");
		waitUntil(() -> heard.toString().endsWith("success:player05;"));

		Activity login = openLogin();
		ListView list = savedAccounts(login);
		Adapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		// The account that logged in later is listed first.
		assertEquals("player05", ((Map<?, ?>) adapter.getItem(0)).get("name"));
		delete(list, 0);
		assertEquals(1, adapter.getCount());
		// Deleting the row also removes the account from GameSDK's saved list.
		assertEquals(1, GameSDK.getSharedInstance().getAccountList().size());

		// Picking the remaining row fills in its stored password, so the login needs no typing.
		list.performItemClick(adapter.getView(0, null, list), 0, 0);
		assertEquals("secret4", input(root(login), "请输入密码").getText().toString());
		click(root(login), "登录");
		waitUntil(() -> heard.toString().endsWith("success:player05;success:player04;"));

		// deleting the last saved account sticks: the list is empty when the login screen reopens
		delete(savedAccounts(openLogin()), 0);
		assertEquals(0, savedAccounts(openLogin()).getAdapter().getCount());
	}

	@Test
	public void resetPasswordByEmailThenLogInWithIt() throws Exception {
		// The e-mail is bound straight through the API first, since the reset needs a bound
		// address to send its code to.
		JSONObject session = account("player06", "secret6");
		JSONObject bind = new JSONObject().put("login_account", "player06")
				.put("session_id", session.getString("SESSION_ID")).put("email", "p6@mail.example");
		HttpUtil.getContent("http://www.gamesdk.example/api/v1/bind_email_send", bind.toString());
		bind.put("verify", server.inbox("p6@mail.example"));
		HttpUtil.getContent("http://www.gamesdk.example/api/v1/bind_email_verify", bind.toString());

		Activity login = openLogin();
		click(root(login), "忘记密码");
		input(root(login), "请输入要找回密码的帐号").setText("player06");
		click(root(login), "邮箱找回");
		waitUntil(() -> find(root(login), "确认修改") != null);
		input(root(login), "请输入验证码").setText(server.inbox("p6@mail.example"));
		input(root(login), "请输入6-20位新密码").setText("newpass6");
		click(root(login), "确认修改");
		waitUntil(() -> heard.toString().equals("success:player06;"));
		// After the reset the SDK logs in by itself with the new password, and that is the first
		// login request the server saw.
		assertEquals("newpass6", server.requests("/api/v1/login").get(0).getString("password"));
	}

	@Test
	public void backCancelsTheLogin() {
		openLogin().onBackPressed();
		assertEquals("cancelled;", heard.toString());
	}

	@Test
	public void switchAccountTellsTheNewAccountOrTheCancel() throws Exception {
		account("player07", "secret7");
		// switchAccount reports through an SdkCallback kept apart from heard, so a login and then
		// a cancel can be checked in order.
		final StringBuilder switched = new StringBuilder();
		SdkCallback switchCallback = new SdkCallback() {
			public void onReceived(UserInfo userInfo) {
				switched.append(userInfo.getLoginAccount() + ";");
			}

			public void onCancel() {
				switched.append("cancel;");
			}
		};
		GameSDK.getSharedInstance().switchAccount(game, switchCallback);
		logIn(started(LoginActivity.class), "player07", "secret7");
		waitUntil(() -> switched.length() > 0);
		GameSDK.getSharedInstance().switchAccount(game, switchCallback);
		started(LoginActivity.class).onBackPressed();
		assertEquals("player07;cancel;", switched.toString());
	}

	@Test
	public void noticeShowsAfterLogin() throws Exception {
		account("player08", "secret8");
		server.publishNotice(2, "维护公告", "今晚维护");
		logIn(openLogin(), "player08", "secret8");
		// The notice dialog holds back the login result: heard stays empty until 确定 is clicked.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(find(dialog, "今晚维护") != null);
		assertEquals("", heard.toString());
		click(dialog, "确定");
		assertEquals("success:player08;", heard.toString());
	}
}
