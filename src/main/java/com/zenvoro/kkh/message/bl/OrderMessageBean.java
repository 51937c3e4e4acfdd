/*
 * Serializable pair of an order id and a mail id, both defaulting to -1.
 */
package com.zenvoro.kkh.message.bl;

import java.io.Serializable;

public class OrderMessageBean implements Serializable {
    public int id = -1;
    public int mailId = -1;
}
