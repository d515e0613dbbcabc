package com.veldezo.shoumeng.sdk.crypto;

/**
 * 加密解密
 * 
 */
public interface Cipher {
	/**
	 * 加密
	 * 
	 * @param key
	 *            密钥
	 * @param plainText
	 *            明文
	 */
	String encrypt(String key, String plainText) throws Exception;

	/**
	 * 解密
	 * 
	 * @param key
	 *            密钥
	 * @param cipherText
	 *            密文
	 */
	String decrypt(String key, String cipherText) throws Exception;

}
