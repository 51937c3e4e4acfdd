package com.zenvoro.kkh.utils;

/**
 * 描述:  用来标记每条信息发向服务器所需要的type的值
 */
public interface SmsCode {
    /**注册*/
    String TYPE_REGIST = "1";
    /**寻回密码*/
    String TYPE_FIND_PASSWORD = "2";
    /**绑定账号*/
    String TYPE_BIND_ACCOUNT = "3";

    /**支付*/
    String TYPE_PAY = "4";

    /**修改手机号*/
    String TYPE_MODIFY_PHONE = "5";

    /**解绑*/
    String TYPE_UNBIND_ACCOUNT = "6";
    /**绑定提现账号*/
    String TYPE_BIND_TAKE_MONEY = "7";

}
