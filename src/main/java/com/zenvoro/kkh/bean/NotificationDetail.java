/*
 * Flat holder for one notification row: a user id, nickname and headpic, product cover and
 * whole-number prices, time, subtype, and linked product and comment ids.
 */
package com.zenvoro.kkh.bean;

public class NotificationDetail {

	public int id;
	public int userId;
	public String headpic;
	public String cover;
	public int currentPrice;
	public int originalPrice;
	public long time;
	public String nickname;
	public String subType;
	public int productId;// 商品的id
	public String content;// 评论的内容
	public int commentId;// 评论的id

}
