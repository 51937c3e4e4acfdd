/*
 * Response wrapper for a recommended product list; total starts at -1 until something assigns it.
 */
package com.zenvoro.kkh.self.bean;

import com.zenvoro.kkh.bean.HeartDetailProductsBean;
import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

public class SspRecommendBean extends BaseBean {
    public List<HeartDetailProductsBean.ProductBean> list;
    public int total = -1;
}
