package com.zenvoro.kkh.person.bean;

import com.zenvoro.kkh.bean.AccountListBean;

/**
 * 已绑定的提现账户列表，与 AccountListBean 为同一接口（WITHDRAWALS_LIST）的返回
 */
public class BindingWithdrawalsListBean extends AccountListBean {
}
