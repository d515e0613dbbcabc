/*
 * Checks the local storage helpers under Robolectric, with external storage reported as mounted at
 * the start of each test. It covers the saved account list, the refer-channel store, and the
 * last-login and channel records, whose text goes through SdkStringUtil encoding.
 */
package com.veldezo.shoumeng.sdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds the expected map for one saved account, with the keys name and password.
	 */
	private static Map<String, String> row(String name, String password) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("name", name);
		row.put("password", password);
		return row;
	}

	@Test
	public void savedAccountListRoundTrip() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocalDataUtil.saveUser("alice", "pw1", "D100001");
		LocalDataUtil.saveUser("bob", "pw2", "D100001");
		// saving an account again replaces its row
		LocalDataUtil.saveUser("alice", "pw3", "D100001");
		List<Map<String, String>> users = LocalDataUtil.loadUsers("D100001");
		// Saving alice again puts her after bob with the new password, so the replaced row moves
		// to the end.
		assertEquals(Arrays.asList(row("bob", "pw2"), row("alice", "pw3")), users);
	}

	@Test
	public void removingTheOnlyReferChannelEmptiesTheStore() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReferChannel channel = ReferChannel.fromJson(new JSONObject().put("appId", "7").put("channel", "c9")
				.put("packetId", "1039"));
		ChannelInfoManager.addChannel(channel);
		assertEquals("c9", ChannelInfoManager.getChannelByPacketId("1039"));
		ChannelInfoManager.removeChannel(channel);
		// Once the only channel is removed, a lookup by packet id gives an empty string, not null.
		assertEquals("", ChannelInfoManager.getChannelByPacketId("1039"));
	}

	@Test
	public void storedTextIsEncodedAndDecoded() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the last account file holds encode(account);encode(password), as GameSDK writes it
		LocalDataUtil.saveLastLogin(context, SdkStringUtil.encode("玩家1") + ";" + SdkStringUtil.encode("p;w"));
		// The password contains the separator ';' yet reads back intact, because it is encoded
		// before the parts are joined.
		assertEquals(Arrays.asList("玩家1", "p;w"), Arrays.asList(LocalDataUtil.readLastLogin(context)));
		// the next login replaces it
		LocalDataUtil.saveLastLogin(context, SdkStringUtil.encode("玩家2") + ";" + SdkStringUtil.encode("pw2"));
		assertEquals(Arrays.asList("玩家2", "pw2"), Arrays.asList(LocalDataUtil.readLastLogin(context)));
		LocalDataUtil.saveChannel(context, "1039");
		assertEquals(1039, SdkStringUtil.toInt(LocalDataUtil.readChannel(context)));
		// toInt gives 0 for text that is not a number.
		assertEquals(0, SdkStringUtil.toInt("abc"));
	}
}
