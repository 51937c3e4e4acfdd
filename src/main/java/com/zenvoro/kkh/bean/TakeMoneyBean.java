/*
 * A ResultBean whose payload type is AccountBean.
 */
package com.zenvoro.kkh.bean;

public class TakeMoneyBean extends ResultBean<AccountBean> {
}
