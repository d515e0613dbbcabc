/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding. Plain text is UTF-8 and
 * cipher text is single-line Base64. Both directions build a fresh cipher from the same key bytes,
 * so a value only decrypts under the key it was encrypted with.
 */
package com.veldezo.shoumeng.sdk.crypto;

import android.util.Base64;

import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密解密，密文为一行Base64文本
 */
public class DefaultCipher implements Cipher {

	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

	@Override
	public String encrypt(String key, String plainText) throws Exception {
		javax.crypto.Cipher cipher = create(javax.crypto.Cipher.ENCRYPT_MODE, key);
		// NO_WRAP keeps the Base64 output on one line, and decrypt expects the same flag.
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	@Override
	public String decrypt(String key, String cipherText) throws Exception {
		javax.crypto.Cipher cipher = create(javax.crypto.Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
	}

	// 取密钥的前8个字节，不足补0
	private static javax.crypto.Cipher create(int mode, String key) throws Exception {
		byte[] keyBytes = new byte[8];
		byte[] given = key.getBytes("UTF-8");
		// UTF-8 length counts bytes, not characters. A key of three Chinese characters is 9 bytes,
		// so only the first 8 are kept and the third character is cut mid-byte.
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(ALGORITHM);
		cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
		return cipher;
	}
}
