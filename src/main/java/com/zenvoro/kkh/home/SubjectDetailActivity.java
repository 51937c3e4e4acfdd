/*
 * Shows one topic page as a paged product grid under a header image, with pull-to-refresh,
 * load-more paging, a share popup and a button for applying to the topic. initView reads the topic
 * id from the Intent, and setViewEvent wires the clicks, refresh and load-more to getData.
 * getData(true) restarts at page 1, while getData(false) requests the next page. Each successful
 * response replaces themeBean, redraws the apply button, and either rebuilds or extends the
 * adapter. checkDailyLimit runs on every resume and every refresh, and can only switch the button
 * to the full state once themeBean has loaded.
 */
package com.zenvoro.kkh.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.ThemeBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.ImageLoadingAdapter;
import com.zenvoro.kkh.view.LoadMoreHeaderGridView;
import com.zenvoro.kkh.view.MySwipeRefreshLayout;
import com.zenvoro.kkh.view.SharePop;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 专题详情页
 */
public class SubjectDetailActivity extends BaseActivity {

    private ImageView ivHeader;
    private TextView tvTitleName;
    private TextView tvWantGoHome;
    private LoadMoreHeaderGridView mGridView;
    private MySwipeRefreshLayout mSwipeLayout;
    /**
     * Next page to request: reset to 1 on refresh and increased only after a successful response.
     */
    private int pageNum = 1;
    private int themeId;
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * Null until the first successful response, and replaced whole by each later page; the click
     * handlers and checkDailyLimit return early while it is null.
     */
    private ThemeBean themeBean;//服务器返回的数据

    /**
     * Copied from themeId and used only to build analytics event ids; for example, topic 12 gives
     * "topic_12_share".
     */
    private int aLiId = -1;
    /**
     * Stays empty until the first page sets it to the topic name; it feeds analytics labels and is
     * passed on to SelectProductToSubjectActivity.
     */
    private String aLiName = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.subject_detail_activity);
        mGridView = (LoadMoreHeaderGridView) findViewById(R.id.grid_view);
        mSwipeLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_layout);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvWantGoHome = (TextView) findViewById(R.id.tv_want_go_home);

        // The header is added to the grid once here; the adapter is only attached later, when
        // getData receives products.
        View header = LayoutInflater.from(baseContext).inflate(R.layout.subject_detail_gridview_header, null);
        ivHeader = (ImageView) header.findViewById(R.id.iv_header);
        mGridView.addHeaderView(header);

        // Falls back to -1 when the extra is missing; newActivity always puts it.
        themeId = getIntent().getIntExtra("themeId", -1);
        aLiId = themeId;
        String aLiName = getIntent().getStringExtra("push_id");
        // A push_id extra marks a launch from a push message: the share button is hidden and a
        // push hit is logged under that id.
        if (aLiName != null) {
            findViewById(R.id.btn_right).setVisibility(View.GONE);
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiName, 0L, "推送", "推送消息_" + aLiName, null, null);
        }
        // This loading popup is dismissed by both the success and the failure callback in getData.
        showNetWorkPop();
    }

    @Override
    protected void setViewEvent() {
        //点击"我要上首页"
        RxViewUtil.clickEvent(tvWantGoHome, () -> {
            // Continues only when showGoLoginDialog returns false; otherwise the click does
            // nothing further here.
            if (!InteractionUtil.getInstance().showGoLoginDialog(baseContext)) {
                PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_application", 0L, "首页-专题页面", "专题_" + aLiName + "_上专题", "首页", "专题页面-报名页面");
                if (themeBean == null) return;
                // When registration is already closed, the full dialog is shown and no quota
                // request is made.
                if (!themeBean.regEnabled) {
                    DialogUtils.showRegHasFull(baseContext);
                    return;
                }
                checkDailyLimitAndToSelectProductActivity();
            }
        });
        //点击返回
        RxViewUtil.clickEvent(findViewById(R.id.btn_left), () -> {
            PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_back", 0L, "首页-专题页面", "专题_" + aLiName + "_返回", "首页", "首页");
            // Starts MainActivity first when isMainRunning reports it isn't running, so that
            // finishing this page still lands somewhere in the app.
            if (!ActivityUtil.isMainRunning()) {
                Intent intent = new Intent(baseContext, MainActivity.class);
                startActivity(intent);
            }
            finish();
        });
        //点击分享
        RxViewUtil.clickEvent(findViewById(R.id.btn_right), () -> {
            PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_share", 0L, "首页-专题页面", "专题_" + aLiName + "_转发", "首页", null);
            if (themeBean == null) return;
            showSharedPop(findViewById(R.id.btn_right));
        });
        //下拉刷新
        mSwipeLayout.setOnRefreshListener(() -> getData(true));
        //滚动到底部
        mGridView.setLoadMoreDataListener(() -> getData(false));
    }

    //点击'我要上首页'后进行剩余个数的接口调用-然后跳转到选择商品页面
    private void checkDailyLimitAndToSelectProductActivity() {
        // Re-enabled in both callbacks below, so the button stays dead only while a quota request
        // is in flight.
        tvWantGoHome.setEnabled(false);//设置不可点击,防止重复点击
        InteractionUtil.getInstance().checkDailyLimit(themeId, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                tvWantGoHome.setEnabled(true);
                if (GsonUtil.checkForSuccess(result)) {
                    boolean available = GsonUtil.getBoolean(result, "available");
                    // When no places are left, the button is switched to the full state and
                    // regEnabled is cleared, so the next click shows showRegHasFull without
                    // another request.
                    if (available) {//有剩余名额可以进入下一页
                        SelectProductToSubjectActivity.newActivity(baseContext, themeId, aLiName);
                    } else {//剩余个数为0
                        DialogUtils.showIsLate(baseContext);
                        tvWantGoHome.setSelected(true);
                        tvWantGoHome.setText(R.string.reg_has_full);
                        themeBean.regEnabled = false;
                    }
                } else {
                    // A non-success reply shows the server's message, and the button keeps its
                    // state.
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {
                tvWantGoHome.setEnabled(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次进入本页面都要获取剩余名额
        checkDailyLimit();
    }

    /**
     * Only ever moves the button to the full state and never back; the next searchSubject response
     * redraws the button from its own regEnabled value. Failures are ignored.
     */
    private void checkDailyLimit() {
        if (themeBean == null) return;
        //从专题页返回时,判断'我要上专题'按钮的点击状态
        InteractionUtil.getInstance().checkDailyLimit(themeId, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                boolean available = GsonUtil.getBoolean(result, "available");
                if (!available) {
                    tvWantGoHome.setSelected(true);
                    tvWantGoHome.setText(R.string.reg_has_full);
                    themeBean.regEnabled = false;
                }
            }
        }, (error, msg) -> {
        });
    }

    /**
     * The share callbacks read themeBean when an item is tapped; the share click handler only
     * opens the popup once themeBean is non-null.
     */
    private void showSharedPop(View shared) {
        SharePop popupWindow = new SharePop(baseContext);
        popupWindow.showAtLocation(shared);
        popupWindow.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
            @Override
            public void shareToWeiBo() {
                ShareUtils.shareSubjectToWeiBo(baseContext, themeBean.cover, themeBean.sinaWeibo, themeBean.shareLink);
            }

            @Override
            public void shareToCircle() {
                ShareUtils.shareSubjectToCircle(baseContext, themeBean.wechatMoment, themeBean.shareLink, themeBean.cover);
            }

            @Override
            public void shareToWeixin() {
                ShareUtils.shareSubjectToWeixin(baseContext, themeBean.wechatFriend, themeBean.shareLink, themeBean.cover);
            }
        });
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * isFirst is true for the initial load and pull-to-refresh, and false for load-more. On the
     * initial load, the checkDailyLimit call below returns early, because themeBean is still null.
     */
    private void getData(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
            checkDailyLimit();
        }
        InteractionUtil.getInstance().searchSubject(themeId, pageNum, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                // Overwrites the previous page's bean, so regEnabled, name and cover always come
                // from the latest page.
                themeBean = GsonUtil.jsonToBean(result, ThemeBean.class);
                if (!themeBean.regEnabled) {
                    tvWantGoHome.setText(R.string.reg_has_full);
                    tvWantGoHome.setSelected(true);
                } else {
                    tvWantGoHome.setSelected(false);
                    tvWantGoHome.setText(R.string.go_subject);
                }
                if (isFirst) {//首次加载
                    tvTitleName.setText(themeBean.name);
                    aLiName = themeBean.name;
                    // The adapter is null only before products have first arrived. Only then is
                    // the header image loaded, and the grid is redrawn when it finishes, if an
                    // adapter exists by then.
                    if (myGridViewAdapter == null) {
                        ImageLoader.getInstance().displayImage(themeBean.cover, ivHeader, new ImageLoadingAdapter() {
                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (myGridViewAdapter != null) {
                                    myGridViewAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // If the first page has no product list, the adapter stays null, and a
                        // later load-more creates it instead.
                        if (themeBean.themeProducts != null) {
                            myGridViewAdapter = new MyGridViewAdapter(baseContext, themeBean.themeProducts);
                            mGridView.setAdapter(myGridViewAdapter);
                        }
                    } else {
                        // A refresh with an existing adapter replaces its contents through
                        // setData, which also clears the seen ids.
                        if (themeBean.themeProducts != null) {
                            myGridViewAdapter.setData(themeBean.themeProducts);
                        }
                    }
                } else {//不是第一次加载,直接在原来的基础上加载
                    if (themeBean.themeProducts != null) {
                        // This covers a first page that came back without products, so the first
                        // non-null list creates the adapter here.
                        if (myGridViewAdapter == null) {
                            myGridViewAdapter = new MyGridViewAdapter(baseContext, themeBean.themeProducts);
                            mGridView.setAdapter(myGridViewAdapter);
                        } else {
                            myGridViewAdapter.addAllData(themeBean.themeProducts);
                        }
                    }
                }
                // For example, a refresh requests page 1 and then sets pageNum to 2, so the next
                // scroll to the bottom asks for page 2; a failed page is asked for again.
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            // Both callbacks clear the refresh spinner, the load-more state and the loading popup.
            mSwipeLayout.setRefreshing(false);
            mGridView.loadComplete();
            dismissNetWorkPop();
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {
                mSwipeLayout.setRefreshing(false);
                mGridView.loadComplete();
                dismissNetWorkPop();
            }
        });
    }

    /**
     * The only extra this builder sets is themeId; push_id is left unset.
     */
    public static void newActivity(Context context, int id) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("themeId", id);
        context.startActivity(intent);
    }

    /**
     * Expose the analytics id and the topic name, which stays empty until the first page arrives.
     */
    public int getAliId() {
        return aLiId;
    }

    public String getaLiName() {
        return aLiName;
    }

    /**
     * super.onBackPressed runs first, then the same back event is logged as for the left button,
     * and MainActivity is started when it is not running.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_back", 0L, "首页-专题页面", "专题_" + aLiName + "_返回", "首页", "首页");

        if (!ActivityUtil.isMainRunning()) {
            Intent intent = new Intent(baseContext, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Holds products with no repeated productId. idSet records every id shown, and both setData
     * and addAllData check against it.
     */
    private static class MyGridViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<ThemeBean.ThemeProducts> mList;
        Set<Integer> idSet = new HashSet<>();

        public MyGridViewAdapter(Context mContext, List<ThemeBean.ThemeProducts> mList) {
            this.mContext = mContext;
            idSet.clear();
            List<ThemeBean.ThemeProducts> tempList = new ArrayList<>();
            // Keeps the first product with each id; for example, ids 5, 7, 5 become 5, 7.
            for (int i = 0; i < mList.size(); i++) {
                if (!idSet.contains(mList.get(i).productId)) {
                    tempList.add(mList.get(i));
                    idSet.add(mList.get(i).productId);
                }
            }
            this.mList = tempList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ThemeBean.ThemeProducts getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ThemeItemView is built only when no view is recycled; it is stored as the
            // view's tag and refreshed with the product on every call.
            if (convertView == null) {
                ThemeItemView themeItemView = new ThemeItemView(mContext);
                convertView = themeItemView.getContentView();
                convertView.setTag(themeItemView);
            }
            ThemeBean.ThemeProducts themeProducts = mList.get(position);
            ThemeItemView themeItemView = (ThemeItemView) convertView.getTag();
            themeItemView.freshView(themeProducts, this);
            // Even positions get 5dp of padding on the left and 2.5dp on the right, and odd
            // positions the mirror; with two columns this gives 5dp at each outer edge and 5dp
            // between the columns.
            if (position % 2 == 0) {
                convertView.setPadding(UIUtils.dip2px(mContext, 5.0f), 0,
                        UIUtils.dip2px(mContext, 2.5f), 0);
            } else {
                convertView.setPadding(UIUtils.dip2px(mContext, 2.5f), 0,
                        UIUtils.dip2px(mContext, 5.0f), 0);
            }
            return convertView;
        }

        /**
         * Replaces the list and clears idSet, so ids from earlier pages no longer block anything;
         * a null list is ignored.
         */
        public void setData(List<ThemeBean.ThemeProducts> list) {
            if (list != null) {
                mList = new ArrayList<>();
                idSet.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (!idSet.contains(list.get(i).productId)) {
                        mList.add(list.get(i));
                        idSet.add(list.get(i).productId);
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Appends only products whose id hasn't been shown on any earlier page; for example, if
         * page one had ids 1 and 2, a page with ids 2 and 3 adds only 3.
         */
        public void addAllData(List<ThemeBean.ThemeProducts> list) {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (!idSet.contains(list.get(i).productId)) {
                        mList.add(list.get(i));
                        idSet.add(list.get(i).productId);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
}
