/*
 * Shows the list of users the logged-in user follows, loaded page by page from the network into a
 * SearchHotUserAdapter, with pull-to-refresh reloading page 1 and load-more appending the next
 * page. When opened from a push with extras, initView may send a user who is not logged in to
 * phone verification and set Constants.pushLogin. While that flag is set, getFocusPerson sends no
 * request. onResume clears the flag when the user comes back, then either finishes or loads the
 * data. pageNum is shared by refresh and load-more, and leaving through the header or the back key
 * returns result code 6.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.LikePersonListBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.SearchHotUserAdapter;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

@SuppressWarnings("unchecked")
public class AttentionActivity extends BaseActivity {

    @ViewInject(R.id.refresh_layout)
    private KKHPtrFrameLayout mySwipeRefreshLayout;                        //下拉刷新控件

    @ViewInject(R.id.list_view)
    private LoadMoreListView mListView;

    @ViewInject(R.id.head_view)
    private HeadView mHeadView;

    @ViewInject(R.id.empty_content)
    private View emptyContent;                                  //空白页面的共有内容

    /**
     * Created on the first successful first-page response; later first-page responses only replace
     * its data.
     */
    private SearchHotUserAdapter mAdapter;

    /**
     * Next page to request, counting from 1.
     */
    private int pageNum = 1;
    /**
     * Lets onResume skip the resume that follows creation, before the verification screen opened
     * in initView has returned.
     */
    private boolean firstStart = true;

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_like);
        ViewUtils.inject(this);
        mHeadView.setTitleText("我关注的人");
        // Both network callbacks dismiss this popup.
        showNetWorkPop();

        String pushId = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            pushId = bundle.getString("push_id");

            // This activity stays underneath the verification screen, and onResume picks up when
            // the user returns.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }

            // Extras without a pushBean clear the flag again even if it was just set, so data
            // still loads and onResume will not finish the activity.
            if (pushBean == null) {
                Constants.pushLogin = false;

            }
            if (pushId != null && !pushId.isEmpty()) {
                PhoneUtils.KKHCustomHitBuilder("push_" + pushId, 0, "推送", "推送消息_" + pushId, null, null);
            }
        }

    }

    @Override
    public void getDataFromNet() {
        getFocusPerson(true);
    }

    /**
     * 获取关注用户
     */
    private void getFocusPerson(boolean isFirst) {
        // Example: after two loaded pages pageNum is 3; a refresh resets it to 1, so page 1
        // replaces the list.
        if (isFirst) pageNum = 1;
        // No request is made while the flag is set; onResume calls getDataFromNet again once it is
        // cleared.
        if (!Constants.pushLogin) {
            InteractionUtil.getInstance().getFocusPerson(pageNum, PreferenceUtils.getInstance().readNewUserInfo().userId + "",
                    (String result) -> {
                        mListView.setVisibility(View.VISIBLE);
                        emptyContent.setVisibility(View.GONE);
                        if (GsonUtil.checkForSuccess(result)) {
                            LikePersonListBean mLikePersonList = GsonUtil.jsonToBean(result, LikePersonListBean.class);
                            if (isFirst) {
                                if (mAdapter == null) {
                                    mAdapter = new SearchHotUserAdapter(baseContext, mLikePersonList.list);
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setData(mLikePersonList.list);
                                }
                            } else {
                                // Later pages are appended only when non-empty, which leaves the
                                // current rows as they are at the end of the data.
                                if (mLikePersonList.list.size() > 0)
                                    mAdapter.addAllItem(mLikePersonList.list);
                            }
                            // Only success advances the page: after page 1 succeeds pageNum is 2,
                            // and a failed load-more asks for the same page next time.
                            pageNum++;
                        } else {
                            // The server message is shown only to logged-in users.
                            if (ActivityUtil.isLoginUser())
                                ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }

                        // Both indicators are ended on success and on failure, so further pulls
                        // and load-more calls can start.
                        mySwipeRefreshLayout.refreshComplete();
                        mListView.loadComplete();
                        dismissNetWorkPop();
                        // This sets the final visibility from the row count, overriding the
                        // visibility set at the start of the callback.
                        setEmptyPage();
                    },
                    (HttpException error, String msg) -> {
                        mListView.loadComplete();
                        mySwipeRefreshLayout.refreshComplete();
                        dismissNetWorkPop();

                        // On a network error the empty view is shown without setEmptyPage, so it
                        // keeps whatever text it already had.
                        mListView.setVisibility(View.GONE);
                        emptyContent.setVisibility(View.VISIBLE);
                    });
        }

    }


    @Override
    protected void setViewEvent() {
        // isFirst false keeps pageNum and appends the next page.
        mListView.setLoadMoreDataListener(() -> getFocusPerson(false));
        mySwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getFocusPerson(true);
            }
        });

        mHeadView.setLeftClickListener(() -> {
            // Result code 6 reaches a caller that used the requestCode variant of newActivity;
            // onBackPressed returns the same code.
            setResult(6);
            finish();
            PhoneUtils.KKHCustomHitBuilder("my_attention_list_back",0,"个人主页－我的关注","个人主页_我的关注_返回",null,"个人主页");
        });

        mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // Opens the wardrobe page of the tapped user, by that user's id, when the row has an
            // item.
            if (mAdapter.getItem(position) != null) {
                PhoneUtils.KKHCustomHitBuilder("my_attention_homepage",0,"个人主页-我的关注","个人主页_我的关注_用户主页",null,"用户主页");
                int my = PreferenceUtils.getInstance().readNewUserInfo().userId;
                int other = mAdapter.getItem(position).userId;
                PersonalWardrobeActivity.newActivity(baseContext, mAdapter.getItem(position).userId);
            }
        });

    }

    /**
     * 空白页面
     */
    private void setEmptyPage() {
        TextView bottomTv = (TextView) emptyContent.findViewById(R.id.empty_bottom_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        TextView tvBtn = (TextView) emptyContent.findViewById(R.id.empty_btn);

        bottomTv.setText(getResources().getString(R.string.my_empty_focus));
        bottomTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);

        tvBtn.setText(getResources().getString(R.string.editor_recommend));
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorRecommendActivity.newActivity(AttentionActivity.this);
            }
        });
        // An empty list is replaced by the empty view, whose button opens the editor
        // recommendations.
        if(mListView.getCount() > 0){
            emptyContent.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }else{
            emptyContent.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }


    /**
     * 提供启动新页面的方法
     */
    public static void newActivity(Activity mActivity, int i) {
        Intent mIntent = new Intent(mActivity, AttentionActivity.class);
        mActivity.startActivityForResult(mIntent, i);
    }

    public static void newActivity(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, AttentionActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    public void onBackPressed() {
        setResult(6);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: initView opens verification and the first resume only clears firstStart; when the
        // user returns, the next resume clears the flag, then finishes if still not logged in or
        // loads the list.
        if (Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    getDataFromNet();
                }
            }
            firstStart = false;
        }
    }
}
