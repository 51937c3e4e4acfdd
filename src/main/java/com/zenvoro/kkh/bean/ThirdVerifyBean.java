/*
 * BaseBean subclass holding bindTime, openId, platformName and verifyCode in private fields, with
 * plain getters and setters that do not validate anything.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

/**
 * 描述：第三方登录更改<br>
 */
public class ThirdVerifyBean extends BaseBean {
    /**
     * bindTime stays 0 and the three strings stay null until their setters run.
     */
    private long bindTime;
    private String openId;
    private String platformName;
    private String verifyCode;

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
