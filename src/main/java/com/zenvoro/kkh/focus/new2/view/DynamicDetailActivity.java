/*
 * Shows one moment together with its paged comment list, a comment or reply input box with an
 * emoji panel, and menus to delete, report or share the moment. initView runs four steps in order:
 * find the views, read the launch extras (and send a user who is not logged in to login), set the
 * layout manager, then wire listeners. A refresh fetches the detail first and builds a new adapter
 * in that callback, and only then requests comment page 1. Each later page is appended through
 * pageNum. mReplyCommentId decides whether Send posts a new comment or a reply.
 * Constants.pushLogin and firstStart make onResume reload or close the screen after a login
 * detour.
 */
package com.zenvoro.kkh.focus.new2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.focus.new2.adapter.DynamicDetailAdapter;
import com.zenvoro.kkh.focus.new2.model.DynamicDetailBean;
import com.zenvoro.kkh.focus.new2.model.DynamicDetailCommentBean;
import com.zenvoro.kkh.focus.new2.model.TotalDynamicBean;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.view.FeedActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.DeleteAndReplyCommentPop;
import com.zenvoro.kkh.view.DeleteCommentPop;
import com.zenvoro.kkh.view.FeedBackPop;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.SharePop;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.HashMap;
import java.util.Map;

/**
 * The root layout-change callback treats a large change in the root view's bottom edge as the soft
 * keyboard opening or closing. The two emoji callbacks come from the EmojiconsFragment added in
 * addEmojFragment, and each one edits mEditText.
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnLayoutChangeListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        EmojiconGridFragment.OnEmojiconClickedListener {
    /**
     * Read from the extra named by DYNAMIC_TYPE and defaulting to DYNAMIC_TYPE_NORMAL. It only
     * picks the analytics labels for Back and Send. None of the launch helpers below put this
     * extra, so those launches always get NORMAL.
     */
    private int dynamicType; //动态类型
    private final String DYNAMIC_TYPE = "dynamicType";
    public static final int DYNAMIC_TYPE_NORMAL = 1;
    public static final int DYNAMIC_TYPE_NEW = 2;

    private HeadView mHeadView;
    private KKHPtrFrameLayout mPtrFL;
    private LoadMoreRecyclerView mLoadMoreRV;
    private DynamicDetailAdapter mAdapter;
    private DeleteAndReplyCommentPop mDeleteAndReplyCommentPop;
    private FeedBackPop mFeedBackPop;
    private DeleteCommentPop mDeletePop;
    /**
     * Owner of the moment, -1 until the detail response arrives. It is compared with the current
     * user's id to choose between the owner and viewer menus.
     */
    private int userID = -1;
    /**
     * Read from the "momentId" extra. -1 means no moment was given, and getData then finishes the
     * activity.
     */
    private int momentID = -1;
    /**
     * Next comment page to request, starting at 1. A refresh resets it to 1, and only a successful
     * page load increments it, so after an error the same page is requested again.
     */
    private int pageNum = 1;
    /**
     * Cleared after the first successful refresh, so the keyboard pops up automatically only once,
     * not on every pull-to-refresh.
     */
    private boolean commentLocation;   // true 获取焦点， false 不获取焦点
    private String tag; // 用于更新列表数据时的标记
    /**
     * -1 means Send posts a new comment on the moment. Any other value makes Send reply to that
     * comment. It is reset to -1 when the keyboard closes while the emoji panel is hidden.
     */
    private int mReplyCommentId = -1;   // 回复对应评论的id
    private int maxCommentTxtNum = 200; // 评论文字最大数量
    /**
     * Page size sent as pageSize. A page with fewer items than this marks the end of the list.
     */
    private int commentNumInOnePage = 8; // 每次请求评论的数量
    /**
     * Together with tag, this is handed to the adapter and used in the delete broadcast. -1 means
     * no position was passed.
     */
    private int position = -1;
    /**
     * hideFocus and unableFocus are only forwarded to the adapter's constructor.
     */
    private boolean hideFocus = false;
    private boolean unableFocus = false;
    /**
     * Lets onResume skip its first run after a push login starts, so the reload or finish happens
     * only when the user comes back from the login screen.
     */
    private boolean firstStart = true;

    private EmojiconEditText mEditText;
    private TextView mSendTv;
    private RelativeLayout rootView;
    private ImageView mEmojiBtn;
    private RelativeLayout mEmojiContent, mInputMask;

    /**
     * getView must run before getData, because getData may already set a reply hint on mEditText.
     * bindEvent needs every view found.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        getView();
        getData();
        setView();
        bindEvent();
    }

    private void getView() {
        // The layout must be inflated before any findViewById call, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_focus_dynamic_detail);
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mPtrFL = (KKHPtrFrameLayout) findViewById(R.id.fresh_view);
        mLoadMoreRV = (LoadMoreRecyclerView) findViewById(R.id.loadMoreRV);
        mEditText = (EmojiconEditText) findViewById(R.id.dynamic_detail_comment_edit);
        mSendTv = (TextView) findViewById(R.id.dynamic_detail_send_comment);
        rootView = (RelativeLayout) findViewById(R.id.dynamic_detail_content);
        mInputMask = (RelativeLayout) findViewById(R.id.input_mask);
        mEmojiContent = (RelativeLayout) findViewById(R.id.dynamic_detail_emoji_content);
        mEmojiBtn = (ImageView) findViewById(R.id.dynamic_detail_emoji_btn);
    }

    private void getData() {
        // Each extra falls back to the same default the fields start with, so a missing extra
        // leaves the matching feature off.
        dynamicType = getIntent().getIntExtra(DYNAMIC_TYPE, DYNAMIC_TYPE_NORMAL);
        commentLocation = getIntent().getBooleanExtra("commentLocation", false);
        tag = getIntent().getStringExtra("tag");
        position = getIntent().getIntExtra("position", -1);
        mReplyCommentId = getIntent().getIntExtra("replyCommentId", -1);
        momentID = getIntent().getIntExtra("momentId", -1);
        hideFocus = getIntent().getBooleanExtra("hideFocus", false);
        unableFocus = getIntent().getBooleanExtra("unableFocus", false);
        //推送进入时 如果用户没有登录先登录
        if (momentID == -1) {
            finish();
        } else {
            // The reply hint is shown only when both a reply target id and a non-empty user name
            // were passed. The overload that takes replyCommentId and userName supplies both.
            if (mReplyCommentId != -1
                    && !TextUtils.isEmpty(getIntent().getStringExtra("userName"))) {
                mEditText.setHint("回复:" + getIntent().getStringExtra("userName"));
            }
            // Extras are present whenever momentId was found. In that case a non-empty push_id is
            // recorded as a push hit. A user who is not logged in gets pushLogin set and the phone
            // verification screen opened. A logged-in user with no pushBean has the flag cleared.
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
                String pushId = bundle.getString("push_id");
                if (pushId != null && !pushId.isEmpty()) {
                    PhoneUtils.KKHCustomHitBuilder("push_" +  pushId, 0,
                            "推送", "推送消息_" + pushId, null, null);
                }
                if(!ActivityUtil.isLoginUser()){
                    Constants.pushLogin = true;
                    Intent intent = new Intent(this, PhoneVerificationActivity.class);
                    this.startActivity(intent);
                }
                if(pushBean == null && ActivityUtil.isLoginUser()){
                    Constants.pushLogin = false;
                }
            }else{
                if(!ActivityUtil.isLoginUser()){
                    Constants.pushLogin = true;
                    Intent intent = new Intent(this, PhoneVerificationActivity.class);
                    this.startActivity(intent);
                }
            }
        }
    }

    private void setView() {
        mLoadMoreRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    private void bindEvent() {
        // Pull-to-refresh goes through getDataFromNet, so it reloads both the detail and the first
        // comment page.
        mPtrFL.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromNet();
            }
        });
        mHeadView.setLeftClickListener(() -> {
            if (dynamicType == DYNAMIC_TYPE_NORMAL) {
                PhoneUtils.KKHSimpleHitBuilder("普通动态详情_返回", "普通动态详情");
            } else {
                PhoneUtils.KKHSimpleHitBuilder("上新动态详情_返回", "上新动态详情");
            }
            finish();
        });
        // The owner gets the delete menu and everyone else gets the feedback/report menu. Before
        // the detail loads, userID is still -1.
        mHeadView.setRightClickListener(() -> {
            PhoneUtils.KKHSimpleHitBuilder("动态详情_更多点", "所有动态详情");
            if (userID == PreferenceUtils.getInstance().getUserId()) {
                showDeletePop();
            } else {
                showFeedBackPop();
            }
        });
        mHeadView.setRightSecondListener(() -> {
            PhoneUtils.KKHSimpleHitBuilder("动态详情_分享", "所有动态详情");
            share();
        });
        // Load-more asks only for the next comment page. The detail and adapter are kept.
        mLoadMoreRV.setLoadMoreDataListener(() -> loadData(false));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the trimmed text is non-empty. Text longer than 200
                // after trimming is cut to its first 200 characters and written back, which also
                // drops leading and trailing spaces. The setText call fires this watcher again.
                // For example, 205 characters become 200, and the second pass finds 200, which is
                // not over the limit, so it stops there.
                String commentText = mEditText.getText().toString().trim();
                int commentTextLen = commentText.length();
                if (TextUtils.isEmpty(commentText)) {
                    mSendTv.setEnabled(false);
                } else {
                    mSendTv.setEnabled(true);
                }

                if (commentTextLen > maxCommentTxtNum) {
                    ToastUtil.showToastText("已超过200字");
                    commentText = commentText.substring(0, maxCommentTxtNum);
                    mEditText.setText(commentText);
                    mEditText.setSelection(maxCommentTxtNum);
                }
            }
        });

        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is what gets sent. It must only contain something besides
                // whitespace, which matches how the watcher enables the button.
                String comment = mEditText.getText().toString();
                if (!TextUtils.isEmpty(comment.trim())) {
                    if (dynamicType == DYNAMIC_TYPE_NORMAL) {
                        PhoneUtils.KKHSimpleHitBuilder("普通动态详情_发送", "普通动态详情");
                    } else {
                        PhoneUtils.KKHSimpleHitBuilder("上新动态详情_发送", "上新动态详情");
                    }
                    if (mReplyCommentId == -1) {
                        sendComment(comment);
                    } else {
                        replyComment(comment);
                    }
                }

            }
        });

        // The mask covers the list while typing. Tapping it closes both the keyboard and the emoji
        // panel.
        mInputMask.setOnClickListener(v -> {
            mInputMask.setVisibility(View.GONE);
            UIUtils.hideKeyboard(this);
            mEmojiContent.setVisibility(View.GONE);
        });

        // Lets onLayoutChange watch the root view resize as the keyboard opens and closes.
        rootView.addOnLayoutChangeListener(this);

        addEmojFragment();
        // Opening the emoji panel hides the keyboard. The root then grows, but onLayoutChange sees
        // the panel visible and keeps the draft and reply target.
        mEmojiBtn.setOnClickListener(v -> {
            mEmojiContent.setVisibility(View.VISIBLE);
            UIUtils.hideKeyboard(this);
        });
    }

    /**
     * Adds one EmojiconsFragment into the emoji container. Its key presses reach onEmojiconClicked
     * and onEmojiconBackspaceClicked on this activity.
     */
    private void addEmojFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        EmojiconsFragment fragment = new EmojiconsFragment();
        transaction.add(R.id.dynamic_detail_emoji_content, fragment);
        transaction.commit();
    }

    @Override
    public void getDataFromNet() {
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        loadDynamicDetailData(isRefresh);
    }

    /**
     * A refresh requests the detail, creates and installs a new adapter from the response, and
     * only then loads comment page 1. Comment handling calls mAdapter, which is built here. A
     * non-refresh call only fetches the next comment page into the existing adapter.
     */
    private void loadDynamicDetailData(final boolean isRefresh) {
        if (isRefresh) {
            Map<String, String> params = new HashMap<>();
            params.put("momentId", "" + momentID);
            InternetBridge.getInstance().sendPost(Constants.DYNAMIC_DETAIL,
                    DynamicDetailBean.class, params, new NetWorkResponseListener<DynamicDetailBean>() {
                        @Override
                        public void requestCompleted(DynamicDetailBean response) {
                            // The owner id is kept for menu checks. The moment's source and the
                            // launch flags configure the adapter.
                            userID = response.getData().getDynamict().getUserId();
                            mAdapter = new DynamicDetailAdapter(DynamicDetailActivity.this,
                                    userID, response.getData().getDynamict().getSource(),
                                    hideFocus, unableFocus, tag, position);
                            mLoadMoreRV.setAdapter(mAdapter);
                            mAdapter.setDynamicDetailData(response.getData());
                            loadDynamicCommentData(true);
                        }

                        @Override
                        public void requestError(BaseBean baseBean) {
                            // A detail error from the server closes the screen. A network failure
                            // only stops the refresh spinner, so the user can pull again.
                            mPtrFL.refreshComplete();
                            finish();
                        }

                        @Override
                        public void netWorkError() {
                            mPtrFL.refreshComplete();
                        }
                    });
        } else {
            loadDynamicCommentData(false);
        }
    }

    /**
     * Requests pageNum with a page size of commentNumInOnePage. On success a refresh replaces the
     * adapter's comments and a load-more appends to them. Every outcome stops both the refresh and
     * load-more indicators.
     */
    private void loadDynamicCommentData(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("momentId", "" + momentID);
        params.put("pageSize", String.valueOf(commentNumInOnePage));
        params.put("currentPage", "" + pageNum);
        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_COMMENTS_LIST,
                DynamicDetailCommentBean.class, params, new NetWorkResponseListener<DynamicDetailCommentBean>() {
                    @Override
                    public void requestCompleted(DynamicDetailCommentBean response) {
                        // The auto-focus for commentLocation happens after the first comment page,
                        // so the keyboard opens on a filled screen.
                        if (isRefresh) {
                            mAdapter.setCommentData(response.getData().getMomentComment());
                            if (commentLocation) {
                                mEditText.setFocusable(true);
                                mEditText.requestFocus();
                                UIUtils.showKeyboard(DynamicDetailActivity.this, mEditText);
                                commentLocation = false;
                            }
                        } else {
                            mAdapter.addCommentData(response.getData().getMomentComment());
                        }
                        // With 8 per page, a page of 5 sets the last-page flag. A full page of 8
                        // clears it, even if the next request then returns 0.
                        if (response.getData().getMomentComment().size() < commentNumInOnePage) {
                            mAdapter.setLastPageFlag(true);
                        } else {
                            mAdapter.setLastPageFlag(false);
                        }
                        pageNum++;
                        mPtrFL.refreshComplete();
                        mLoadMoreRV.loadComplete();
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {
                        mPtrFL.refreshComplete();
                        mLoadMoreRV.loadComplete();
                    }

                    @Override
                    public void netWorkError() {
                        mPtrFL.refreshComplete();
                        mLoadMoreRV.loadComplete();
                    }
                });
    }

    /**
     * Posts a new top-level comment. On success it reloads comment page 1 so the new comment
     * shows, then clears the input and closes the emoji panel and keyboard. Errors do nothing, so
     * the typed text stays.
     */
    private void sendComment(String comments) {
        Map<String, String> params = new HashMap<>();
        params.put("momentId", "" + momentID);
        params.put("content", comments);
        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_ADD_COMMENT,
                BaseBean.class, params, new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        loadDynamicCommentData(true);

                        mEditText.setText("");
                        mEmojiContent.setVisibility(View.GONE);
                        UIUtils.hideKeyboard(DynamicDetailActivity.this);

                        ToastUtil.showToastText("评论成功");
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * The pop is created once and reused, and its listener is set again on each show. Feedback and
     * report each open only when showGoLoginDialog returns false.
     */
    private void showFeedBackPop() {
        if (mFeedBackPop == null) {
            mFeedBackPop = new FeedBackPop(DynamicDetailActivity.this);
        }
        mFeedBackPop.show();
        mFeedBackPop.setClickPopItemListener(new FeedBackPop.OnclickPopItemListener() {
            @Override
            public void feedBack() {
                if (!InteractionUtil.getInstance().showGoLoginDialog(
                        baseContext)) {
                    FeedActivity.newActivityForAliCloud(baseContext, 201);
                }
            }

            @Override
            public void report() {
                if (!InteractionUtil.getInstance().showGoLoginDialog(
                        baseContext)) {
                    PhoneUtils.KKHSimpleHitBuilder("动态详情_举报", "所有动态详情");
                    FeedActivity.newActivity(baseContext, "举报");
                }
            }
        });
    }

    /**
     * Shown only to the moment's owner. Delete removes the whole moment and cancel only records a
     * hit.
     */
    private void showDeletePop() {
        if (mDeletePop == null) {
            mDeletePop = new DeleteCommentPop(DynamicDetailActivity.this);
        }

        mDeletePop.show();
        mDeletePop.setClickPopItemListener(new DeleteCommentPop.OnclickPopItemListener() {
            @Override
            public void clickDelete() {
                PhoneUtils.KKHSimpleHitBuilder("动态详情_删除", "所有动态详情");
                deleteDynamicDetail();
            }

            @Override
            public void clickCancel() {
                PhoneUtils.KKHSimpleHitBuilder("动态详情_删除取消", "所有动态详情");
            }
        });
    }

    /**
     * On success, a screen opened with both a tag and a position broadcasts action "dynamic" with
     * key, position and operation "delete", then shows a toast and closes. The listener has only a
     * success callback.
     */
    private void deleteDynamicDetail() {
        NewInteractionUtils.deleteMoment(momentID, new NewInteractionUtils.RequestCompletedListener() {
            @Override
            public void onSuccess(Object response) {
                if (!TextUtils.isEmpty(tag) && position != -1) {
                    Intent intent = new Intent();
                    intent.setAction("dynamic");
                    intent.putExtra("key", tag);
                    intent.putExtra("position", position);
                    intent.putExtra("operation", "delete");
                    sendBroadcast(intent);
                }

                ToastUtil.showToastText("删除成功");
                finish();
            }
        });
    }

    /**
     * Delete is shown when the current user owns the moment or wrote the comment. Reply is shown
     * for every comment not written by the current user. For example, the owner tapping another
     * user's comment gets both buttons. A viewer tapping someone else's comment gets Reply only.
     */
    public void showDeleteAndReplyCommentPop(final int senderId, final String senderName,
                                             final int commentId) {
        if (mDeleteAndReplyCommentPop == null) {
            mDeleteAndReplyCommentPop = new DeleteAndReplyCommentPop(DynamicDetailActivity.this);
        }

        if (userID == PreferenceUtils.getInstance().getUserId()) {  // 当前动态是自己的动态
            if (senderId == PreferenceUtils.getInstance().getUserId()) { // 评论者为自己，则只能删除
                mDeleteAndReplyCommentPop.hideOrShowDeleteBtn(true);
                mDeleteAndReplyCommentPop.hideOrShowReplyBtn(false);
            } else {
                mDeleteAndReplyCommentPop.hideOrShowDeleteBtn(true);
                mDeleteAndReplyCommentPop.hideOrShowReplyBtn(true);
            }
        } else {  // 当前动态不是自己的动态
            if (senderId == PreferenceUtils.getInstance().getUserId()) { // 评论者为自己，则只能删除
                mDeleteAndReplyCommentPop.hideOrShowDeleteBtn(true);
                mDeleteAndReplyCommentPop.hideOrShowReplyBtn(false);
            } else {
                mDeleteAndReplyCommentPop.hideOrShowDeleteBtn(false);
                mDeleteAndReplyCommentPop.hideOrShowReplyBtn(true);
            }
        }

        mDeleteAndReplyCommentPop.show();
        mDeleteAndReplyCommentPop.setClickPopItemListener(new DeleteAndReplyCommentPop.OnclickPopItemListener() {
            @Override
            public void clickDelete() {
                deleteComment(commentId);
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void clickReply() {
                // Switches Send into reply mode for this comment. The mode lasts until the
                // keyboard closes with the emoji panel hidden.
                mReplyCommentId = commentId;
                mEditText.setHint("回复:" + senderName);
                showSoftKeyboard();
            }
        });
    }

    /**
     * setFocusable and requestFocus come before showing the keyboard so the input has focus to
     * receive it.
     */
    public void showSoftKeyboard() {
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        UIUtils.showKeyboard(DynamicDetailActivity.this, mEditText);
    }

    /**
     * On success, comment page 1 is reloaded so the deleted comment disappears. Failures are
     * ignored.
     */
    private void deleteComment(int commentId) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", "" + commentId);
        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_DELETE_COMMENT,
                BaseBean.class, params, new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        loadDynamicCommentData(true);
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * Replies to mReplyCommentId. Success clears the input, hides the emoji panel and keyboard,
     * and reloads page 1. mReplyCommentId is not reset here; the keyboard-close branch of
     * onLayoutChange does that.
     */
    private void replyComment(String comments) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", "" + mReplyCommentId);
        params.put("content", comments);
        InternetBridge.getInstance().sendPost(Constants.DYNAMIC_REPLY_COMMENT,
                BaseBean.class, params, new NetWorkResponseListener<BaseBean>() {
                    @Override
                    public void requestCompleted(BaseBean response) {
                        loadDynamicCommentData(true);
                        mEditText.setText("");
                        mEmojiContent.setVisibility(View.GONE);
                        UIUtils.hideKeyboard(DynamicDetailActivity.this);

                        ToastUtil.showToastText("评论成功");
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
    }

    /**
     * Every launch helper puts momentId and commentLocation. This one also sets hideFocus, which
     * is forwarded to the adapter.
     */
    public static void newActivity(Context mContext, int momentId, boolean commentLocation,
                                   boolean hideFocus) {
        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("commentLocation", commentLocation);
        intent.putExtra("hideFocus", hideFocus);
        mContext.startActivity(intent);
    }

    /**
     * Opens in reply mode. getData shows "回复:" plus userName as the hint when the id is not -1 and
     * the name is non-empty.
     */
    public static void newActivity(Context mContext, int momentId, boolean commentLocation,
                                   int replyCommentId, String userName) {
        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("commentLocation", commentLocation);
        intent.putExtra("replyCommentId", replyCommentId);
        intent.putExtra("userName", userName);
        mContext.startActivity(intent);
    }

    public static void newActivity(Context mContext, int momentId, boolean commentLocation) {
        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("commentLocation", commentLocation);
        mContext.startActivity(intent);
    }

    /**
     * Like the basic launcher, but sets unableFocus for the adapter.
     */
    public static void newUnableFocusActivity(Context mContext, int momentId,
                                              boolean commentLocation, boolean unableFocus) {
        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("commentLocation", commentLocation);
        intent.putExtra("unableFocus", unableFocus);
        mContext.startActivity(intent);
    }

    /**
     * The only launcher that passes tag and position, which deleteDynamicDetail needs before it
     * broadcasts the deletion.
     */
    public static void newActivity(Context mContext, int momentId,
                                   boolean commentLocation, String tag, int position) {
        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("commentLocation", commentLocation);
        intent.putExtra("tag", tag);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    /**
     * A first layout, where either bottom is 0, is ignored. A bottom that shrinks by more than
     * 10dp is taken as the keyboard opening, and one that grows by more than 10dp as it closing.
     * For example, if 10dp is 30px, a bottom going from 1800 to 1000 shrinks by 800 and counts as
     * opening.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > PhoneUtils.dip2px(this, 10))) {
            // The emoji panel is hidden 50 ms later on the main thread handler.
            mInputMask.setVisibility(View.VISIBLE);
            KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 防止输入法还有表情遮住了编辑界面
                    mEmojiContent.setVisibility(View.GONE);
                }
            }, 50);

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > PhoneUtils.dip2px(this, 10))) {
            // Runs only when the emoji panel is hidden, so switching from keyboard to emoji panel
            // keeps the draft. A real close clears the text and reply target and restores the
            // default hint, discarding any unsent draft.
            if (mEmojiContent.getVisibility() == View.GONE) {
                mInputMask.setVisibility(View.GONE);
                mReplyCommentId = -1;
                mEditText.setText("");
                mEditText.setHint(getResources().getString(R.string.text_comment));
            }
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(mEditText);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mEditText, emojicon);
    }

    /**
     * Only matters while pushLogin is set. The first resume right after creation just clears
     * firstStart. The next resume, typically on return from the login screen, clears the flag and
     * then closes the screen if the user is still not logged in, or reloads it otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(Constants.pushLogin)
        {
            if(!firstStart)
            {
                Constants.pushLogin = false;
                if(!ActivityUtil.isLoginUser())
                {
                    finish();
                }else{
                    loadData(true);
                }
            }
            firstStart = false;
        }
    }

    private SharePop sharePop;

    /**
     * The pop is shown even before the detail loads, but share targets are wired only once the
     * adapter holds a detail. Source 2 shares the first product's id and cover. Any other source
     * shares the moment id and its first image, or the author's head picture when it has no
     * images. The share actions handle only sources 1 and 2, so any other source value makes them
     * do nothing.
     */
    private void share() {
        if (sharePop == null) {
            sharePop = new SharePop(baseContext, "所有动态详情", "所有动态详情_动态分享_");
        }
        sharePop.show();
        // mAdapter is null until the first detail response, so this guard keeps share usable
        // before loading finishes.
        TotalDynamicBean dynamicBean = mAdapter == null ? null : mAdapter.getDynamicDetail();
        if (dynamicBean != null) {
            final int type = dynamicBean.getDynamict().getSource();
            final String userName = dynamicBean.getUser().getNickname();
            String shareImg = "";
            int shareId = 0;
            // 2 为商品上新，其余为普通动态
            if (type == 2) {
                // A source-2 moment is expected to have at least one product, since get(0) is
                // called without a size check.
                shareImg = dynamicBean.getDynamict().getProducts().get(0).getCover();
                shareId = dynamicBean.getDynamict().getProducts().get(0).getProductId();
            } else {
                shareId = dynamicBean.getDynamict().getId();
                if (KKUtils.listIsEmpty(dynamicBean.getDynamict().getImages())) {
                    shareImg = dynamicBean.getUser().getHeadpic();
                } else {
                    shareImg = dynamicBean.getDynamict().getImages().get(0).getUrl();
                }
            }
            final String finalShareImg = shareImg;
            final int finalShareId = shareId;
            final String  shareContent = dynamicBean.getDynamict().getContent();
            sharePop.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
                @Override
                public void shareToWeiBo() {
                    // Moments share their content text and author name, while products share their
                    // id, cover and, for most targets, the product name.
                    if (type == 1) {
                        ShareUtils.shareDynamicToWeiBo(baseContext, userName, finalShareImg, finalShareId, shareContent);
                    } else if (type == 2) {
                        ShareUtils.shareProductToWeiBo(baseContext, userName, finalShareId, finalShareImg);
                    }
                }

                @Override
                public void shareToCircle() {
                    if (type == 1) {
                        ShareUtils.shareDynamicToCircle(baseContext, userName, finalShareImg, finalShareId, shareContent);
                    } else if (type == 2) {
                        String productName = dynamicBean.getDynamict().getProducts().get(0).getName();
                        ShareUtils.shareProductToCircle(baseContext, finalShareId, productName, finalShareImg);
                    }
                }

                @Override
                public void shareToWeixin() {
                    if (type == 1) {
                        ShareUtils.shareDynamicToWx(baseContext, userName, finalShareImg, finalShareId, shareContent);
                    } else if (type == 2) {
                        String productName = dynamicBean.getDynamict().getProducts().get(0).getName();
                        ShareUtils.shareProductToWeixin(baseContext, finalShareId, productName, finalShareImg);
                    }
                }

                @Override
                public void shareToQQ() {
                    if (type == 1) {
                        ShareUtils.shareDynamicToQQ(baseContext, userName, finalShareImg, finalShareId, shareContent);
                    } else if (type == 2) {
                        String productName = dynamicBean.getDynamict().getProducts().get(0).getName();
                        ShareUtils.shareProductToQQ(baseContext, finalShareImg, finalShareId, productName);
                    }
                }

                @Override
                public void shareToQzone() {
                    if (type == 1) {
                        ShareUtils.shareDynamicToQzone(baseContext, userName, finalShareImg, finalShareId, shareContent);
                    } else if (type == 2) {
                        String productName = dynamicBean.getDynamict().getProducts().get(0).getName();
                        ShareUtils.shareProductToQZone(baseContext, finalShareImg, finalShareId, productName);
                    }
                }
            });
        }
    }
}
