/*
 * Result wrapper whose payload is a list of PersonBean; it adds nothing to ResultBean.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class BlackListBean extends ResultBean<List<PersonBean>> {
}
