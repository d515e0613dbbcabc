/*
 * Checks that each model parser, run under Robolectric, turns a literal JSON reply into the object
 * the SDK reads. The replies cover user sessions, plain API replies, exit links, e-mail status,
 * tokens, message lists, awards, transactions and activate pay ways. Each test builds a parser,
 * hands it the reply and asserts on the getter callers use. It also covers a refusal that keeps
 * only its message, and replies lacking the needed fields that come back as null.
 */
package com.veldezo.shoumeng.sdk.game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldezo.shoumeng.sdk.game.model.parser.ActivateParser;
import com.veldezo.shoumeng.sdk.game.model.parser.AwardParser;
import com.veldezo.shoumeng.sdk.game.model.parser.ExitParser;
import com.veldezo.shoumeng.sdk.game.model.parser.MessageListParser;
import com.veldezo.shoumeng.sdk.game.model.parser.EmailCheckParser;
import com.veldezo.shoumeng.sdk.game.model.parser.TokenResultParser;
import com.veldezo.shoumeng.sdk.game.model.parser.UserInfoParser;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each parser fills the one field that its readers read.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void userInfo() {
		// A successful login reply maps upper-case keys to getters: ID to the user id, VERIFY to
		// the sign, SESSION_ID to the session.
		UserInfo user = new UserInfoParser().parseUserInfo("{\"result\":1,\"message\":\"ok\",\"ID\":42,"
				+ "\"LOGIN_ACCOUNT\":\"Alice\",\"SESSION_ID\":\"s1\",\"TIME_STAMP\":1700000000123,\"VERIFY\":\"v\"}");
		assertEquals(42, user.getUserId());
		assertEquals("v", user.getSign());
		// The stamp is larger than an int can hold (over 2^31), hence the long literal.
		assertEquals(1700000000123L, user.getTimeStamp());
		assertEquals("s1", user.getSessionId());
		// With result 0 the parser still returns an object, carrying the server's message so the
		// caller can show it.
		UserInfo refused = new UserInfoParser().parseUserInfo("{\"result\":0,\"message\":\"密码错误\"}");
		assertEquals("密码错误", refused.getMessage());
		// a success without its session fields is unreadable
		assertNull(new UserInfoParser().parseUserInfo("{\"result\":1,\"message\":\"ok\"}"));
	}

	@Test
	public void responsesReadUnderOneName() {
		// VerifyParser keeps the numeric result and the phone field side by side in one
		// ApiResponse.
		ApiResponse verify = new VerifyParser().parseVerify("{\"result\":1,\"message\":\"m\",\"phone\":\"13800000000\"}");
		assertEquals(1, verify.getResult());
		assertEquals("13800000000", verify.getPhone());
		// The exit reply nests its link under a data object; only LINK is checked, not the
		// IMAGE_URL beside it.
		assertEquals("http://w.portal.example/", new ExitParser().parseExit(
				"{\"data\":{\"IMAGE_URL\":\"i\",\"LINK\":\"http://w.portal.example/\"}}").getLink());
		assertEquals(1, new EmailCheckParser().parseEmailCheck("{\"IsEmail\":1}").getEmailStatus());
		// parse returns a general type, so the cast is needed; the reply's key mechant_id is read
		// back through getMerchantId.
		TokenResult token = (TokenResult) new TokenResultParser().parse(
				"{\"result\":1,\"token_id\":\"t\",\"mechant_id\":\"m\"}");
		assertEquals("m", token.getMerchantId());
		// A failed message list still yields an empty list rather than null, so size() can be
		// called on it.
		assertEquals(0, new MessageListParser().parseMessages("{\"result\":0}").getMessages().size());
		assertEquals("订单不存在", new AwardParser().parseAward("{\"result\":0,\"message\":\"订单不存在\"}").getMessage());
		// TransactionList parses itself and returns the entries of the transaction array by
		// position.
		assertEquals("已处理", new TransactionList().parse("{\"transaction\":[{\"content\":\"c\","
				+ "\"status\":\"已处理\",\"updateTime\":\"t\"}]}").get(0).getStatus());
	}

	@Test
	public void activatePayways() {
		// The icon name is derived from the CODE, so alipay gives icon_pay_alipay.png, and the
		// minimum amount reads 6 though the reply sends none.
		GameConfig config = new ActivateParser().parseActivate("{\"payways\":[{\"NAME\":\"支付宝\","
				+ "\"CODE\":\"alipay\",\"TAG\":2,\"RANK\":1}]}");
		PaywayInfo payway = config.getPaywayInfoList().get(0);
		assertEquals("alipay", payway.getCode());
		assertEquals(2, payway.getTag());
		assertEquals("icon_pay_alipay.png", payway.getIcon());
		assertEquals(6, config.getMinAmount());
		// A reply without a payways array is not read as a config and comes back null.
		assertNull(new ActivateParser().parseActivate("{\"login_url\":\"u\"}"));
	}
}
