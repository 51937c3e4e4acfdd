/*
 * Extension data attached to a message: a route and type, product details with prices kept as
 * strings, a seller id, a receiver head picture and expression fields.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class InactiveImDataPayloadExtBean implements Serializable {

    public String route;
    public String type;
    public String brand;
    public String size;
    public String originPrice;
    public String price;
    public String coverURL;
    public String productType;
    public String sellerId;
    /**
     * The only int field here; prices and sizes are all strings.
     */
    public int id;
    public String receiver_head_pic;
    public boolean em_is_big_expression;
    public String em_expression_id;
}
