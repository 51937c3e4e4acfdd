/*
 * Response wrapper nesting a total income figure with the list of IncomeBean records behind it.
 */
package com.zenvoro.kkh.self.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

public class IncomeListResultBean extends BaseBean {
    public IncomeListResult data;

    public class IncomeListResult{
        public double totalIncome;
        public List<IncomeBean> list;
    }
}
