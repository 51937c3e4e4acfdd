/*
 * Response wrapper whose data field holds one IncomeSchemaBean of totals.
 */
package com.zenvoro.kkh.self.bean;

import com.zhy.http.okhttp.bean.BaseBean;

public class IncomeSchemaResultBean extends BaseBean {
    public IncomeSchemaBean data;
}
