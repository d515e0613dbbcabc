/*
 * Checks DefaultCipher with the key passed first. The ciphertext must hold no comma or newline,
 * and encryption must be deterministic. Decryption must restore the text, and a different key must
 * not restore it.
 */
package com.veldezo.shoumeng.sdk.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultCipherTest {

	private final Cipher cipher = new DefaultCipher();

	@Test
	public void roundTripsWithTheKeyFirst() throws Exception {
		// as the callers call it: key first, then the text
		String secret = cipher.encrypt("D100001", "玩家,account\n1");
		assertFalse(secret.contains(",") || secret.contains("\n"));
		assertEquals(secret, cipher.encrypt("D100001", "玩家,account\n1"));
		assertEquals("玩家,account\n1", cipher.decrypt("D100001", secret));
		assertNotEquals("玩家,account\n1", decryptOrNull("D999999", secret));
	}

	/**
	 * A wrong key may either throw or give other text. Both count as not restoring the original,
	 * so an exception becomes null.
	 */
	private String decryptOrNull(String key, String text) {
		try {
			return cipher.decrypt(key, text);
		} catch (Exception e) {
			return null;
		}
	}
}
