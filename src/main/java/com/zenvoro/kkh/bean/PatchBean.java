/*
 * Wraps a PatchDetailBean, kept as patchVO, with code and msg.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class PatchBean implements Serializable {

    public PatchDetailBean patchVO;
    public String code;
    public String msg;
}
