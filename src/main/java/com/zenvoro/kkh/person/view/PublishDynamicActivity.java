/*
 * Lets the user write a short text post, attach pictures from an album picker or the camera, and
 * upload both to the server. Typed text is cut to a limit read from preferences, and a counter
 * shows how many characters remain. Picture paths collect in mPicturePath, which feeds the grid
 * adapter and later the upload's File array; album picks arrive through the shared static
 * Bimp.tempSelectBitmap list, which is emptied after it is read. On a successful upload a
 * preference tag is saved, a "dynamic" broadcast is sent when a fromTag extra was given, RESULT_OK
 * is set and the screen closes.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.person.adapter.PublishDynamicPictureAdapter;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishDynamicActivity extends BaseActivity {

    private TextView mCancelTv;
    private TextView mPublishTv;
    private EditText mDyncmicEt;
    private ImageView mSelectPicIv;
    private ImageView mTakePhotoIv;
    private TextView mDynamicNumTv;
    /**
     * Overwritten in initView by the limit stored in preferences, so 10 only applies before that
     * read.
     */
    private int maxDynamicNum = 10;// 最大可输入的数字
    private GridView mPictureGv;
    private PublishDynamicPictureAdapter mAdapter;
    /**
     * Order here is the grid's display order and the upload's file order; deletePic removes by
     * index into this list.
     */
    private List<String> mPicturePath = new ArrayList<>();
    /**
     * Request code for the album picker; 502 below is the result code ShowAllPhotoForDynamic sets
     * on its complete button.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    /**
     * Kept across instance-state save and restore so the camera result can still be read if the
     * activity is recreated meanwhile.
     */
    private Uri photoUri;
    private ProgressDialog progressDialog;
    /**
     * Stays null when the screen is opened without the extra; TextUtils.isEmpty treats that like
     * an empty string, so no broadcast is sent.
     */
    private String fromTag = "";//判断从哪里进来的

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_dynamic);
        mCancelTv = (TextView) findViewById(R.id.publish_dynamic_cancel);
        mPublishTv = (TextView) findViewById(R.id.publish_dynamic_confirm);
        mDyncmicEt = (EditText) findViewById(R.id.publish_dynamic_edit);
        mSelectPicIv = (ImageView) findViewById(R.id.publish_dynamic_select_pic);
        mTakePhotoIv = (ImageView) findViewById(R.id.publish_dynamic_take_photo);
        mDynamicNumTv = (TextView) findViewById(R.id.edit_sign_num);
        mPictureGv = (GridView) findViewById(R.id.publish_dynamic_photo_grid);

        int screenWidth = PhoneUtils.getScreenWidth(this);
        // Three equal columns fit the screen minus 32dp of margin and 4dp of spacing; e.g. if the
        // dp values come to 96px and 12px on a 1080px screen, gridWidth is 984 and itemWidth
        // (984-12)/3 = 324.
        int gridWidth = screenWidth - PhoneUtils.dip2px(this,32);
        int itemWidth = (gridWidth - PhoneUtils.dip2px(this,4)) / 3;

        mAdapter = new PublishDynamicPictureAdapter(this,itemWidth);
        mPictureGv.setAdapter(mAdapter);

        maxDynamicNum = PreferenceUtils.getInstance().readDynamicNum();
        mDynamicNumTv.setText(String.valueOf(maxDynamicNum));

        fromTag = getIntent().getStringExtra("fromTag");
        bindEvent();
    }

    private void bindEvent() {
        mCancelTv.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("发布动态_返回", "发布动态");
            finish();
        });

        mPublishTv.setOnClickListener(v -> publishDynamic());

        mDyncmicEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText on an over-long entry calls this method again with the trimmed text, and
                // that nested pass sets the counter to max minus max, i.e. "0"; inputNum below is
                // still the untrimmed length of the outer pass.
                String inputStr = mDyncmicEt.getText().toString();
                int inputNum = inputStr.length();
                if(inputNum > maxDynamicNum ) {
                    inputStr = inputStr.substring(0,maxDynamicNum);
                    mDyncmicEt.setText(inputStr);
                    // Moves the cursor to the end, since replacing the text would otherwise reset
                    // its position.
                    mDyncmicEt.setSelection(maxDynamicNum);
                    mDynamicNumTv.setText("0");
                }else{
                    mDynamicNumTv.setText(String.valueOf(maxDynamicNum - inputNum));
                }
                // Grey signals an empty post and the accent colour a sendable one; the button
                // stays clickable either way and publishDynamic checks emptiness itself.
                if(inputNum == 0){
                    mPublishTv.setTextColor(0xFFC8C8C8);
                }else{
                    mPublishTv.setTextColor(0xFFFE7167);
                }
            }
        });

        mSelectPicIv.setOnClickListener(v -> {
            // Opens the picker unless the list holds exactly 10 paths.
            if(mPicturePath.size() != 10){
                getPicture();
            }
        });

        mTakePhotoIv.setOnClickListener(v -> {
            if(mPicturePath.size() < 9){
                takePhoto();
            }
        });
    }


    /**
     * 选择相册
     */
    private void getPicture(){
        PhoneUtils.KKHSimpleHitBuilder("发布动态_图片按钮", "发布动态");
        Intent intent = new Intent(baseContext,AlbumActivityForDynamic.class);
        // Passes the count already attached so the picker can show the running total against its
        // limit.
        intent.putExtra("photoNum", mPicturePath.size());
        startActivityForResult(intent,SELECT_FROM_ALBUM);
    }

    /**
     * 相机
     */
    private void takePhoto(){
        PhoneUtils.KKHSimpleHitBuilder("发布动态_相机按钮", "发布动态");
        // The returned Uri is only stored here; onActivityResult reads its path when a
        // Constants.TAKE_PHOTO result arrives.
        photoUri = FileUtils.getPhoto(baseContext);
    }

    private void publishDynamic(){
        String dynamicContent = mDyncmicEt.getText().toString();
        if(TextUtils.isEmpty(dynamicContent)){
            ToastUtil.showToastText("内容不能为空");
            return;
        }
        PhoneUtils.KKHSimpleHitBuilder("发布动态_发布", "发布动态");
        // This three-argument show creates a non-cancelable dialog, so the back key is handled
        // only through onKeyListener.
        progressDialog = ProgressDialog.show(this, "", "动态发布中请稍等...");
        progressDialog.setOnKeyListener(onKeyListener);
        Map<String,String> params = new HashMap<>();
        params.put("content",dynamicContent);
        // Stays null when no pictures are attached, so a text-only post sends no file array.
        File[] files = null;
        if(mPicturePath.size() > 0){
            files = new File[mPicturePath.size()];
            for(int i =0 ;i <mPicturePath.size(); i ++){
                files[i] = new File(mPicturePath.get(i));
            }
        }

        PostFileUtils.publishDynamic(files, params, response -> {
            progressDialog.setProgress(100);
            progressDialog.dismiss();
            PreferenceUtils.getInstance().savePublishDynamicTag();
            ToastUtil.showToastText(response.getMsg());
            if(!TextUtils.isEmpty(fromTag)){
                Intent intent = new Intent();
                intent.setAction("dynamic");
                intent.putExtra("key", fromTag);
                sendBroadcast(intent);
            }
            setResult(RESULT_OK);
            finish();
        }, error -> {
            // The error object can be null, in which case no message is shown, but the dialog is
            // dismissed in both cases.
            if(error != null)
                ToastUtil.showToastText(error.getMsg());
            progressDialog.dismiss();
        });
    }

    /**
     * Only newActivityByTag sets fromTag, so screens opened through this method or
     * newActivityForResult never broadcast on success.
     */
    public static void newActivity(Context mContext){
        Intent intent = new Intent(mContext, PublishDynamicActivity.class);
        mContext.startActivity(intent);
    }

    public static void newActivityForResult(Activity mContext, int flag){
        Intent intent = new Intent(mContext, PublishDynamicActivity.class);
        mContext.startActivityForResult(intent,flag);
    }

    public static void newActivityByTag(Context mContext,String tag){
        Intent intent = new Intent(mContext, PublishDynamicActivity.class);
        intent.putExtra("fromTag",tag);
        mContext.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // The return below leaves the whole method, but only for a camera result, so the
                // album branch is not affected.
                if (requestCode == Constants.TAKE_PHOTO) {
                    if(photoUri == null)
                        return;
                    String photoPath = photoUri.getPath();
                    FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
                    mPicturePath.add(photoPath);
                    if(mAdapter != null)
                        mAdapter.setData(mPicturePath);
                }
                break;
        }

        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                // Each selected bitmap is scaled to Constants.IMG_WIDTH and stored by FileUtils,
                // with its index i passed along; null paths are skipped, so a failed picture is
                // simply not attached.
                String photoPath = FileUtils.scaleBitmapIntoKKH(Bimp.tempSelectBitmap.get(i).getBitmap(), Constants.IMG_WIDTH, i);
                if (photoPath != null)
                    mPicturePath.add(photoPath);
            }
            if(mAdapter != null)
                mAdapter.setData(mPicturePath);
            // Clearing the shared static list keeps these picks from being added again the next
            // time the picker opens.
            Bimp.tempSelectBitmap.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    /**
     * position must be a valid index into mPicturePath; every later picture shifts down by one.
     */
    public void deletePic(int position){
        mPicturePath.remove(position);
        mAdapter.setData(mPicturePath);
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {

                // Back dismisses the progress dialog only when the network is reported
                // unavailable; otherwise the dialog stays up until the upload callback.
                if (!PhoneUtils.getNetWorkStatus(PublishDynamicActivity.this)) {
                    progressDialog.dismiss();
                }

            }
            // Returning false leaves the key event to the dialog's default handling.
            return false;
        }
    };
}
