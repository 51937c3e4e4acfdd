/*
 * Lets the signed-in user pick one of their products and push it to the home page, or shows the
 * product already recommended today. On start it asks the server whether a recommendation exists.
 * The answer, kept in recommended, decides whether the recommended view or the refreshable product
 * grid is visible, and it also gates pull-to-refresh and load-more. The grid is filled page by
 * page through getMyProductFromNet, whose pageNum advances after each successful page. Pushing a
 * selected product calls the server and, on success, re-runs the startup check so the screen can
 * switch to the recommended view.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.HotProduct;
import com.zenvoro.kkh.bean.RecommendedProduct;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.GoHomeRecommendedView;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreHeaderGridView;
import com.zenvoro.kkh.view.MySwipeRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GoHomeActivity extends BaseActivity {

    @ViewInject(R.id.grid_view)
    private LoadMoreHeaderGridView mGridView;
    @ViewInject(R.id.ll_want_go_home)
    private View llWantGoHome;
    @ViewInject(R.id.go_home_recommended_view)
    private GoHomeRecommendedView goHomeRecommendedView;
    @ViewInject(R.id.head_view)
    private HeadView mHeadView;
    @ViewInject(R.id.swipe_layout)
    private MySwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Lives in the grid's header, not in the activity layout. It is assigned by initListView, so
     * it is null until initView has run, and it is shown only when the first page comes back
     * empty.
     */
    private View llCamera;

    private GoChoicelyAdapter goHomeAdapter;
    /**
     * Next page to request. It is reset to 1 on a first load and bumped only after a successful
     * response with a non-null list.
     */
    private int pageNum = 1;
    /**
     * Set from each checkChoicely response. While true, pull-to-refresh only stops the spinner and
     * load-more does nothing.
     */
    private boolean recommended;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.go_home_activity);
        ViewUtils.inject(this);
        // The pop is dismissed by whichever callback ends the load: the recommended branch, the
        // failure listener, or either product-list callback.
        showNetWorkPop();
        // Must run before checkChoicely, because the list callbacks use goHomeAdapter and
        // llCamera.
        initListView();
        checkChoicely();
    }

    /**
     * PS: 显示用户选中的宝贝
     * PC: InteractionUtil, dismissNetWorkPop, GsonUtil, setView, setVisibility
     * PA: none
     */
    private void checkChoicely() {
        InteractionUtil.getInstance().checkTodayChoicely(
                result -> {
                    recommended = GsonUtil.getBoolean(result, "recommended");

                    // A recommended product hides both the push button and the grid; otherwise the
                    // grid is shown and page 1 is loaded. On failure no visibility is changed.
                    if (recommended) {
                        RecommendedProduct recommendedProduct = GsonUtil.jsonToBean(result, RecommendedProduct.class);

                        goHomeRecommendedView.setVisibility(View.VISIBLE);
                        llWantGoHome.setVisibility(View.GONE);
                        mySwipeRefreshLayout.setVisibility(View.GONE);
                        goHomeRecommendedView.setView(recommendedProduct);
                        dismissNetWorkPop();
                    } else {
                        llWantGoHome.setVisibility(View.VISIBLE);
                        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
                        goHomeRecommendedView.setVisibility(View.GONE);
                        getMyProductFromNet(true);
                    }
                },
                new InteractionUtil.InteractionFailureListener() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissNetWorkPop();
                    }
                });
    }

    /**
     * PS: 获取我的宝贝列表
     * PC: InteractionUtil, GsonUtil, ToastUtil, dismissNetWorkPop, loadComplete
     * PA: pageNum
     */
    private void getMyProductFromNet(final boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        // The user id is read from stored preferences and concatenated into a string for the
        // request.
        InteractionUtil.getInstance().getUnSaleProduct("" + PreferenceUtils.getInstance(baseContext).readNewUserInfo().userId,
                pageNum,
                (result) -> {
                    // Spinner and load-more state are reset before the code check, so they also
                    // end when the server reports an error code.
                    mySwipeRefreshLayout.setRefreshing(false);
                    mGridView.loadComplete();
                    dismissNetWorkPop();
                    if ("success".equals(GsonUtil.getCode(result))) {
                        HotProduct hotProduct = GsonUtil.jsonToBean(result, HotProduct.class);
                        if (hotProduct.list != null) {
                            // A first load replaces the adapter data and toggles the header. An
                            // empty list shows the camera entry and hides the push button, and a
                            // non-empty one does the reverse. Later pages are appended.
                            if (isFirst) {
                                if (hotProduct.list.size() > 0) {
                                    llCamera.setVisibility(View.GONE);
                                    llWantGoHome.setVisibility(View.VISIBLE);
                                } else {
                                    llCamera.setVisibility(View.VISIBLE);
                                    llWantGoHome.setVisibility(View.GONE);
                                }
                                goHomeAdapter.setData(hotProduct.list);
                            } else {
                                goHomeAdapter.addAllItem(hotProduct.list);
                            }
                            // After page 1 succeeds pageNum is 2, so the next load-more asks for
                            // page 2. A null list leaves it unchanged, so the same page is asked
                            // for again.
                            pageNum++;
                        }
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(result));
                    }
                }, (error, msg) -> {
                    mySwipeRefreshLayout.setRefreshing(false);
                    dismissNetWorkPop();
                });
    }

    @Override
    protected void setViewEvent() {
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            // Both branches wait one second. The recommended branch then waits another second
            // before only hiding the spinner, since nothing is reloaded.
            KKHApplicationLike.getMainThreadHandler().postDelayed(() -> {
                if (!recommended) {
                    getMyProductFromNet(true);
                } else {
                    KKHApplicationLike.getMainThreadHandler().postDelayed(() -> {
                        mySwipeRefreshLayout.setRefreshing(false);
                    }, 1000);
                }
            }, 1000);
        });

        mGridView.setLoadMoreDataListener(() -> {
            if (!recommended) {
                getMyProductFromNet(false);
            }
        });

        RxViewUtil.clickEvent(llWantGoHome, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                pushProductToNet();
            }
        });

        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // The grid position is shifted by 2 before it is used as the adapter index; for
            // example, position 3 selects adapter item 1. The adapter is then redrawn to show the
            // new selection.
            goHomeAdapter.setSelectItem(position - 2);
            goHomeAdapter.notifyDataSetChanged();
        });

        RxViewUtil.clickEvent(llCamera, new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                // Sends a broadcast with action to_publish_fragment and closes this screen,
                // leaving the next step to whatever receiver handles that action.
                intent.setAction("to_publish_fragment");
                baseContext.sendBroadcast(intent);
                ActivityUtil.finishActivity(baseContext);
            }
        });

        mHeadView.setLeftClickListener(() -> ActivityUtil.finishActivity(baseContext));
    }

    /**
     * PS: 将宝贝推到首页
     * PC: InteractionUtil, ToastUtil, checkForSuccess
     */
    private void pushProductToNet() {
        // No selection (index -1 or lower) and a product with status 4 both get the same prompt
        // and send nothing.
        if (goHomeAdapter.getSelectItem() <= -1) {
            ToastUtil.showToastText("请勾选需要上首页的宝贝");
        } else if (goHomeAdapter.getItem(goHomeAdapter.getSelectItem()).status == 4) {
            ToastUtil.showToastText("请勾选需要上首页的宝贝");
        } else {
            InteractionUtil.getInstance().getRecommendProduct(goHomeAdapter.getItem(goHomeAdapter.getSelectItem()).id,
                    (result) -> {
                        if (GsonUtil.checkForSuccess(result)) {
                            // Only on success: re-running the check switches the screen to the
                            // recommended view when the server now reports one.
                            checkChoicely();
                        }
                    });
        }
    }

    private void initListView() {

        // Inflated without a parent and added as a grid header; llCamera is looked up inside it.
        View headView = LayoutInflater.from(baseContext).inflate(R.layout.go_home_head_view, null);
        mGridView.addHeaderView(headView);
        llCamera = headView.findViewById(R.id.ll_camera);

        goHomeAdapter = new GoChoicelyAdapter(this);
        mGridView.setAdapter(goHomeAdapter);
    }

    /**
     * Starts this screen from the given activity through ActivityUtil.
     */
    public static void newActivity(Activity mContext) {
        Intent intent = new Intent(mContext, GoHomeActivity.class);
        ActivityUtil.startActivity(mContext, intent);
    }
}
