/*
 * Shows a country list read from assets, marks and scrolls to the entry matching the name passed
 * in, and returns the tapped entry to the caller. newActivity starts it for a result with
 * SELECT_COUNTRY, and a tap finishes it with FINISH_SELECT and a name@@@zone string.
 */
package com.zenvoro.kkh.init.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.init.register.bl.AccurateCountryAdapter;
import com.zenvoro.kkh.init.register.bl.AccurateCountryBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.view.HeadView;

import java.util.ArrayList;
import java.util.List;

public class AccurateCountryListActivity extends BaseActivity {
	
	protected List<AccurateCountryBean> list = new ArrayList<>();
	protected ListView mCountryLst;
	protected AccurateCountryAdapter mCountryAdapter;
	protected String country;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_accurate_country_list);
		init();
	}
	
	private void init() {
		country = getIntent().getStringExtra("country");
		HeadView headView = (HeadView) findViewById(R.id.kkh_title);
		headView.setLeftClickListener(new HeadView.LeftClickListener() {
			@Override
			public void leftClick() {
				ActivityUtil.finishActivity(baseContext);
			}
		});
		mCountryLst = (ListView) findViewById(R.id.accurate_country_list);

		list = FileUtils.readCountryLstFromAssets(this);
		// Zero doubles as not found. The four names handled first map to fixed rows 1 to 4. For
		// any other name the loop keeps the last matching index, so a country found only at row 0
		// is neither marked nor scrolled to.
		int countryPos = 0;
		if(country.equals("中国")){
			list.get(1).isSelected = true;
		} else if(country.equals("香港")){
			list.get(2).isSelected = true;
		} else if(country.equals("澳门")){
			list.get(3).isSelected = true;
		} else if(country.equals("台湾")){
			list.get(4).isSelected = true;
		} else {
			for (int i = 0; i < list.size(); i++) {
				AccurateCountryBean bean = list.get(i);
				if(bean.name.equals(country)){
					countryPos = i;
				}
			}
			if(countryPos != 0){
				list.get(countryPos).isSelected = true;
			}
		}
		mCountryAdapter = new AccurateCountryAdapter(AccurateCountryListActivity.this, list);
		mCountryLst.setAdapter(mCountryAdapter);
		// Scrolling repeats the choice made for marking above; a country found at index 7 is
		// marked and then shown at row 7.
		if(country.equals("中国")){
			mCountryLst.setSelection(1);
		} else if(country.equals("香港")){
			mCountryLst.setSelection(2);
		} else if(country.equals("澳门")){
			mCountryLst.setSelection(3);
		} else if(country.equals("台湾")){
			mCountryLst.setSelection(4);
		} else if(countryPos != 0){
			mCountryLst.setSelection(countryPos);
		}

		mCountryLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// rows 0 and 5 are not selectable countries
				if(position == 0 || position == 5){
					return;
				}
				String name = list.get(position).name;
				String zone = list.get(position).zone;
				// Name and zone are joined with @@@, so name X and zone Y give X@@@Y, and the
				// receiving side has to split on that marker.
				String countryCode = name+"@@@"+zone;
				Intent intent = new Intent();
				intent.putExtra("countryCode",countryCode);
				AccurateCountryListActivity.this.setResult(Constants.FINISH_SELECT, intent);
				AccurateCountryListActivity.this.finish();
			}
		});

	}
	

	/**
	 * The caller must be a BaseActivity because the result arrives in its onActivityResult under
	 * request code SELECT_COUNTRY; the argument becomes the country extra that init compares
	 * against.
	 */
	public static void newActivity(BaseActivity baseContext, String trim) {
		Intent intent = new Intent(baseContext, AccurateCountryListActivity.class);
		intent.putExtra("country", trim);
		baseContext.startActivityForResult(intent, Constants.SELECT_COUNTRY);
	}

}
