/* Stand-in for the channel SDK's configuration (sign-in and billing are not rebuilt): it keeps the
   product code and key that Sdk.init is given. This stand-in is no real channel, so its channel type
   is 0 and it maps no value: every key reads as empty. */
package com.daldato.utility;

public class AppConfig {
	private static final AppConfig INSTANCE = new AppConfig();
	private String productCode;
	private String productKey;

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	public void setProduct(String productCode, String productKey) {
		this.productCode = productCode;
		this.productKey = productKey;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductKey() {
		return productKey;
	}

	public int getChannelType() {
		return 0;
	}

	public String getConfigValue(String key) {
		return "";
	}
}
