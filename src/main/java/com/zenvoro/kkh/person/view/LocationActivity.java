/*
 * Shows a list of places read from the local database, with the city name passed in by the caller
 * given to the adapter, and hands the chosen place back to the caller as a "location" result. When
 * a screen started from here returns RESULT_OK, its "provinceName" and "cityName" extras are
 * joined into one string, returned with RESULT_OK, and this screen closes. The header back button
 * and the system back key both go through clickBackBtn, so leaving always sets a result.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.person.adapter.LocationAdapter;
import com.zenvoro.kkh.utils.LiteOrmUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;

/**
 * 城市选择
 */

public class LocationActivity extends BaseActivity {

  private HeadView headView;
  private LoadMoreRecyclerView loadMoreRV;
  private LocationAdapter adapter;

  /**
   * Decides in clickBackBtn whether leaving returns the stored cityName with RESULT_OK or returns
   * RESULT_CANCELED.
   */
  private boolean isChange = false;
  private String cityName;
  private String cityID;

  @Override protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_personal_location);
    headView = (HeadView) findViewById(R.id.head_view);
    loadMoreRV = (LoadMoreRecyclerView) findViewById(R.id.loadMoreRV);

    loadMoreRV.setLayoutManager(new WrapContentLinearLayoutManager(this));

    // Only the name is handed to the adapter; cityID is read here and kept in a field.
    cityID = getIntent().getStringExtra("cityID");
    cityName = getIntent().getStringExtra("cityName");

    adapter = new LocationAdapter(this, cityName);
    loadMoreRV.setAdapter(adapter);
  }

  @Override public void getDataFromNet() {
    // The list comes from the local database through a fixed code, not from a network call.
    adapter.setData(LiteOrmUtils.getCity("101"));
  }

  @Override protected void setViewEvent() {
    headView.setLeftClickListener(() -> {
      clickBackBtn();
    });
  }

  public static void newActivity(Activity context, int requestCode, String cityID, String cityName) {
    Intent intent = new Intent(context, LocationActivity.class);
    intent.putExtra("cityID", cityID);
    intent.putExtra("cityName", cityName);
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * Any RESULT_OK from a child ends this screen too, whatever the requestCode.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      Intent intent = new Intent();
      // Province and city are joined by one space, so "Guangdong" and "Shenzhen" become "Guangdong
      // Shenzhen".
      cityName = data.getStringExtra("provinceName") + " " + data.getStringExtra("cityName");
      intent.putExtra("location", cityName);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  @Override public void onBackPressed() {
    clickBackBtn();
  }

  private void clickBackBtn() {
    // Logs the back action before either branch runs.
    PhoneUtils.KKHSimpleHitBuilder("所在地_返回", "所在地");
    if (isChange) {
    Intent intent = new Intent();
    intent.putExtra("location", cityName);
    setResult(RESULT_OK, intent);
    finish();
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }
  }
}
