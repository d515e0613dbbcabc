package com.veldezo.shoumeng.sdk.crypto;

/**
 * 加密解密
 * 
 */
public interface Cipher {
	/**
	 * 加密
	 * 
	 * @param plainText
	 *            明文
	 * @param key
	 *            密钥
	 */
	String encrypt(String plainText, String key) throws Exception;

	/**
	 * 解密
	 * 
	 * @param cipherText
	 *            密文
	 * @param key
	 *            密钥
	 */
	String decrypt(String cipherText, String key) throws Exception;

}
