// Stand-in for the app's okhttputils fork's BaseBean: the JSON envelope (code/errCode, msg/errMsg) every answer carries.
package com.zhy.http.okhttp.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public String code;
    public String msg;
    public String errCode;
    public String errMsg;

    public String getCode() {
        return code;
    }

    public String getErrCode() {
        return errCode;
    }

    /** Never null: callers trim it unchecked. */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** Never null: callers trim it unchecked. */
    public String getErrMsg() {
        return errMsg == null ? "" : errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
