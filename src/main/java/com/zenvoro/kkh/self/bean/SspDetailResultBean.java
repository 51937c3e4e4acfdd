/*
 * Serializable response wrapper pairing a product's seller with its SspDetailBean detail.
 */
package com.zenvoro.kkh.self.bean;

import com.zenvoro.kkh.bean.PersonBean;
import com.zhy.http.okhttp.bean.BaseBean;

import java.io.Serializable;

public class SspDetailResultBean extends BaseBean implements Serializable{
    public PersonBean seller;
    public SspDetailBean product;
}
