/*
 * Shows a paged list of recommended users with pull-to-refresh and load-more. getData(true) resets
 * to page 1 and replaces the adapter contents, while getData(false) appends the next page. Both
 * the success and the failure callbacks end the load-more and refresh indicators. Tapping a row
 * opens PersonalWardrobeActivity for that user's id. Both the header back and the system back call
 * PhoneUtils.KKHCustomHitBuilder with the same back-event arguments.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.person.SearchHotUserAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MoreAttentionUserActivity extends BaseActivity {
    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;
    private SearchHotUserAdapter mAdapter;
    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;
    private LikePersonListBean mLikePersonList;
    /**
     * Next page to request. It is reset to 1 by a first load and advanced only after a successful
     * response, so a failed request retries the same page.
     */
    private int pageNum = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        // Must follow setContentView, because injection looks the annotated fields up in the
        // inflated layout, and must precede any use of them.
        ViewUtils.inject(this);
        mHeadView.setTitleText("编辑推荐");
        initListView();
        getData(true);
    }

    private void getData(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }

        // The isFirst flag decides both the page reset above and whether the result replaces or
        // extends the list below.
        InteractionUtil.getInstance().recommendMore(pageNum
                , (String result) -> {
                    if (GsonUtil.checkForSuccess(result)) {
                        mLikePersonList = GsonUtil.jsonToBean(result, LikePersonListBean.class);
                        if (isFirst) {
                            // The adapter is created once on the first successful first-page load;
                            // later refreshes swap its data instead.
                            if (mAdapter == null) {
                                mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(mLikePersonList.list);
                            }
                        } else {
                            // An empty page appends nothing, but pageNum still advances below.
                            if (mLikePersonList.list.size() > 0) {
                                mAdapter.addAllItem(mLikePersonList.list);
                            }
                        }
                        // Example: a refresh loads page 1 and sets pageNum to 2, so the next
                        // load-more asks for page 2.
                        pageNum++;
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                    // Runs after success and after a server error alike, so both indicators are
                    // released and can trigger again.
                    mListView.loadComplete();
                    mySwipeRefreshLayout.refreshComplete();
                }
                , (HttpException error, String msg) -> {
                    mListView.loadComplete();
                    mySwipeRefreshLayout.refreshComplete();
                });
    }

    private void initListView() {
        mListView.setLoadMoreDataListener(() -> {
            getData(false);
        });

        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });

        mHeadView.setLeftClickListener(() -> {
            PhoneUtils.KKHCustomHitBuilder("focus_editor_recommend_back", 0L, "关注-编辑推荐-更多推荐-用户列表", "关注_编辑推荐_返回", "关注", "关注");
            ActivityUtil.finishActivity(baseContext);
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows with a null item are ignored: no event is sent and no screen opens.
            if (mAdapter.getItem(position) != null) {
                PhoneUtils.KKHCustomHitBuilder("focus_editor_recommend_user_home_page", 0L, "关注-编辑推荐-更多推荐-用户列表", "关注_编辑推荐_用户主页", "关注", "用户主页");
                PersonalWardrobeActivity.newActivity(baseContext, mAdapter.getItem(position).userId);
            }
        });
    }

    public static void newActivity(Activity mActivity) {
        ActivityUtil.startActivity(mActivity, new Intent(mActivity, MoreAttentionUserActivity.class));
    }

    /**
     * super finishes the activity first; the header back button does not come through here, so
     * each path sends the event once.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PhoneUtils.KKHCustomHitBuilder("focus_editor_recommend_back", 0L, "关注-编辑推荐-更多推荐-用户列表", "关注_编辑推荐_返回", "关注", "关注");
    }
}
