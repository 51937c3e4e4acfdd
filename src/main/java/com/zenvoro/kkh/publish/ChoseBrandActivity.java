/*
 * Shows a brand list grouped by letter for publishing an item and returns the chosen name under
 * extra "brand" with result code 111. getDataFromNet reads cached brand JSON from preferences, or
 * fetches it and caches it. analyticalBrandsJson then flattens that JSON into totalBeans for the
 * adapter and records in brandsIndexLst the start row of each letter group, which the side bar
 * uses to jump. A name can come from a list tap, the manual add box, the no-brand button, or a 166
 * result relayed from the add-brand screen. Every path that picks a name hides the keyboard before
 * closing.
 */
package com.zenvoro.kkh.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.BrandsBaseBean;
import com.zenvoro.kkh.bean.BrandsIndexBean;
import com.zenvoro.kkh.home.search.adapter.ChoseBrandAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.SideBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 品牌
 */

public class ChoseBrandActivity extends BaseActivity {
    /**
     * The limit is checked with StringUtils.getLength, not String.length, so it counts whatever
     * unit that helper counts.
     */
    private static final int TEXT_MAX = 30;
    /**
     * Holds every brand row in display order and stays null until the JSON is parsed. List
     * positions index straight into it.
     */
    private List<BrandsBaseBean> totalBeans;
    /**
     * Holds one entry per letter key, in the same order as the groups in totalBeans. Each entry's
     * index is the row where that group starts.
     */
    private List<BrandsIndexBean> brandsIndexLst = new ArrayList<>();
    @ViewInject(R.id.list_view)
    private ListView mListView;
    private ChoseBrandAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private CharSequence temp;
    private int selectionEnd;
    private int selectionStart;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chose_brand);
        ViewUtils.inject(this);
        adapter = new ChoseBrandAdapter(this);
        mListView.setAdapter(adapter);
        sideBar = (SideBar) findViewById(R.id.brand_sidebar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        final EditText addBrand = (EditText) findViewById(R.id.add_brand_edit);

        addBrand.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String brandStr = addBrand.getText().toString();
                // The raw text only toggles the button's colours; whether the text is usable is
                // checked on click.
                if (brandStr != null && !brandStr.equals("")) {
                    ((TextView) findViewById(R.id.add_brand_btn)).setTextColor(0xFF787878);
                    findViewById(R.id.add_brand_btn).setBackgroundResource(R.drawable.add_brand_btn_bg);
                } else {
                    ((TextView) findViewById(R.id.add_brand_btn)).setTextColor(0xFFF2F2F2);
                    findViewById(R.id.add_brand_btn).setBackgroundResource(R.drawable.add_brand_btn_grey);
                }
            }
        });


        //添加品牌
        findViewById(R.id.add_brand_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field makes the click do nothing. Text made only of spaces shows a
                // toast and clears the box.
                if ((addBrand.getText().toString() != null && !addBrand.getText().toString().equals(""))) {
                    if (TextUtils.isEmpty(addBrand.getText().toString().trim())) {
                        ToastUtil.showToastText("手动添加品牌不能为空");
                        addBrand.setText("");
                    } else if (StringUtils.getLength(addBrand.getText().toString()) > TEXT_MAX) {
                        ToastUtil.showToastText("品牌名称已超出字符规定范围，请添加" + TEXT_MAX + "字符内字母、汉字、数字、标点。");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("brand", addBrand.getText().toString());
                        setResult(111, intent);
                        UIUtils.hideKeyboard(ChoseBrandActivity.this);
                        ActivityUtil.finishActivity(baseContext);
                    }
                }
            }
        });

        //无品牌
        findViewById(R.id.no_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A fixed label is returned in place of a brand name.
                intent.putExtra("brand", "无品牌");
                setResult(111, intent);
                UIUtils.hideKeyboard(ChoseBrandActivity.this);
                ActivityUtil.finishActivity(baseContext);
            }
        });
    }

    @Override
    protected void setViewEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PhoneUtils.KKHCustomHitBuilder("publish_brand_select", 0L, "首页-发布宝贝-品牌", "发布_品牌_选择品牌", "首页-发布宝贝", "首页-发布宝贝");
                Intent intent = new Intent();
                // Row i maps directly to totalBeans because the adapter was given this same list
                // in analyticalBrandsJson.
                intent.putExtra("brand", totalBeans.get(i).totalName);
                setResult(111, intent);
                UIUtils.hideKeyboard(ChoseBrandActivity.this);
                finish();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("publish_brand_back", 0L, "首页-发布宝贝-品牌", "发布_品牌_返回", "首页-发布宝贝", "首页-发布宝贝");
                UIUtils.hideKeyboard(ChoseBrandActivity.this);
                finish();
            }
        });
    }

    @Override
    public void getDataFromNet() {
        // The cached JSON is reused as it is, so the network is asked only when nothing has been
        // saved yet. A failed request leaves the list empty.
        String brands = PreferenceUtils.getInstance().readBrands();
        if (brands != null && !brands.equals("")) {
            analyticalBrandsJson(brands);
        } else {
            MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.READ_BRANDS_LIST, null, new MyhttpUtils.MyHttpUtilsCallBack() {
                @Override
                public void onSuccess(String result) {
                    // Only responses containing "success" are cached and parsed, so other payloads
                    // are never stored.
                    if (result.contains("success")) {
                        PreferenceUtils.getInstance().saveBrands(result);
                        analyticalBrandsJson(result);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    private void analyticalBrandsJson(String result) {
        try {
            // The expected shape is {"brandIndex": {"A": [[search, full], ...], ...}}. In each
            // inner array, element 0 is searchName and element 1 is totalName.
            JSONObject objBrands = new JSONObject(result).getJSONObject("brandIndex");
            totalBeans = new ArrayList<>();
            int index = 0;
            List<String> tmpKey = new ArrayList<>();

            String lastKey = "";

            Iterator<String> sIterator = objBrands.keys();
            while (sIterator.hasNext()) {
                // 获得key，"#" 放到最后
                String key = sIterator.next();
                // "#" is held back and appended after sorting, so it always ends up last whatever
                // its character value.
                if (key.equals("#")) {
                    lastKey = key;
                } else
                    tmpKey.add(key);
            }
            Collections.sort(tmpKey);
            if (!lastKey.equals("")) {
                tmpKey.add(lastKey);
            }
            for (int i = 0; i < tmpKey.size(); i++) {
                JSONArray objValue = objBrands.getJSONArray(tmpKey.get(i));
                BrandsIndexBean brandsIndexBean = new BrandsIndexBean();
                brandsIndexBean.index = index;
                brandsIndexBean.key = tmpKey.get(i);
                brandsIndexLst.add(brandsIndexBean);
                // Worked example: keys B (2 brands), A (3) and # (1) sort to A, B, #. That gives
                // start indexes 0, 3 and 5, and six rows in totalBeans.
                index += objValue.length();
                for (int j = 0; j < objValue.length(); j++) {
                    JSONArray brandsArray = objValue.getJSONArray(j);
                    BrandsBaseBean brandsBaseBean = new BrandsBaseBean();
                    brandsBaseBean.searchName = brandsArray.getString(0);
                    brandsBaseBean.totalName = brandsArray.getString(1);
                    // Only the first row of each group carries indexName, which marks where that
                    // letter's header belongs.
                    if (j == 0) {
                        brandsBaseBean.indexName = tmpKey.get(i);
                    }
                    totalBeans.add(brandsBaseBean);
                }
            }
            adapter.setData(totalBeans);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // The position indexes brandsIndexLst, so the side bar's letter order has to
                    // match the sorted keys. A value of -1 leaves the list where it is.
                    int position = sideBar.getPositionForSelection(s);
                    if (position != -1) {
                        BrandsIndexBean brandsIndexBean = brandsIndexLst.get(position);
                        mListView.setSelection(brandsIndexBean.index);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name sent back from AddBrandActivity is passed through unchanged as a 111 result, so
        // the caller sees one code for every choice.
        if (requestCode == 15 && resultCode == 166) {
            setResult(111, data);
            UIUtils.hideKeyboard(ChoseBrandActivity.this);
            finish();
        }
    }

    /**
     * FLAG is handed to ActivityUtil.startActivityForResult as the request code the caller will
     * receive back.
     */
    public static void newActivity(BaseActivity baseContext, int FLAG) {
        Intent intoChoseBrand = new Intent(baseContext, ChoseBrandActivity.class);
        ActivityUtil.startActivityForResult(baseContext, intoChoseBrand, FLAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This event is logged after super.onBackPressed, which closes the screen without setting
        // a result.
        PhoneUtils.KKHCustomHitBuilder("publish_brand_back", 0L, "首页-发布宝贝-品牌", "发布_品牌_返回", "首页-发布宝贝", "首页-发布宝贝");
    }


}
