/*
 * Pairs each category constant with a fixed string code kept in the public value field, such as
 * BAG with "3".
 */
package com.zenvoro.kkh.home.viewInterface;

import java.io.Serializable;

public enum ClassifyType implements Serializable {
    ALL(""),
    CLOTH("1"),
    SHOES("2"),
    BAG("3"),
    JEWELRY("4"),
    COSMETIC("67"),//护肤彩妆
    MAB("125"),
    GROCERIES("145");


    public String value;

    private ClassifyType(String classifyName) {
        value = classifyName;
    }


}
