package com.zenvoro.kkh.person.bean;

import com.zhy.http.okhttp.bean.BaseBean;

/**
 * 报名精选、确认失败、下线等操作的返回，只用到 msg
 */
public class EnrolSuccessBean extends BaseBean {
}
