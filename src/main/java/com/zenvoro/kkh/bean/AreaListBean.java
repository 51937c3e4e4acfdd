/*
 * Result wrapper whose payload is a list of AreaBean; it adds nothing to ResultBean.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class AreaListBean extends ResultBean<List<AreaBean>> {
}
