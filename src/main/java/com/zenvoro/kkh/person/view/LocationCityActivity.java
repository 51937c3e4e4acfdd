/*
 * Second-level location picker: lists the cities of a province, or countries when no province ID
 * is given, from the local database. Tapping an entry sends the address to the server through
 * NewInteractionUtils.updateAddress. On success it posts the city name on the event bus under
 * TAG_LCA and returns "provinceName", "cityName" and "cityID" with RESULT_OK, the extras
 * LocationActivity.onActivityResult reads. The isRequest flag allows only one update at a time.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.engine.EventListenerBus;
import com.zenvoro.kkh.person.adapter.LocationCityAdapter;
import com.zenvoro.kkh.utils.LiteOrmUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;

/**
 * 城市选择二级选择
 */

public class LocationCityActivity extends BaseActivity {

  /**
   * Event key under which the chosen city name is posted to EventListenerBus listeners.
   */
  public static String TAG_LCA = "activity_location_city";

  private HeadView headView;
  private LoadMoreRecyclerView loadMoreRV;
  private LocationCityAdapter adapter;
  private String provinceName;
  /**
   * True while an address update is in flight; further taps are refused until a callback clears
   * it.
   */
  private boolean isRequest = false;

  @Override protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_personal_location);
    headView = (HeadView) findViewById(R.id.head_view);
    loadMoreRV = (LoadMoreRecyclerView) findViewById(R.id.loadMoreRV);

    loadMoreRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
    adapter = new LocationCityAdapter(this);
    loadMoreRV.setAdapter(adapter);
  }

  @Override public void getDataFromNet() {
    String provinceID = getIntent().getStringExtra("provinceID");
    provinceName = getIntent().getStringExtra("provinceName");
    // A null or empty provinceID selects the country list instead of a province's cities.
    if (TextUtils.isEmpty(provinceID)) {
      adapter.setData(LiteOrmUtils.getCountry());
    } else {
      adapter.setData(LiteOrmUtils.getCity(provinceID));
    }
  }

  @Override protected void setViewEvent() {
    headView.setLeftClickListener(() -> {
      finish();
    });
    adapter.setOnItemClickListener(result -> {
      if (isRequest) {
        ToastUtil.showToastText("数据正在提交，请稍后再试~");
      } else {
        String provinceCode = "";
        String cityCode = "";
        String countryCode = "";
        // Codes of six characters or fewer are treated as a foreign country with no province or
        // city. Longer codes are split by prefix: a code "ABCDEFGHI" gives country "ABC", province
        // "ABCDEF" and city "ABCDEFGHI".
        if (result.areaCode.length() <= 6) {
          PhoneUtils.KKHSimpleHitBuilder("所在地_国外_" + result.name, "所在地");
          countryCode = result.areaCode;
        } else {
          PhoneUtils.KKHSimpleHitBuilder("所在地_国内_" + result.name, "所在地");
          countryCode = result.areaCode.substring(0, 3);
          provinceCode = result.areaCode.substring(0, 6);
          cityCode = result.areaCode;
        }
        // Set before the request starts so a second tap during the call hits the toast branch.
        isRequest = true;
        //http 请求
        NewInteractionUtils.updateAddress(countryCode, provinceCode, cityCode, isSuccess -> {
          isRequest = false;
          ToastUtil.showToastText("更新成功~");
          // The event is posted before the result is set and the screen finishes.
          sendEvent(result.name);
          Intent intent = new Intent();
          intent.putExtra("provinceName", provinceName);
          intent.putExtra("cityName", result.name);
          intent.putExtra("cityID", result.areaCode);
          setResult(RESULT_OK, intent);
          finish();
        }, error -> {
          // On failure only the flag is reset; no result is set and the screen stays open for
          // another pick.
          isRequest = false;
        });

      }
    });
  }

  public static void newActivity(Activity context, String provinceID, String provinceName,
      int requestCode) {
    Intent intent = new Intent(context, LocationCityActivity.class);
    intent.putExtra("provinceID", provinceID);
    intent.putExtra("provinceName", provinceName);
    context.startActivityForResult(intent, requestCode);
  }

  private void sendEvent(String cityName) {
    EventListenerBus.getInstance().sendEvent(TAG_LCA, cityName);
  }
}
