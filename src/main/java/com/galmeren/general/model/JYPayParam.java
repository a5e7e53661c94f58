/*
 * Read-only payment data with getters only. GameSdkLogic.pay sends every field with the order
 * request and reuses price as both amount and count in statistics.
 */
package com.galmeren.general.model;

/**
 * 支付参数，由页面传来的 JSON 解析而来。
 */
public class JYPayParam {

	private String productId;	// 商品ID
	private String productName;	// 商品名称
	private int price;			// 金额（元）
	private String cpOrderId;	// 游戏订单号

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public int getPrice() {
		return price;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}
}
