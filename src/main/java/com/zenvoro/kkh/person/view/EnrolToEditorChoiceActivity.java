/*
 * Shows a two-column, paged list of the user's products that can be entered for the editor's
 * choice, lets the user pick several and submit them in one request, and offers a camera or album
 * route into photo editing. initView finds the views, and bindEvent then wires the grid,
 * pull-to-refresh, load-more and every button. getData fetches one page; for the first page it
 * also stores the card count and the personal and daily remaining quotas, which setBottom turns
 * into the bottom button's look and text. mSelectedProduct holds the selection that the submit
 * button sends, and it is cleared after a successful submit. The photo route keeps the camera Uri
 * in photoUri, preserves it through the saved instance state, and fills the shared Bimp slot list
 * before EditPhotosActivity is opened.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.person.adapter.EnrolToEditorChoiceAdapter;
import com.zenvoro.kkh.person.bean.EnrolSuccessBean;
import com.zenvoro.kkh.person.bean.EnrolToEditorChoiceBean;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.CustomDialog;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkResponseListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:我要上精选Activity
 */
public class EnrolToEditorChoiceActivity extends BaseActivity {
    private RelativeLayout mBackRl;
    private KKHPtrFrameLayout mPtrLayout;
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Public, and the adapter is built with this activity, so code outside this class can reach
     * the list through it.
     */
    public EnrolToEditorChoiceAdapter mAdapter;
    private WrapContentGridLayoutManager mLayoutManager;
    private TextView mBottomText, mBottomBtn, mPublishTv;

    private RelativeLayout mBottomRl;
    private LinearLayout mEmptyLl;
    /**
     * 1-based page index of the next page to request. getData resets it for a refresh and advances
     * it only after a successful response.
     */
    private int pageNum = 1;
    private int pageSize = 12;

    /**
     * Recommend-card count from the last first-page response. showEnrolEditorChoicePop passes it
     * to the dialog.
     */
    public int recommendCardNum = 0;
    public int personRemainingNum = 0;// 个人剩余报名数量
    public int totalRemainingNum = 0;// 今日剩余报名数量

    //批量报名
    public List<Integer> mSelectedProduct = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_enrol_to_editor_choice);
        mBackRl = (RelativeLayout) findViewById(R.id.back_btn);
        mEmptyLl = (LinearLayout) findViewById(R.id.empty_content);
        mPublishTv = (TextView) findViewById(R.id.enrol_to_editor_choice_publish_btn);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.enrol_to_editor_choice_recycler);
        mBottomRl = (RelativeLayout) findViewById(R.id.bottom_content);
        mBottomText = (TextView) findViewById(R.id.bottom_text);
        mBottomBtn = (TextView) findViewById(R.id.bottom_btn);
        mPtrLayout = (KKHPtrFrameLayout) findViewById(R.id.enrol_to_editor_choice_ptr);
        // Must run after every findViewById above, because bindEvent attaches listeners to those
        // fields.
        bindEvent();
    }

    private void bindEvent() {
        mLayoutManager = new WrapContentGridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 fills both columns of the two-span grid. Every other position takes
                // one column, so items sit two per row under a full-width first row.
                return position == 0 ? 2 : 1;
            }
        });
        mAdapter = new EnrolToEditorChoiceAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mBackRl.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilderWithTitle("我要上精选_返回", "我要上精选_返回", "我要上精选");
            finish();
        });
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        mRecyclerView.setLoadMoreDataListener(new LoadMoreRecyclerView.LoadMoreDataListener() {
            @Override
            public void loadMore() {
                getData(false);
            }
        });
        mBottomBtn.setOnClickListener(v -> {
            // With nothing selected the click does nothing, whatever the remaining quotas are.
            if (mSelectedProduct.size() != 0) {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("我要上精选_确认报名", "我要上精选_确认报名", "我要上精选");
                Map map = new HashMap();
                // List.toString gives "[3, 7]" for ids 3 and 7. Stripping the brackets sends "3,
                // 7", keeping the space after each comma.
                map.put("productIds", mSelectedProduct.toString().replaceAll("\\[|\\]", ""));
                InternetBridge.getInstance().sendPost(Constants.EDITOR_CHOICE_EXAMINE, EnrolSuccessBean.class, map, new NetWorkResponseListener<EnrolSuccessBean>() {
                    @Override
                    public void requestCompleted(EnrolSuccessBean response) {
                        // Only a message of exactly "success" reloads page one and clears the
                        // selection. Any other message, and both error callbacks, leave the
                        // selection as it was.
                        if (response.getMsg().equals("success")) {
                            ToastUtil.showToastText("报名成功");
                            getData(true);
                            mSelectedProduct.clear();
                        }
                    }

                    @Override
                    public void requestError(BaseBean baseBean) {

                    }

                    @Override
                    public void netWorkError() {

                    }
                });
            }
        });
        // Opens the photo-source panel. Each of its three buttons hides it again before acting.
        mPublishTv.setOnClickListener(v -> findViewById(R.id.publish_content).setVisibility(View.VISIBLE));
        //照相
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // The shared slot list is seeded with ten empty entries only when it is empty. A
                // taken photo later fills the first entry whose path is "".
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        String[] photoInfo = {"", "", "0"};
                        Bimp.cameraAndAlbumPhotoPaths.add(photoInfo);
                    }
                }
                try {
                    // Returns the Uri the camera will write to. If this throws, the trace is
                    // printed and photoUri keeps its old value.
                    photoUri = FileUtils.getPhoto(EnrolToEditorChoiceActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //从相册选择
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        String[] photoInfo = {"", "", "0"};
                        Bimp.cameraAndAlbumPhotoPaths.add(photoInfo);
                    }
                }
                Intent intent = new Intent(EnrolToEditorChoiceActivity.this, AlbumActivity.class);
                startActivityForResult(intent, SELECT_FROM_ALBUM);
            }
        });
        //取消
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
            }
        });
        // This empty listener makes the panel clickable, so taps on its background are consumed
        // instead of reaching the views beneath it.
        findViewById(R.id.publish_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void getDataFromNet() {
        getData(true);
    }

    private void getData(final boolean isFirstPage) {
        // A refresh restarts at page 1. Load-more keeps the current pageNum, which already points
        // past the last page received.
        if (isFirstPage) {
            pageNum = 1;
        }
        Map map = new HashMap();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        InternetBridge.getInstance().sendPost(Constants.EDITOR_CHOICE_LIST, EnrolToEditorChoiceBean.class, map, new NetWorkResponseListener<EnrolToEditorChoiceBean>() {
            @Override
            public void requestCompleted(EnrolToEditorChoiceBean response) {
                // Only the first page carries the quotas and card count that are used here. Later
                // pages just append items.
                if (isFirstPage) {
                    recommendCardNum = response.getData().getCard();
                    personRemainingNum = response.getData().getPersonRemaining();
                    totalRemainingNum = response.getData().getTotalRemaining();
                    mAdapter.setData(response.getData().getList());
                    // An empty or null list hides the grid and the bottom bar and shows the empty
                    // view. Otherwise the grid is scrolled back to the top so the new first page
                    // is visible.
                    if (response.getData().getList() == null || response.getData().getList().size() == 0) {
                        mEmptyLl.setVisibility(View.VISIBLE);
                        mBottomRl.setVisibility(View.GONE);
                        mPtrLayout.setVisibility(View.GONE);
                    } else {
                        mEmptyLl.setVisibility(View.GONE);
                        mBottomRl.setVisibility(View.VISIBLE);
                        mPtrLayout.setVisibility(View.VISIBLE);
                        mBottomText.setText("每日还可报名" + personRemainingNum + "个宝贝");
                        mRecyclerView.scrollToPosition(0);
                    }
                    // Runs on both branches, so the button always reflects the freshly loaded
                    // quotas.
                    setBottom();
                    pageNum++;
                } else {
                    // An empty later page leaves pageNum unchanged, so the next load-more asks for
                    // the same page again.
                    if (response.getData().getList() != null && response.getData().getList().size() != 0) {
                        mAdapter.addData(response.getData().getList());
                        pageNum++;
                    }
                }

                // Both indicators are stopped on every outcome so neither spinner stays running.
                // Failures change nothing else, and a retry requests the same page.
                mPtrLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }

            @Override
            public void requestError(BaseBean baseBean) {
                mPtrLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }

            @Override
            public void netWorkError() {
                mPtrLayout.refreshComplete();
                mRecyclerView.loadComplete();
            }
        });
    }

    public void setBottom() {
        // Checks run in priority order. A personal quota of 0 wins over a full daily quota; only
        // when both are non-zero does the selection decide the colour. Example: personal 2, daily
        // 5, nothing selected gives a grey button labelled for immediate enrolment.
        if (personRemainingNum == 0) {
            mBottomBtn.setBackgroundResource(R.drawable.enrol_grey_btn_bg);
            mBottomBtn.setText("今日机会已用完\n明日再来");
        } else {
            if (totalRemainingNum == 0) {
                mBottomBtn.setBackgroundResource(R.drawable.enrol_grey_btn_bg);
                mBottomBtn.setText("今日报名已满\n明日再来");
            } else {
                if (mSelectedProduct.size() > 0) {
                    mBottomBtn.setBackgroundResource(R.drawable.enrol_btn_bg);
                } else {
                    mBottomBtn.setBackgroundResource(R.drawable.enrol_grey_btn_bg);
                }
                mBottomBtn.setText("立即报名");
            }
        }
    }

    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    public void showEnrolEditorChoicePop(View view) {
        UseRecommendCardDialog dialog = new UseRecommendCardDialog(this, R.style.Dialog);
        dialog.show();
        dialog.setCardNum(recommendCardNum);
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHSimpleHitBuilderWithTitle("我要上精选_精选推荐卡使用", "我要上精选_精选推荐卡使用", "我要上精选");
                // Opens the card page in the in-app web view when the dialog's positive button is
                // pressed. The negative button does nothing.
                EventWebViewActivity.newActivity(EnrolToEditorChoiceActivity.this, "http://store.shop.example/main/coin/tpl/reqBoutiqueRecommend.html");
            }

            @Override
            public void negativeClick() {

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the file is scaled to the configured width and rotated by its recorded
        // orientation, then written into the first free slot.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            // A missing Uri, for example after getPhoto threw, ends the handling before any file
            // work.
            if (photoUri == null) return;
            String picPath = photoUri.getPath();
            int degree = CameraUtils.readPictureDegree(picPath);
            FileUtils.scalePicture(picPath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(picPath, degree);
            }
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    String[] photoInfo = {picPath, picPath, "0"};
                    Bimp.cameraAndAlbumPhotoPaths.set(i, photoInfo);
                    break;
                }
            }
            // Cleared so that a later result cannot reuse this path.
            photoUri = null;
            int num = CameraUtils.getPhotoNum();
            // The editor receives a zero-based index of the newest photo. For example, a count of
            // 3 gives position 2, and a count of 0 stays 0.
            if (num > 0)
                num--;
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", num);
            startActivity(intent);
        }
        // The album screen reports completion with its own code, 502, not RESULT_OK. The editor
        // opens only when at least one photo exists, at the last index.
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            int num = CameraUtils.getPhotoNum();
            if (num > 0) {
                Intent intent = new Intent(this, EditPhotosActivity.class);
                intent.putExtra("position", num - 1);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target across activity recreation, so onActivityResult can still find
        // the file after the camera returns.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    private Uri photoUri;
    /**
     * Request code for the album screen, matched in onActivityResult together with
     * BACK_FROM_ALBUM.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;

    /**
     * Starts the activity from any Context with a plain intent and no extras.
     */
    public static void newActivity(Context mContext) {
        Intent intent = new Intent(mContext, EnrolToEditorChoiceActivity.class);
        mContext.startActivity(intent);
    }
}
