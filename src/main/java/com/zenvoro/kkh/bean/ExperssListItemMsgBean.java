/*
 * Serializable list item with public fields for an int id, an int status code and a name string.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class ExperssListItemMsgBean implements Serializable {
	public int id;// 订单id
	public int status;// 该订单当前的状态
	public String name;// 物流信息

}
