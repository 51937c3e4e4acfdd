/*
 * Holds one order: its user, ids and numbers, total price, product list, remaining time and status
 * text, as public fields.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class HaveBoughtMessageBean {

	public PersonBean user;
	public int id;// 订单id
	public String orderNumber;// 订单号
	public String paymentNumber;// 支付单号
	public double totalPrice;// 订单总金额
	public List<ProductListBean> productList;
	public String remainingTime;// 剩余时间
	public String status;// 订单状态

}
