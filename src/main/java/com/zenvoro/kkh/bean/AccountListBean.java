/*
 * Result wrapper whose payload is a list of AccountBean; it adds nothing to ResultBean.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class AccountListBean extends ResultBean<List<AccountBean>> {
}
