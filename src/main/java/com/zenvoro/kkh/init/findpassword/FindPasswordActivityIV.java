/*
 * View contract from which the find-password presenter reads its activity and typed account.
 */
package com.zenvoro.kkh.init.findpassword;

import android.app.Activity;

public interface FindPasswordActivityIV {

	Activity getContext();

	String getAccount();
}
