/*
 * Lists the products a seller has on sale in a two-column grid, paging through the
 * "/products/selling" endpoint for the seller id passed in the arguments. initView reads the
 * arguments and builds the adapter, getData loads the first page, and iniEvent wires load-more,
 * the empty-state button and the host activity's tab refresh, so the host must be a
 * PersonalWardrobeActivity. Every response goes through loadMore, which either replaces or appends
 * the adapter data, or, on an empty refresh, shows the guide when the seller is the current user
 * and the empty tip otherwise. The field page carries the next page number between calls.
 */
package com.zenvoro.kkh.person.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.person.adapter.PersonalWardrobeSaleProductAdapter;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.PopNoticeTip;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人衣橱 出售的商品
 */
public class PersonalWardrobeProductFragment extends BaseFragment {

    private LoadMoreRecyclerView mProductRV;
    private PersonalWardrobeSaleProductAdapter mAdapter;
    private WrapContentGridLayoutManager glManager;

    /**
     * Next page to request on load-more; a successful refresh sets it to 2, so the following
     * load-more asks for page 2 and then moves it to 3.
     */
    private int page = 1;

    private RelativeLayout mEmptyRL;
    private TextView mEmptyTipTV;
    private TextView mEmptyBtnTV;
    private RelativeLayout guideRL;//新用户引导

    private int masterID;

    /**
     * Used as masterID when the arguments carry no "userID".
     */
    private final int defaultUserID = -1;

    private PopNoticeTip noticePop;
    private String notice;//公告
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.fragment_personal_wardrobe_product, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mProductRV = (LoadMoreRecyclerView) fragmentContentView.findViewById(R.id.productRV);
        mEmptyRL= (RelativeLayout) fragmentContentView.findViewById(R.id.emptyRL);

        mEmptyBtnTV= (TextView) fragmentContentView.findViewById(R.id.emptyBtnTV);
        mEmptyTipTV= (TextView) fragmentContentView.findViewById(R.id.emptyTipTV);

        guideRL= (RelativeLayout) fragmentContentView.findViewById(R.id.guideRL);
        glManager = new WrapContentGridLayoutManager(mActivity, 2);
        mProductRV.setLayoutManager(glManager);
        glManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 fills both columns; every other position takes one column, giving two
                // items per row.
                return position==0 ? 2 : 1;
            }
        });

        // getArguments() must be non-null here, so the fragment has to be created with a Bundle.
        masterID = getArguments().getInt("userID",defaultUserID);
        notice = getArguments().getString("notice");
        // The adapter gets the notice text and a callback that opens the notice popup in this
        // fragment.
        mAdapter = new PersonalWardrobeSaleProductAdapter(mActivity,masterID,notice,()->showNoticePop());
        mProductRV.setAdapter(mAdapter);
    }

    @Override
    protected void getData() {
        loadMore(true);

    }

    @Override
    protected void iniEvent() {
        mProductRV.setLoadMoreDataListener(() -> loadMore(false));
        mEmptyBtnTV.setOnClickListener(v->{
            EditorRecommendActivity.newActivity(mActivity);
        });//点击空按钮

        ((PersonalWardrobeActivity)getContext()).addOnTabRefreshListener(0,()->loadMore(true));

    }

    /**
     * A refresh always asks for page 1 whatever page holds; a load-more asks for page.
     */
    public void loadMore(boolean isRefresh){
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", String.valueOf(masterID));

        if (isRefresh) {
            params.put("pageNum", "1");
        } else {
            params.put("pageNum",String.valueOf(page) );
        }
        InternetBridge.getInstance().sendPost(Constants.SERVICE_URL_HP + "/products/selling", HotProduct.class, params, new NetWorkResponseListener<HotProduct>() {
            @Override
            public void requestCompleted(HotProduct response) {
                mProductRV.loadComplete();
                // The empty state is chosen only on refresh; an empty load-more page falls to the
                // else branch, appends nothing and still advances page.
                if ((0 == response.total || KKUtils.listIsEmpty(response.list)) && isRefresh) {//显示为空

                    ((PersonalWardrobeActivity)getContext()).showDynamicPop();

                    // Clears the list with a total of 0 so old items don't stay under the empty
                    // view.
                    mAdapter.setData(null,0);
                    // The guide is shown only when the seller id equals the logged-in user id from
                    // preferences.
                    if(masterID==PreferenceUtils.getInstance().getUserId()){//如果空的是用户自己的界面
                        guideRL.setVisibility(View.VISIBLE);
                        mEmptyRL.setVisibility(View.GONE);
                    }else{
                        mEmptyRL.setVisibility(View.VISIBLE);
                        guideRL.setVisibility(View.GONE);
                    }
                } else {

                    guideRL.setVisibility(View.GONE);
                    mEmptyRL.setVisibility(View.GONE);

                    if (isRefresh) {
                        page = 2;
                        mAdapter.setData(response.list,response.total);
                    } else {
                        page++;
                        mAdapter.addData(response.list);
                    }
                }

            }

            @Override
            public void requestError(BaseBean baseBean) {
                // Errors only stop the loading indicator; page is unchanged, so the next load-more
                // retries the same page.
                mProductRV.loadComplete();
            }

            @Override
            public void netWorkError() {
                mProductRV.loadComplete();
                ToastUtil.showToastText("请检测您的网络设置");
            }
        });
    }

    /**
     * 更改商品公告
     */
    public void updateNotice(String notice){
        this.notice = notice;
        // Dropping the cached popup makes showNoticePop build a new one with the new text.
        noticePop = null;
        mAdapter.setNotice(notice);
    }

    /**
     * 公告点击的监听
     */
    public interface OnClickNoticeListener{
        void onClickNoticeListener();
    }


    /**
     * 点击查看公告
     */
    public void showNoticePop(){

        // The popup is built with the notice text at that moment; a later updateNotice clears it
        // so that it is built again with the new text.
        if (noticePop == null) {
            if(TextUtils.isEmpty(notice)){
                // The fallback text is written into the field itself, so later reads of notice see
                // it too.
                notice ="他还没有写公告哦~";
            }
            noticePop = new PopNoticeTip(getContext(),notice);
        }

        noticePop.showAtLocation(fragmentContentView, Gravity.BOTTOM, 0, 0);
    }
}
