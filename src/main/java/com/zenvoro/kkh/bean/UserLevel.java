/*
 * Three ints with a fixed serialVersionUID for stable serialization.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class UserLevel implements Serializable {
    private static final long serialVersionUID = -6764990495700723959L;
    public int level;
    public int score;
    public int require;
}
