/*
 * A ResultBean whose payload type is a list of GiftBean.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class NewUserRedPacketBean extends ResultBean<List<GiftBean>> {
}
