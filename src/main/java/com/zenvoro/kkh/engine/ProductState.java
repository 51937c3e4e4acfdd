/*
 * Integer codes for a product's audit state; code 2 is not defined here.
 */
package com.zenvoro.kkh.engine;

public interface ProductState {

    public static final int state_init = 0;
    public static final int state_audit_ing = 1;
    public static final int state_audit_fail = 3;
    public static final int state_audit_pass = 4;
    public static final int state_audit_cancel = 5;

}
