/*
 * Serializable product snapshot read by the home feed: cover, status text, size, brand,
 * whole-number prices, favorite flag and counts, plus coded status, condition and stock.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class SelectionProductBean implements Serializable{
	public int id;
	public String cover;
	public String status;
	public long createTime;
	public String size;
	public int originalPrice;
	public int currentPrice;
	public String brand;
	public boolean favorite;
	public int favorites;
	public int comments;
	public int productStatus;//	1 待审核,2 上架,3 待退货,4 下架/卖出,5 审核通过
	public int condition;//1 全新未用,2 个人收藏,3 二手使用
	public int inventory;//库存数

}
