/*
 * Three money totals: amount in process, withdrawn, and finished order total.
 */
package com.zenvoro.kkh.self.bean;

public class IncomeSchemaBean {
    public double inProcess;//处理中
    public double withdraw;//已提现
    public double finished;//已完成的订单总额
}
