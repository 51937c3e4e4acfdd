/*
 * Shows a paged list of recommended users that reloads on pull-to-refresh, appends on load-more
 * and opens a user's wardrobe on item tap. When opened from a push with extras and the user isn't
 * logged in, it starts phone verification and sets the shared Constants.pushLogin flag, which
 * makes getData skip every request. onResume then waits for the second resume, which comes after
 * returning from verification. There it clears the flag and either finishes the screen or loads
 * page one, depending on whether the user is now logged in.
 */
package com.zenvoro.kkh.focus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.EditorRecommendBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 小编推荐
 */
public class EditorRecommendActivity extends BaseActivity {
    private KKHPtrFrameLayout mSwipeLayout;
    private LoadMoreListView mListView;
    private EditorRecommendAdapter mAdapter;
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a successful response.
     */
    private int pageNum;
    /**
     * Only cleared inside onResume while pushLogin is set, so the first resume after the
     * verification screen is launched is skipped.
     */
    private boolean firstStart = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.editor_recommend_activity);
        mListView = (LoadMoreListView) findViewById(R.id.list_view);
        mSwipeLayout = (KKHPtrFrameLayout) findViewById(R.id.fresh_layout);
        mAdapter = new EditorRecommendAdapter(baseContext);
        mListView.setAdapter(mAdapter);
        // The popup is dismissed in both the success and error callbacks of getData.
        showNetWorkPop();
        String aLiId=null;
        Bundle bundle =  getIntent().getExtras();
        if(bundle!=null) {
            PushBean pushBean = (PushBean)bundle.getSerializable("pushBean");
             aLiId=bundle.getString("push_id");
            // A bundle with no pushBean still triggers verification here, but the flag is cleared
            // just below, so loading is not blocked in that case.
            if(!ActivityUtil.isLoginUser()) {
                Constants.pushLogin =true;
                Intent intent=new Intent(this,PhoneVerificationActivity.class);
                startActivity(intent);
            }
            if(pushBean==null){
                Constants.pushLogin = false;
            }
        }
        // The analytics hit is sent only for a non-empty push id; a missing or empty "push_id"
        // sends nothing.
        if(aLiId!=null&&!aLiId.isEmpty()){
            PhoneUtils.KKHCustomHitBuilder("push_"+aLiId, 0, "推送", "推送消息_"+aLiId, null, null);
        }
    }

    public static void newActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, EditorRecommendActivity.class);
        mActivity.startActivity(intent);
    }

    public static void newActivity(Context mActivity) {
        Intent intent = new Intent(mActivity, EditorRecommendActivity.class);
        mActivity.startActivity(intent);
    }


    @Override
    public void getDataFromNet() {
        getData(true);
    }

    /**
     * With first set, the page is reset and the adapter replaced; otherwise the current page is
     * appended. For example, a refresh requests page 1 and leaves pageNum at 2, and the next
     * load-more requests page 2 and leaves it at 3.
     */
    private void getData(final boolean first) {
        if(first)
            pageNum=1;
        // Nothing is requested while a push login is pending, and the list and refresh indicators
        // are left untouched.
        if(!Constants.pushLogin) {
            InteractionUtil.getInstance().getEditorRecommendUser(pageNum, (result) -> {
                if (GsonUtil.checkForSuccess(result)) {
                    EditorRecommendBean editorRecommendBean = GsonUtil.jsonToBean(result, EditorRecommendBean.class);
                    if (first) {
                        mAdapter.setData(editorRecommendBean.list);
                    } else if (editorRecommendBean.list.size() > 0) {
                        mAdapter.addAllData(editorRecommendBean.list);
                    }
                    pageNum++;
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
                mListView.loadComplete();
                mSwipeLayout.refreshComplete();
                dismissNetWorkPop();
            }, (error, msg) -> {
                mListView.loadComplete();
                mSwipeLayout.refreshComplete();
                dismissNetWorkPop();
            });
        }

    }

    @Override
    protected void setViewEvent() {
        mListView.setLoadMoreDataListener(() -> getData(false));
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.iv_back), () -> {PhoneUtils.KKHCustomHitBuilder("editor_recommend_back", 0, "小编推荐", "小编推荐_返回", null,null );finish();});
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            PhoneUtils.KKHCustomHitBuilder("editor_recommend_person", 0, "小编推荐", "小编推荐_头像", null,null );
            // The tapped row's bean supplies the user id for the wardrobe screen.
            PersonalWardrobeActivity.newActivity(baseContext,  mAdapter.getItem(position).user.userId);
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        if(Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                // Still not logged in after returning from verification means the user backed out,
                // so the screen closes instead of loading.
                if(!ActivityUtil.isLoginUser()) {
                    EditorRecommendActivity.this.finish();
                }else {
                    getData(true);
                }
            }
            firstStart=false;
        }
    }
}
