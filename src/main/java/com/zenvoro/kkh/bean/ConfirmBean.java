/*
 * Exposes the data flag inherited from BooleanResultBean through an isData getter.
 */
package com.zenvoro.kkh.bean;

public class ConfirmBean extends BooleanResultBean {

    public boolean isData() {
        return data;
    }
}
