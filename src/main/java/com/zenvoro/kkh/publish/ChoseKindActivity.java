/*
 * Lets the user pick a category from a two-level expandable list and returns it to the caller,
 * opening a size screen first when the category has sizes. Category JSON comes from the preference
 * cache, or from InteractionUtil.getCategories when the cached copy fails
 * GsonUtil.checkForSuccess, and setView binds it to ChoseKindAdapter. A child click stores kind
 * and categoryId in fields, and onActivityResult reads them once the size screen returns. Every
 * result this screen sets uses code 102 with the extras kind, type, categoryId and size.
 */
package com.zenvoro.kkh.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CategoryBean;
import com.zenvoro.kkh.home.search.adapter.ChoseKindAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.SizeUtils;

import java.util.List;

public class ChoseKindActivity extends BaseActivity {

    private ExpandableListView mListView;
    private ChoseKindAdapter mKindAdapter;
    private String kind = "";
    /**
     * Sent back as the result's type. It stays -1 until a category without sizes sets it to 3.
     */
    private int type = -1;
    /**
     * Starts as the launcher's categoryId extra, or -1 when the fragment launcher passes none. It
     * is replaced by the id of the clicked child.
     */
    private int categoryId = -1;
    /**
     * Request codes for the size screen. onActivityResult treats both the same way, and the child
     * click launches with CLOTHES_SIZE.
     */
    private int SHOES_SIZE = 1001;
    private int CLOTHES_SIZE = 1002;
    private int i;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chose_kind);
        mListView = (ExpandableListView) findViewById(R.id.list_view);
        mListView.setGroupIndicator(null);
        categoryId = getIntent().getIntExtra("categoryId",categoryId);
    }

    @Override
    public void getDataFromNet() {
        // Cached category JSON is used as it is when it passes the success check. Nothing here
        // compares it against the saved fetch time.
        String result = PreferenceUtils.getInstance().getAllKind();

        if (GsonUtil.checkForSuccess(result)){
            setView(result);
        }else {
            // Runs on a cache miss or a failed check. A response that fails the check leaves the
            // list without an adapter and shows no message.
            InteractionUtil.getInstance().getCategories(new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                    if (GsonUtil.checkForSuccess(result)){
                        // Only a successful response is cached, so the next visit can skip the
                        // request.
                        PreferenceUtils.getInstance().saveAllKind(result);
                        PreferenceUtils.getInstance().saveLastGetKindTime(System.currentTimeMillis());
                        setView(result);
                    }
                }
            });
        }
    }

    private void setView(String result) {
        CategoryBean mCategoriesBean = GsonUtil.jsonToBean(result,CategoryBean.class);
        mKindAdapter = new ChoseKindAdapter(this,mCategoriesBean.list);
        mListView.setAdapter(mKindAdapter);
    }

    @Override
    protected void setViewEvent() {

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                PhoneUtils.KKHCustomHitBuilder("publish_kinds_select_kind", 0, "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d-\u79cd\u7c7b", "\u53d1\u5e03_\u79cd\u7c7b_\u9009\u62e9\u79cd\u7c7b", "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d","\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d");

                // Kept in fields because the size result arrives later in onActivityResult, which
                // needs them to build the reply.
                kind = mKindAdapter.getChild(groupPosition,childPosition).name;
                categoryId = mKindAdapter.getChild(groupPosition,childPosition).id;
                SizeUtils utils = new SizeUtils();
                List<SizeUtils.KindSizeBean> list = utils.getKindSize(categoryId);
                // A category with any size table opens ChoseSizeActivity with no preset size.
                // Otherwise the screen returns at once with type 3 and an empty size.
                if (list.size() > 0){
                    ChoseSizeActivity.newActivity(ChoseKindActivity.this, type, categoryId,"",CLOTHES_SIZE);
                }else {
                    type = 3;
                    Intent intent = new Intent();
                    intent.putExtra("kind",kind);
                    intent.putExtra("type",type);
                    intent.putExtra("categoryId",categoryId);
                    intent.putExtra("size","");
                    setResult(102,intent);
                    finish();
                }


                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });

        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("publish_kinds_back", 0, "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d-\u79cd\u7c7b", "\u53d1\u5e03_\u79cd\u7c7b_\u8fd4\u56de", "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d","\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d");
                finish();
            }
        });


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data means the size screen was closed by back without a result, so this screen
        // stays open for another choice. resultCode is not checked, although ChoseSizeActivity
        // replies with 211.
        if (requestCode == SHOES_SIZE){
            if (data == null)return;
            String size = data.getStringExtra("size");
            Intent intent = new Intent();
            intent.putExtra("kind",kind);
            intent.putExtra("type",type);
            intent.putExtra("categoryId",categoryId);
            intent.putExtra("size",size);
            setResult(102,intent);
            finish();
        }else if (requestCode == CLOTHES_SIZE){
            if (data == null)return;
            String size = data.getStringExtra("size");
            Intent intent = new Intent();
            intent.putExtra("kind",kind);
            intent.putExtra("type",type);
            intent.putExtra("categoryId",categoryId);
            intent.putExtra("size",size);
            setResult(102,intent);
            finish();
        }
    }

    /**
     * Passes categoryId, which initView reads. The fragment overload below passes none, so
     * categoryId stays -1.
     */
    public static void newActivity(BaseActivity baseContext, int flag, int categoryId) {
        Intent intent = new Intent(baseContext,ChoseKindActivity.class);
        intent.putExtra("categoryId",categoryId);
        ActivityUtil.startActivityForResult(baseContext,intent,flag);
    }

    public static void newActivity(Activity mActivity, Fragment fragment, int flag) {
        Intent intoChoseKindActivity = new Intent(mActivity,ChoseKindActivity.class);
        ActivityUtil.startActivityForResult(fragment,intoChoseKindActivity,flag);
    }
}
