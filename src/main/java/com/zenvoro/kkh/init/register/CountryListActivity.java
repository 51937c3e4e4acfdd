package com.zenvoro.kkh.init.register;

import com.zenvoro.kkh.utils.Constants;

/**
 * 国家列表; 选中一个国家后以 FINISH_SELECT 返回 "名字@@@编号"
 */
public class CountryListActivity extends AccurateCountryListActivity {

	public static int FINISH_SELECT = Constants.FINISH_SELECT;
}
