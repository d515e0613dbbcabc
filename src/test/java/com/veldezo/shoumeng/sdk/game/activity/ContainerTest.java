/*
 * Drives SMContainerActivity through Robolectric against the test server, covering the bind-phone
 * popup that follows a login, the account-security, service-centre, records, message-centre and
 * web panels, and the SMS code fill. A test reaches a panel in one of two ways: logIn goes through
 * LoginActivity so the popup arrives as the next started activity, while panel builds
 * SMContainerActivity straight from an intent_type extra. Views are found by hint or label text
 * through the Screens helpers. Outcomes are read from toasts, from the test server's recorded
 * requests and inbox, and from heard, the record of login results. receiveSms delivers a code as a
 * system broadcast so that an open form can pick it up.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import static com.veldezo.shoumeng.sdk.Screens.click;
import static com.veldezo.shoumeng.sdk.Screens.find;
import static com.veldezo.shoumeng.sdk.Screens.findAll;
import static com.veldezo.shoumeng.sdk.Screens.input;
import static com.veldezo.shoumeng.sdk.Screens.press;
import static com.veldezo.shoumeng.sdk.Screens.root;
import static com.veldezo.shoumeng.sdk.Screens.started;
import static com.veldezo.shoumeng.sdk.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.PostRecordingWebView;
import com.veldezo.shoumeng.sdk.GameHarness;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.UserCenterMenu;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.ChangePasswordDialog;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.ConsumeRecordView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.ContentView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.GameRecordView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.UnbindPhoneView;
import com.veldezo.shoumeng.sdk.game.panel.AccountPanel;
import com.veldezo.shoumeng.sdk.net.HttpUtil;
import com.veldezo.shoumeng.sdk.util.RequestUtil;
import com.veldezo.shoumeng.sdk.view.button.StateButton;
import com.veldezo.shoumeng.stub.ContainerDesk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/**
 * SMContainerActivity's panels against the server stand-in: the bind-phone popup after a login,
 * account security, service centre, records, message centre, web panels and the SMS code fill.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerTest extends GameHarness {

	/** Makes an account on the stand-in as another device would, with a bound phone if one is named. */
	private JSONObject account(String name, String phone) throws Exception {
		// Every account made here has the password secret1, which logIn always types. A null phone
		// leaves the account unbound, so its login stops at the bind-phone popup.
		return account(name, "secret1", phone);
	}

	/** Logs the account in through the game's login screen and waits for what comes next. */
	private void logIn(String name) throws Exception {
		GameSDK.getSharedInstance().openLogin(game, callback);
		Activity login = started(LoginActivity.class);
		input(root(login), "请输入帐号").setText(name);
		input(root(login), "请输入密码").setText("secret1");
		click(root(login), "登录");
		// The length is taken after the click, so the wait ends on a new callback entry or on a
		// queued activity start such as the popup. peek leaves that start queued for started to
		// take.
		final int before = heard.length();
		waitUntil(() -> heard.length() > before || shadowOf(app).peekNextStartedActivity() != null);
	}

	/** Opens a panel by its intent_type key (UserCenterMenu), as a caller starts one. */
	private Activity panel(String type, String title, String url, String postData) {
		// The title key is spelled intent_tittle, the same key the float-ball test reads from
		// intents the SDK starts. url and postData may be null for panels that load no page.
		Intent intent = new Intent(app, SMContainerActivity.class).putExtra("intent_type", type)
				.putExtra("intent_tittle", title).putExtra("intent_url", url).putExtra("post_data", postData);
		// setup runs create, start and resume, so the panel's views exist when this returns.
		return Robolectric.buildActivity(SMContainerActivity.class, intent).setup().get();
	}

	/** The shown button that comes first: a title bar's back. */
	private static Button back(Activity activity) {
		// The order from findAll decides which button this is. A hidden button earlier in the tree
		// is passed over, and if none is shown the test fails with an AssertionError instead of
		// getting null.
		for (Button button : findAll(root(activity), Button.class)) {
			if (button.isShown()) {
				return button;
			}
		}
		throw new AssertionError("no button shown");
	}

	/** All texts of a row that a list's adapter made. */
	private static String texts(View row) {
		// Each text is followed by a bar, so a row with texts A and B gives A|B|. Checks with
		// contains can then match neighbouring texts as whole values.
		StringBuilder texts = new StringBuilder();
		for (TextView view : findAll(row, TextView.class)) {
			texts.append(view.getText()).append('|');
		}
		return texts.toString();
	}

	private static void waitForToast(String text) throws InterruptedException {
		// Polls, because the toast comes after a network answer. A different latest toast keeps
		// the wait going rather than failing it.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The account-security buttons in their order: bind phone, unbind phone, bind e-mail. */
	private static StateButton securityButton(Activity activity, int index) {
		// The index counts every StateButton in the activity, shown or not, so positions stay
		// fixed while the unbind button is hidden.
		return findAll(root(activity), StateButton.class).get(index);
	}

	/** An SMS from the SDK's SMS centre, delivered as the phone's radio does (a GSM SMS-DELIVER PDU). */
	private void receiveSms(String body) {
		// The sender has 14 digits. The packing loop below reads digits in pairs, so an odd length
		// would make charAt throw.
		String sender = "10600000000000";
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		// This length counts digits, not bytes: 14 here, packed into 7 bytes by the loop.
		pdu.write(sender.length());
		pdu.write(0x81);
		for (int i = 0; i < sender.length(); i += 2) {
			// Each pair goes into one byte with its second digit in the high nibble. The pair 1,0
			// becomes 0x01 and the pair 6,0 becomes 0x06.
			pdu.write((sender.charAt(i + 1) - '0') << 4 | (sender.charAt(i) - '0'));
		}
		pdu.write(0x00);
		pdu.write(0x08);
		byte[] time = { 0x62, 0x21, 0x21, 0x00, 0x00, 0x00, 0x00 };
		pdu.write(time, 0, time.length);
		// The body goes as UTF-16 big-endian, two bytes per character, and the length byte counts
		// those bytes. write keeps only the low eight bits, so a body must stay under 128
		// characters.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// pdus holds one PDU per message part, and a single part is enough here. format tells the
		// platform's SMS parser which PDU layout to expect.
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		intent.putExtra("format", "3gpp");
		app.sendBroadcast(intent);
		// Idling the main looper runs the broadcast receivers now, so the code is filled in before
		// the next lines check it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bindPhoneAfterLoginWithTheSmsCodeTellsTheGameOnce() throws Exception {
		account("cplayer1", null);
		logIn("cplayer1");
		// Nothing has been told to the game yet, because the login result waits until the popup
		// closes.
		assertEquals("", heard.toString());
		Activity popup = started(SMContainerActivity.class);
		input(root(popup), "请输入手机号码").setText("13800000001");
		press(root(popup), "获取验证码");
		waitForToast("验证码已发送");

		// The code sits inside surrounding text, so the fill has to pick it out of the message
		// body.
		receiveSms("【游戏】您的验证码:" + server.inbox("13800000001") + "，请勿泄露");
		assertEquals("已经成功为您输入验证码", ShadowToast.getTextOfLatestToast());
		assertEquals(server.inbox("13800000001"), input(root(popup), "请输入验证码").getText().toString());
		press(root(popup), "绑定手机");
		waitUntil(() -> heard.length() > 0);
		assertTrue(popup.isFinishing());
		// Binding already finished the popup and told the game. This extra back must not add a
		// second success entry.
		popup.onBackPressed();
		assertEquals("success:cplayer1;", heard.toString());
		assertEquals("13800000001", GameSDK.getSharedInstance().getUserInfo().getPhone());

		// bound now: the next login goes straight to the game
		logIn("cplayer1");
		// With the phone bound, the next login opens no popup and adds just one more success
		// entry.
		assertEquals("success:cplayer1;success:cplayer1;", heard.toString());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void closingThePopupLogsInAndNotNoticeStopsIt() throws Exception {
		account("cplayer2", null);
		logIn("cplayer2");
		Activity popup = started(SMContainerActivity.class);
		// The first back finishes the popup and reports success. The second back, on a finishing
		// activity, must not report again.
		popup.onBackPressed();
		assertTrue(popup.isFinishing());
		popup.onBackPressed();
		assertEquals("success:cplayer2;", heard.toString());

		logIn("cplayer2");
		popup = started(SMContainerActivity.class);
		// Ticking the first CheckBox saves the do-not-remind choice, as its toast says. The title
		// bar's back then closes the popup and ends the login.
		findAll(root(popup), CheckBox.class).get(0).performClick();
		assertEquals("已设置不再提醒，可进入用户中心进行手机绑定", ShadowToast.getTextOfLatestToast());
		back(popup).performClick();
		assertEquals("success:cplayer2;success:cplayer2;", heard.toString());

		// With that choice saved, the third login opens no popup even though the phone is still
		// unbound.
		logIn("cplayer2");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("success:cplayer2;success:cplayer2;success:cplayer2;", heard.toString());
	}

	@Test
	public void accountSecurityBindsAndUnbindsAPhoneAndBindsAnEmail() throws Exception {
		account("cplayer3", null);
		logIn("cplayer3");
		// The popup from this login is closed first, so that only the panel is under test.
		started(SMContainerActivity.class).onBackPressed();
		// E-mail binding is switched on before the panel is built, for the e-mail steps at the
		// end.
		RequestUtil.setEmailOpen(app, 1);
		Activity security = panel(UserCenterMenu.ACCOUNT_SECURITY_KEY, "账号安全", null, null);
		assertTrue(find(root(security), "账号安全") != null);
		assertFalse(securityButton(security, 1).isShown());

		securityButton(security, 0).performClick();
		input(root(security), "请输入手机号码").setText("13800000003");
		press(root(security), "获取验证码");
		waitForToast("验证码已发送");
		// Picks a code that cannot match the one sent. It types 000000 unless the real code is
		// 000000, in which case it types 111111, so the wrong-code path is always taken.
		input(root(security), "请输入验证码").setText("000000".equals(server.inbox("13800000003")) ? "111111" : "000000");
		press(root(security), "绑定手机");
		waitForToast("验证码错误");
		input(root(security), "请输入验证码").setText(server.inbox("13800000003"));
		press(root(security), "绑定手机");
		waitForToast("绑定成功");
		// Once the phone is bound, the unbind button is shown and carries the bound number as its
		// text.
		assertTrue(securityButton(security, 1).isShown());
		assertEquals("13800000003", securityButton(security, 1).getText().toString());

		securityButton(security, 1).performClick();
		press(root(security), "获取验证码");
		waitForToast("验证码已发送");
		// This time the code is not typed; it arrives only by SMS, so unbinding depends on the
		// auto-fill.
		receiveSms("验证码：" + server.inbox("13800000003"));
		press(root(security), "解除绑定");
		waitForToast("解绑成功");
		assertTrue(securityButton(security, 0).isShown());
		assertEquals("", GameSDK.getSharedInstance().getUserInfo().getPhone());
		// After the unbind, the server's inbox for that number is gone, so inbox returns null.
		assertNull(server.inbox("13800000003"));

		securityButton(security, 2).performClick();
		input(root(security), "请输入邮箱地址").setText("c3@mail.example");
		press(root(security), "获取验证码");
		waitForToast("验证码已发送");
		input(root(security), "请输入验证码").setText(server.inbox("c3@mail.example"));
		press(root(security), "绑定邮箱");
		waitForToast("绑定成功");
		assertEquals("c3@mail.example", GameSDK.getSharedInstance().getUserInfo().getEmail());

		security.onBackPressed();
		// The device back does not close this panel; only the title bar's back does.
		assertFalse(security.isFinishing());
		back(security).performClick();
		assertTrue(security.isFinishing());
	}

	@Test
	public void serviceCentreSubmitsAProblemAndRefusesAnEmptyOne() throws Exception {
		account("cplayer4", "13800000004");
		logIn("cplayer4");
		Activity service = panel(UserCenterMenu.CLIENT_CENTER_KEY, "客服中心", null, null);
		press(root(service), "提交");
		assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
		input(root(service), "请详细描述您遇到的问题").setText("充值没有到账");
		input(root(service), "请输入联系方式").setText("800123");
		press(root(service), "提交");
		waitForToast("提交成功,我们会尽快给您答复.");
		// get(0) is the filled-in submit, so the earlier empty one must not have reached the
		// server.
		JSONObject sent = server.requests("/api/v1/service_content_submit").get(0);
		assertEquals("充值没有到账", sent.getString("content"));
		assertEquals("800123", sent.getString("contact_code"));
		assertEquals("2", sent.getString("contact_way"));
	}

	@Test
	public void recordTabsListTheAccountsPlaysAndOrders() throws Exception {
		// Plays are recorded per account. The second play belongs to another player and must stay
		// out of this player's list.
		ContainerDesk desk = server.desk(ContainerDesk.class);
		desk.recordPlay("cplayer5", 7, "星河传说", "2026-12-01 20:00");
		desk.recordPlay("someone", 8, "别人的游戏", "2026-12-02 20:00");
		// orders as the pay screen makes them, one of them another player's
		int mine = account("cplayer5", "13800000005").getInt("ID");
		int theirs = account("cplayer9", "13800000009").getInt("ID");
		// There are three orders, two of them this player's. The other player's order of 12 must
		// be left out.
		int[][] made = { { mine, 6 }, { theirs, 12 }, { mine, 30 } };
		for (int[] order : made) {
			// Orders are posted straight to the payment endpoint with the same fields the pay
			// screen sends.
			HttpUtil.getContent("https://www.gamepay.example/payment/alipay_cash", new JSONObject()
					.put("user_id", order[0]).put("payway", "alipay").put("total_fee", order[1]).put("game_id", 7).toString());
		}
		logIn("cplayer5");
		Activity records = panel(UserCenterMenu.CONSUME_RECORD_KEY, "消费记录", null, null);

		ListView plays = findAll(root(records), GameRecordView.class).get(0);
		waitUntil(() -> plays.getAdapter() != null);
		// Two rows for one play, because position 0 is a header row.
		assertEquals(2, plays.getAdapter().getCount());
		// the header row, recycled for the first record, shows that record
		View header = plays.getAdapter().getView(0, null, plays);
		// Passing the header as convertView checks that the adapter rebinds a recycled view rather
		// than keeping its header texts.
		assertTrue(texts(plays.getAdapter().getView(1, header, plays)).contains("7|星河传说|2026-12-01 20:00|"));

		press(root(records), "消费记录");
		// The orders view may not exist until the tab is pressed, so the wait checks that it
		// exists before it checks its adapter.
		waitUntil(() -> !findAll(root(records), ConsumeRecordView.class).isEmpty()
				&& findAll(root(records), ConsumeRecordView.class).get(0).getAdapter() != null);
		ListView orders = findAll(root(records), ConsumeRecordView.class).get(0);
		// Two rows and no header: the other player's order is left out, so position 1 is this
		// player's order of 30, the third order made overall.
		assertEquals(2, orders.getAdapter().getCount());
		String failed = texts(orders.getAdapter().getView(1, null, orders));
		assertTrue(failed, failed.contains("SM100003") && failed.contains("失败") && failed.contains("30")
				&& failed.contains("支付宝"));
		// The play list is hidden once the orders tab is showing.
		assertFalse(plays.isShown());
		back(records).performClick();
		assertTrue(records.isFinishing());
	}

	@Test
	public void messageCentreListsAndOpensAMessage() throws Exception {
		account("cplayer6", "13800000006");
		server.sendMessage("cplayer6", "维护补偿", "今晚维护后发放补偿，请在游戏内邮箱领取，祝您游戏愉快");
		server.sendMessage("cplayer6", "活动预告", "周末双倍经验");
		logIn("cplayer6");
		Activity messages = panel(UserCenterMenu.MESSAGE_CENTER_KEY, "消息中心", null, null);
		ListView list = findAll(root(messages), ListView.class).get(0);
		waitUntil(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		// Position 0 holds the message sent first.
		View first = adapter.getView(0, null, list);
		TextView content = findAll(first, TextView.class).get(1);
		assertEquals("今晚维护后发放补偿，请在游戏内邮箱领取，祝您游戏愉快", content.getText().toString());
		// A row starts collapsed to one line. Clicking it raises the limit to Integer.MAX_VALUE,
		// which means no limit.
		assertEquals(1, content.getMaxLines());
		first.performClick();
		assertEquals(Integer.MAX_VALUE, content.getMaxLines());
		// a recycled row shows the message at its new position
		assertTrue(texts(adapter.getView(1, first, list)).contains("活动预告|周末双倍经验|"));
	}

	@Test
	public void panelsBuiltWithoutAUserShowTheLoggedInAccount() throws Exception {
		account("cplayer10", "13800000010");
		logIn("cplayer10");
		// Each view is built with only the game's Activity and no user passed in. It can still
		// show the account's name or phone, so it has to read the session that logIn left in
		// GameSDK.
		assertTrue(texts(new AccountPanel(game)).contains("cplayer10"));
		assertTrue(texts(new ChangePasswordDialog(game)).contains("cplayer10"));
		assertTrue(texts(new UnbindPhoneView(game)).contains("13800000010"));
	}

	@Test
	@Config(shadows = PostRecordingWebView.class)
	public void webPanelsGetTheirUrlAndPostData() throws Exception {
		account("cplayer7", "13800000007");
		logIn("cplayer7");
		// The forum panel posts its data to the URL, and the PostRecordingWebView shadow records
		// that URL and the body.
		Activity forum = panel(UserCenterMenu.GAME_FORUM_KEY, "游戏论坛", "https://m.gameportal.example/api/sdk/go", "p=abc");
		ContentView page = findAll(root(forum), ContentView.class).get(0);
		PostRecordingWebView posted = Shadow.extract(page);
		assertEquals("https://m.gameportal.example/api/sdk/go", posted.postedUrl);
		assertEquals("p=abc", posted.postData);
		assertTrue(find(root(forum), "游戏论坛") != null);

		// With null post data, the help panel loads its URL plainly, so the URL shows up as the
		// last loaded one rather than as a post.
		Activity help = panel(UserCenterMenu.HELP_CENTER_KEY, "客服帮助", "https://m.gameportal.example/help", null);
		page = findAll(root(help), ContentView.class).get(0);
		assertEquals("https://m.gameportal.example/help", shadowOf(page).getLastLoadedUrl());
	}
}
