/*
 * Payment options for an order: the OrderBean, a long countdown time, an int Alipay limit, two pay
 * switches and an Alipay tip text. All fields are private and reached only through the getters and
 * setters below.
 */
package com.zenvoro.kkh.bean;

public class PayInfoBean {

    private OrderBean order;
    private long countDownTime;
    private int alipayLimit;
    private boolean alipaySwitch;
    private boolean wchatpaySwitch;
    private String alipayTip;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public int getAlipayLimit() {
        return alipayLimit;
    }

    public void setAlipayLimit(int alipayLimit) {
        this.alipayLimit = alipayLimit;
    }

    /**
     * Boolean accessors use the is prefix, so tools that follow JavaBeans naming see properties
     * named alipaySwitch and wchatpaySwitch.
     */
    public boolean isAlipaySwitch() {
        return alipaySwitch;
    }

    public void setAlipaySwitch(boolean alipaySwitch) {
        this.alipaySwitch = alipaySwitch;
    }

    public boolean isWchatpaySwitch() {
        return wchatpaySwitch;
    }

    public void setWchatpaySwitch(boolean wchatpaySwitch) {
        this.wchatpaySwitch = wchatpaySwitch;
    }

    public String getAlipayTip() {
        return alipayTip;
    }

    public void setAlipayTip(String alipayTip) {
        this.alipayTip = alipayTip;
    }
}
