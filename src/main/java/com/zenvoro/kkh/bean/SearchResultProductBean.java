/*
 * Wraps a ResultsBean in the public data field.
 */
package com.zenvoro.kkh.bean;

public class SearchResultProductBean {
    public ResultsBean data;
}
