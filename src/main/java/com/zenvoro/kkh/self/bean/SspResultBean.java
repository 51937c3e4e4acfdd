/*
 * Response wrapper whose result holds self-run products plus a title image and bottom description.
 */
package com.zenvoro.kkh.self.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

public class SspResultBean extends BaseBean {
    public ResultBean result;
    public class ResultBean{
        public List<SelfSupportProductBean> data;
        public String titleImg;
        public String bottomDesc;
    }
}
