/*
 * Shows the followed-dynamics feed in a pull-to-refresh list that loads more pages on scroll, and
 * swaps in an empty view with two buttons when a refresh returns nothing. The first load and every
 * pull-to-refresh call loadFocusData(true), which requests page 1; reaching the end calls
 * loadFocusData(false), which sends the stored lastTime cursor and page number. The response
 * handler keeps state across calls: the cursor, the page counter, and the pinned-entry ID and flag
 * used to drop a repeated pinned item. It also saves the newest non-pinned time and ID in
 * PreferenceUtils. The parent fragment is cast to DynamicFragment to switch tabs and hide the red
 * dot on tab 0.
 */
package com.zenvoro.kkh.focus.new2.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.focus.new2.adapter.FocusItemAdapter;
import com.zenvoro.kkh.focus.new2.model.DataBean;
import com.zenvoro.kkh.focus.new2.model.FollowProductBean;
import com.zenvoro.kkh.focus.new2.model.TotalDynamicBean;
import com.zenvoro.kkh.focus.viewInterface.OnChangeTabListener;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.KKHDataUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zenvoro.kkh.view.recyclerviewdivider.HorizontalDividerItemDecoration;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFocusFragment extends BaseFragment implements OnChangeTabListener {
    public static final String TAG = "tab_focus_fragment";
    private LoadMoreRecyclerView mFocusDynamicListRV;
    private KKHPtrFrameLayout mFreshFL;
    private FocusItemAdapter mAdapter;
    /**
     * Page number sent by the next load-more; set to 2 after a successful refresh and increased
     * after each non-empty load-more page.
     */
    private int mPageFocusNum = 1;
    private View mEmptyView;
    private Button mEditorCommendBt;
    private Button mGoSquareBt;
    /**
     * Cursor for load-more: the createTime of the last entry in the most recent non-empty
     * response.
     */
    private long mLastTime;
    /**
     * ID of the pinned entry (topType 1) at the head of the last refresh; checked against later
     * entries while hasTopData is set.
     */
    private int topDataID;
    private boolean hasTopData = false;//是否有topdata
    /**
     * Set by the scroll listener and returned from checkCanDoRefresh, so pull-to-refresh starts
     * only when the list is scrolled to the top.
     */
    private boolean canRefresh = true;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_focus_tab, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isFirstCreate is cleared in initView, after mEmptyView is assigned, so this branch never
        // touches the views before they exist. Showing the tab again while the empty view is
        // visible triggers an automatic refresh.
        if (isVisibleToUser && !isFirstCreate) {
            PhoneUtils.KKHSimpleHitBuilder("关注页面_关注tab", "关注页面");
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mFreshFL.autoRefresh();
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEmptyView = fragmentContentView.findViewById(R.id.layout_empty);
        mFreshFL = (KKHPtrFrameLayout) fragmentContentView.findViewById(R.id.freshFL);
        mFocusDynamicListRV = (LoadMoreRecyclerView) fragmentContentView.findViewById(R.id.focusDynamicListRV);
        mFocusDynamicListRV.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mFocusDynamicListRV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.background_common)
                .sizeResId(R.dimen.margin_ms)
                .build());
        initEmptyView(mEmptyView);
        mAdapter = new FocusItemAdapter(getContext(), this);
        mFocusDynamicListRV.setAdapter(mAdapter);
        // Cleared here so later visibility changes may log the hit and auto-refresh.
        isFirstCreate = false;
        mFocusDynamicListRV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true when content remains above, so any scroll away
                // from the top blocks pull-to-refresh until the list returns to the top.
                if (mFocusDynamicListRV.canScrollVertically(-1)) {
                    canRefresh = false;

                } else {
                    canRefresh = true;
                }
            }
        });
        PtrHandler handler = new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFocusData(true);
            }
        };

        mFreshFL.setPtrHandler(handler);
    }

    @Override
    protected void getData() {
        loadFocusData(true);
    }

    @Override
    protected void iniEvent() {
        // The editor-recommend button opens PreFocusActivity; the square button asks the parent
        // DynamicFragment to switch to its square tab.
        mEditorCommendBt.setOnClickListener(view -> {
            PhoneUtils.KKHSimpleHitBuilder("关注空页面_小编推荐", "关注空页面");
            PreFocusActivity.newActivity(getContext());
        });
        mGoSquareBt.setOnClickListener(view -> {
            PhoneUtils.KKHSimpleHitBuilder("关注空页面_去广场看看", "关注空页面");
            ((DynamicFragment) getParentFragment()).changeTab(DynamicFragment.TAB_SQUARE);
        });
        // Load-more requests the next page using mLastTime and mPageFocusNum.
        mFocusDynamicListRV.setLoadMoreDataListener(() -> loadFocusData(false));
    }

    /**
     * 关注页面emptyview包括是  小编推荐、和去广场看看
     *
     * @param mEmptyView
     */
    private void initEmptyView(View mEmptyView) {
        // iniEvent sets listeners on these buttons, so they must be looked up before it runs.
        mEditorCommendBt = (Button) mEmptyView.findViewById(R.id.bt_editor_recommend);
        mGoSquareBt = (Button) mEmptyView.findViewById(R.id.bt_go_square);
    }

    public void loadFocusData(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // A refresh sends an empty lastTime and page 1, ignoring the stored cursor.
        if (isRefresh) {
            params.put("lastTime", "");
            params.put("pageNum", "1");
        } else {
            params.put("lastTime", String.valueOf(mLastTime));
            params.put("pageNum", String.valueOf(mPageFocusNum));
        }
        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_HOME, DataBean.class, params, new NetWorkResponseListener<DataBean>() {
            @Override
            public void requestCompleted(DataBean response) {
                // Both indicators are stopped first, so a null response or null data still ends
                // the spinners.
                mFreshFL.refreshComplete();
                mFocusDynamicListRV.loadComplete();
                // Stays 0 unless a refresh finds a non-pinned head entry. A 0 skips the ID update
                // at the end of the success path, but the empty-refresh branch writes it as is.
                int newsID = 0;
                if (response != null) {
                    FollowProductBean data = response.getData();
                    if (data != null) {
                        if (!KKUtils.listIsEmpty(data.getTotalDynamics())) {
                            // The cursor is updated on both refresh and load-more, before the
                            // empty and pinned checks.
                            mLastTime = data.getTotalDynamics().get(data.getTotalDynamics().size() - 1).getDynamict().getCreateTime();
                            if (isRefresh) {
                                // When the head entry is not pinned it is the newest item, and its
                                // time and ID are recorded. Otherwise it is pinned, so the flag
                                // and ID are saved and the second entry becomes the newest item.
                                if (data.getTotalDynamics().get(0).getDynamict().getTopType() != 1) {
                                    PreferenceUtils.getInstance().setLastFocusDynamicNewsTime(data.getTotalDynamics().get(0).getDynamict().getCreateTime());
                                    newsID = data.getTotalDynamics().get(0).getDynamict().getId();
                                    hasTopData = false;

                                } else {
                                    hasTopData = true;
                                    topDataID = data.getTotalDynamics().get(0).getDynamict().getId();
                                    // When the pinned entry is the only item, the empty view is
                                    // shown and the method returns before the adapter and page
                                    // counter change.
                                    if (data.getTotalDynamics().size() > 1) {
                                        PreferenceUtils.getInstance().setLastFocusDynamicNewsTime(data.getTotalDynamics().get(1).getDynamict().getCreateTime());
                                        newsID = data.getTotalDynamics().get(1).getDynamict().getId();
                                    } else {
                                        showEmptyView(true);
                                        return;
                                    }
                                }
                            }
                            showEmptyView(false);
                            List<TotalDynamicBean> totalDynamics = data.getTotalDynamics();

                            if (hasTopData) {
                                // Walks from the last entry down to index 0; on a refresh index 0
                                // is the pinned item itself and is skipped. The first copy of the
                                // pinned item found is removed and hasTopData is cleared; while no
                                // copy turns up, the flag stays set for later pages.
                                for (int i = data.getTotalDynamics().size() - 1; i >= (isRefresh ? 1 : 0); i--) {
                                    if (topDataID == data.getTotalDynamics().get(i).getDynamict().getId()) {
                                        data.getTotalDynamics().remove(i);
                                        hasTopData = false;
                                        break;
                                    }
                                }
                            }
                            List<TotalDynamicBean> resultList = KKHDataUtils.getFocusDynamicList(data, PreferenceUtils.getInstance().getDynamicLastNewsID(), isRefresh);
                            if (newsID != 0) {
                                PreferenceUtils.getInstance().setDynamicLastNewsID(newsID);
                            }
                            if (isRefresh) {
                                mAdapter.setData(resultList);
                                // Page 1 is now shown, so the next load-more asks for page 2. The
                                // parent's red dot on tab 0 is hidden.
                                mPageFocusNum = 2;
                                ((DynamicFragment) getParentFragment()).setTabRedDotVisibility(0, View.GONE);
                            } else {
                                mAdapter.addData(resultList);
                                // The counter advances only when the page had entries. An empty
                                // page leaves it unchanged, so the next attempt asks for the same
                                // page.
                                mPageFocusNum++;
                            }
                        } else {
                            // On an empty refresh the empty view is shown, the stored time is
                            // reset to 0, and the stored ID is set to newsID, which is still 0 on
                            // this path.
                            if (isRefresh) {
                                showEmptyView(true);
                                PreferenceUtils.getInstance().setLastFocusDynamicNewsTime(0);
                                PreferenceUtils.getInstance().setDynamicLastNewsID(newsID);
                            } else {
                                // An empty load-more page only shows a toast; the list and page
                                // counter stay as they are.
                                ToastUtil.showToastText("没有更多数据了哦~");
                            }
                        }
                    } else {
                        // A null data object shows the empty view only on refresh. On load-more
                        // the current list stays.
                        if (isRefresh) {
                            showEmptyView(true);
                        }
                    }
                }
            }


            @Override
            public void requestError(BaseBean baseBean) {
                // Errors only stop the indicators and leave the list, cursor and page counter as
                // they were, so the same request can be repeated.
                mFreshFL.refreshComplete();
                mFocusDynamicListRV.loadComplete();
            }

            @Override
            public void netWorkError() {
                mFreshFL.refreshComplete();
                mFocusDynamicListRV.loadComplete();
            }
        });
    }

    @Override
    public void changeTab(int position) {
        ((DynamicFragment) getParentFragment()).changeTab(position);
    }

    /**
     * 删除动态
     *
     * @param momentID
     */
    public void removeDynamic(int momentID, int position) {
        // The position is checked against the adapter size before the delete call. After the
        // server confirms, the row is removed, and the empty view is shown when removeData returns
        // true.
        if (position < mAdapter.getItemCount()) {
            NewInteractionUtils.deleteMoment(momentID, response -> {
                ToastUtil.showToastText("删除成功");
                if (mAdapter.removeData(position)) {
                    showEmptyView(true);
                }
            });
        }

    }

    /**
     * 是否要显示空页面
     *
     * @param flag
     */
    private void showEmptyView(boolean flag) {
        // Showing the empty view hides the list and the parent's red dot on tab 0. Hiding it shows
        // the list again.
        if (flag) {
            mEmptyView.setVisibility(View.VISIBLE);
            mFocusDynamicListRV.setVisibility(View.GONE);
            ((DynamicFragment) getParentFragment()).setTabRedDotVisibility(0, View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mFocusDynamicListRV.setVisibility(View.VISIBLE);
        }
    }
}
