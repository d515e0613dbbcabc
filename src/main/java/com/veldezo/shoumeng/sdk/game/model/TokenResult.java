/*
 * Holds the outcome of a token request: a numeric result code together with the token id and
 * merchant id that go with it, filled through setters.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 财付通 tokenId 结果
 */
public class TokenResult {

	private int result;
	private String tokenId;
	private String merchantId;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
