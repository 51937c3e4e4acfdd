package com.zenvoro.kkh.focus.new2.model;

import com.zenvoro.kkh.bean.ResultBean;

import java.util.Map;

/**
 * 红点及计数类接口的返回，data 形如 {"num":3}
 */
public class DynamicRedDotBean extends ResultBean<Map<String, Integer>> {
}
