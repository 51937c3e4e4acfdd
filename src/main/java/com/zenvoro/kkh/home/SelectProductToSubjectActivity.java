/*
 * Lets the user pick their own products and register them into a theme whose id and name arrive as
 * intent extras. getDataFromNet calls getUserRegedProducts, which asks the server whether
 * registration is open for the theme. If it is open, the grid is shown and pages of the user's
 * products are loaded through getUserAllProducts. If it is closed, the products already registered
 * are shown in a plain list instead. Selecting items in the grid adapter flips the confirm
 * button's selected state, and confirming posts the chosen product ids and then reloads. The
 * network callbacks share themeId, pageNum and remain, and they assume initView has already bound
 * every view.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.RegSubmitBean;
import com.zenvoro.kkh.bean.ThemeRegBean;
import com.zenvoro.kkh.bean.ThemeRegedBean;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.ImageLoadingAdapter;
import com.zenvoro.kkh.view.LoadMoreHeaderGridView;
import com.zenvoro.kkh.view.MySwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectProductToSubjectActivity extends BaseActivity {

    private MySwipeRefreshLayout mSwipeLayout;
    private ListView mListView;
    private LoadMoreHeaderGridView mGridView;
    private View llEmpty;
    private TextView tvName;

    private int themeId;
    private ImageView ivGridViewHeader;
    private ImageView ivListViewHeader;
    private ThemeRegAdapter themeRegAdapter;
    private ThemeRegedAdapter themeRegedAdapter;
    private View affirmApply;
    /**
     * Copied from themeId in initView; used only to build the tracking hit labels, as aLiName is.
     */
    private int aLiId = -1;
    private String aLiName = "";
    /**
     * Next page to request: reset to 1 on a first load and advanced after each successful page.
     */
    private int pageNum;
    /**
     * Taken from every page response; the confirm button reads it to decide between prompting,
     * refusing and submitting.
     */
    private int remain;
    private int limit;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.select_product_to_subject_activity);
        mGridView = (LoadMoreHeaderGridView) findViewById(R.id.grid_view);
        mSwipeLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mListView = (ListView) findViewById(R.id.list_view);
        affirmApply = findViewById(R.id.affirm_apply);
        // Selected here means no product is chosen; the grid adapter's listener clears it once at
        // least one item is picked.
        affirmApply.setSelected(true);
        tvName = (TextView) findViewById(R.id.tv_name);
        View mGridViewHeader = LayoutInflater.from(baseContext).inflate(R.layout.subject_detail_gridview_header, null);
        View mListViewHeader = LayoutInflater.from(baseContext).inflate(R.layout.subject_detail_listview_header, null);
        ivGridViewHeader = (ImageView) mGridViewHeader.findViewById(R.id.iv_header);
        ivListViewHeader = (ImageView) mListViewHeader.findViewById(R.id.iv_header);
        llEmpty = mGridViewHeader.findViewById(R.id.ll_empty);
        mGridView.addHeaderView(mGridViewHeader);
        mListView.addHeaderView(mListViewHeader);
        // Falls back to -1 when the extra is missing; every request in this class sends this id.
        themeId = getIntent().getIntExtra("themeId", -1);
        aLiId = themeId;
        aLiName = getIntent().getStringExtra("themeName");
        // The popup stays up until one of the network callbacks below dismisses it.
        showNetWorkPop();
    }


    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.btn_left), () -> {
            PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_application_cancel", 0L, "专题页面-报名页面", "专题_" + aLiName + "_上专题_取消", "首页-专题页面", "首页-专题页面");
            finish();
        });
        // Pull-to-refresh reloads from page 1 and replaces the grid's contents; load-more appends
        // the next page.
        mSwipeLayout.setOnRefreshListener(() -> getUserAllProducts(true));
        mGridView.setLoadMoreDataListener(() -> getUserAllProducts(false));
        RxViewUtil.clickEvent(affirmApply, () -> {
            // Three cases: nothing chosen with slots left shows a prompt; nothing chosen with
            // remain at 0 shows a notice and disables the button; otherwise the selection is
            // submitted.
            if (affirmApply.isSelected() && remain > 0) ToastUtil.showToastText("请选择宝贝");
            else if (affirmApply.isSelected() && remain == 0) {
                ToastUtil.showToastText("亲，好遗憾呀，手慢了一步，记得明天早点来参加哦！");
                affirmApply.setSelected(true);
                affirmApply.setEnabled(false);
            } else {
                PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_application_commit", 0L, "专题页面-报名页面", "专题_" + aLiName + "_上专题_报名", "首页-专题页面", null);
                affirmApply();
            }
        });
        RxViewUtil.clickEvent(llEmpty, () -> {
            PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_application_publish", 0L, "专题页面-报名页面", "专题_" + aLiName + "_上专题_发布", "首页-专题页面", "发布宝贝");
            // The code 23 passed here is the one onActivityResult checks before it reloads the
            // registration state.
            PublishActivity.newActivity(baseContext, 23);
        });

    }

    private void affirmApply() {
        List<Integer> ids = new ArrayList<>();
        // Maps each selected grid position to its product id through the adapter, so the ids
        // follow the adapter's current data.
        for (int position : themeRegAdapter.getSelectItemPositins()) {
            int productId = themeRegAdapter.getItem(position).productId;
            ids.add(productId);
        }
        themeRegAdapter.getSelectItemNum();
        InteractionUtil.getInstance().affirmApply(themeId, ids, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                RegSubmitBean regSubmitBean = GsonUtil.jsonToBean(result, RegSubmitBean.class);
                // Only a successful submit with regAble set shows the success toast and reloads;
                // any other successful reply leaves the screen as it is.
                if (regSubmitBean.regAble) {
                    ToastUtil.showToastText("报名成功！");
                    getUserRegedProducts();
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        }, (e, s) -> {

        });
    }

    @Override
    public void getDataFromNet() {
        getUserRegedProducts();
    }

    private void getUserRegedProducts() {
        // Resets the button to "nothing chosen" before the reload, because the grid's selection
        // may be replaced.
        affirmApply.setSelected(true);
        InteractionUtil.getInstance().getUserRegedProducts(themeId, result -> {
            if (GsonUtil.checkForSuccess(result)) {

                ThemeRegedBean themeRegedBean = GsonUtil.jsonToBean(result, ThemeRegedBean.class);
                tvName.setText(themeRegedBean.name);
                // When registration is open, the grid branch leaves dismissing the popup to
                // getUserAllProducts, which always dismisses it when it finishes.
                if (themeRegedBean.regEnabled) {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    affirmApply.setVisibility(View.VISIBLE);
                    getUserAllProducts(true);
                } else {
                    dismissNetWorkPop();
                    affirmApply.setVisibility(View.GONE);
                    mSwipeLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    if (themeRegedBean.products.size() > 0) {
                        // Once the cover bitmap finishes loading, the list is refreshed so that
                        // the header draws with the image.
                        ImageLoader.getInstance().displayImage(themeRegedBean.cover, ivListViewHeader, new ImageLoadingAdapter() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (themeRegedAdapter != null) {
                                    themeRegedAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // The list adapter is created on the first response and reused through
                        // setData on later reloads.
                        if (themeRegedAdapter == null) {
                            themeRegedAdapter = new ThemeRegedAdapter(baseContext, themeRegedBean.products);
                            mListView.setAdapter(themeRegedAdapter);
                        } else themeRegedAdapter.setData(themeRegedBean.products);
                    } else {
                        // Registration closed and nothing registered leads to the dialog path
                        // instead of an empty list.
                        DialogUtils.showRegHasFullAndFinishActivity(baseContext);
                    }
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                dismissNetWorkPop();
            }
        }, (e, s) -> {
            dismissNetWorkPop();
        });
    }

    /**
     * isFirst true restarts at page 1 and replaces the data; false requests the stored pageNum and
     * appends. For example, a first load asks for page 1 and leaves pageNum at 2, a load-more then
     * asks for page 2 and leaves it at 3, and a refresh goes back to 1.
     */
    private void getUserAllProducts(boolean isFirst) {
        if (isFirst) pageNum = 1;
        InteractionUtil.getInstance().getThemeReg(themeId, pageNum, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                ThemeRegBean themeRegBean = GsonUtil.jsonToBean(result, ThemeRegBean.class);
                remain = themeRegBean.remain;
                limit = themeRegBean.limit;
                if (isFirst) {
                    // A missing or empty first page shows the empty header, whose click opens
                    // publishing, and hides the confirm button.
                    if (themeRegBean.products == null || themeRegBean.products.size() <= 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        affirmApply.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        affirmApply.setVisibility(View.VISIBLE);

                    }
                    ImageLoader.getInstance().displayImage(themeRegBean.cover, ivGridViewHeader, new ImageLoadingAdapter() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (themeRegAdapter != null) {
                                themeRegAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // The grid adapter and its selection listener are set up only once; later
                    // first-page loads reuse them with fresh data.
                    if (themeRegAdapter == null) {
                        themeRegAdapter = new ThemeRegAdapter(baseContext, themeRegBean);
                        mGridView.setAdapter(themeRegAdapter);
                        themeRegAdapter.setOnSelectItemListener((total, position) -> {
                            // The listener's total is the count of chosen items, so a total of 0
                            // puts the button back into its "nothing chosen" state.
                            if (total == 0) affirmApply.setSelected(true);
                            else affirmApply.setSelected(false);
                        });
                    } else {
                        // setData replaces the products, so the button is reset to "nothing
                        // chosen" to match.
                        affirmApply.setSelected(true);
                        themeRegAdapter.setData(themeRegBean.products, themeRegBean.limit, themeRegBean.remain);
                    }
                } else themeRegAdapter.addAllItem(themeRegBean.products);
                // Advanced only on success, so a failed page is requested again on the next
                // load-more.
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            // Both the success and the error paths stop the refresh spinner, end the load-more
            // state and dismiss the popup, so none of them is left running.
            mSwipeLayout.setRefreshing(false);
            mGridView.loadComplete();
            dismissNetWorkPop();
        }, (e, s) -> {
            mSwipeLayout.setRefreshing(false);
            mGridView.loadComplete();
            dismissNetWorkPop();
        });
    }

    /**
     * Builds the intent with the two extras that initView reads back.
     */
    public static void newActivity(Context context, int themeId, String themeName) {
        Intent intent = new Intent(context, SelectProductToSubjectActivity.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("themeName", themeName);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23) getUserRegedProducts();
        // Request 12 with the delete result removes the reported position from the grid; a
        // position outside the adapter's range is ignored.
        if (requestCode == 12&&resultCode== Constants.heart_detail_activity_delete_product) {
            int position=data.getIntExtra("position",-1);
            if (position<0||position>=themeRegAdapter.getCount())
                return;
            themeRegAdapter.removeItem(position);
            // Deleting the last item reloads the whole registration state rather than leaving an
            // empty grid.
            if(themeRegAdapter.getCount()<=0){
                getUserRegedProducts();
            }else{
                themeRegAdapter.notifyDataSetChanged();
            }
        }
    }
}
