/*
 * Holds a single evaluation label's name, exposed read-only through getName.
 */
package com.zenvoro.kkh.evaluate.bean;

/**
 * 评价标签，由评价的 tagContent（JSON 数组）解析而来
 */
public class EvaluateDetailLabelBean {

    private String name;

    public String getName() {
        return name;
    }
}
