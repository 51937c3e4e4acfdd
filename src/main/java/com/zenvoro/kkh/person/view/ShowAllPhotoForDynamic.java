/*
 * Shows one album folder's pictures in a grid and records what the user ticks. Ticked items go
 * straight into the static Bimp.tempSelectBitmap list, which the grid adapter also receives. The
 * header shows photoNum, the count already attached and passed in through the intent, plus the
 * current picks, out of 9. The complete button sets result 502 before finishing, while the back
 * button and the back key finish without a result.
 */
package com.zenvoro.kkh.person.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumGridViewAdapterForComment;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.album.ImageItem;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 这个是用于进入图片显示的Activity
 */
public class ShowAllPhotoForDynamic extends BaseActivity {

    @ViewInject(R.id.head_view)
    private RelativeLayout mHeadView ;
    /**
     * Static, so the grid shows whatever was put into this list before the screen opened; adapter
     * positions index into it.
     */
    public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();// 用来装载数据源的列表

    private AlbumGridViewAdapterForComment gridImageAdapter;// 自定义的适配器
    private Intent intent;
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    private String folderName = "";
    private int photoNum = 0;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.plugin_camera_show_all_photo);
        ViewUtils.inject(this);
        intent = getIntent();

        folderName = intent.getStringExtra("folderName");
        photoNum = intent.getIntExtra("photoNum",0);
        int selectPhotoNum = photoNum+Bimp.tempSelectBitmap.size();

        TextView selectTxt = (TextView) findViewById(R.id.select_txt);
        selectTxt.setText("已选"+selectPhotoNum+"/9张图片");

            // Long names keep 9 characters plus "...", e.g. a 12-character folder name becomes its
            // first 9 characters followed by "...".
            if(folderName.length() > 8) {
                folderName = folderName.substring(0, 9) + "...";
            }

        init();
        initListener();
    }

    private void init() {
        ProgressBar proBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
        proBar.setVisibility(View.GONE);
        GridView gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
        gridImageAdapter = new AlbumGridViewAdapterForComment(this, dataList,Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);

        TextView albumName = (TextView) findViewById(R.id.btn_album);
        albumName.setText(folderName);

    }

    private void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(view -> {
            ActivityUtil.finishActivity(ShowAllPhotoForDynamic.this);
        });

        findViewById(R.id.btn_complete).setOnClickListener(view -> {
            setResult(BACK_FROM_ALBUM);
            ActivityUtil.finishActivity(ShowAllPhotoForDynamic.this);
        });
    }


    /**
     * Adds the item at this dataList position to the shared selection and updates the header
     * total, photoNum plus the new selection size.
     */
    public void addSelectBmp(int position){
        Bimp.tempSelectBitmap.add(dataList.get(position));
        int selectPhotoNum = photoNum+Bimp.tempSelectBitmap.size();

        TextView selectTxt = (TextView) findViewById(R.id.select_txt);
        selectTxt.setText("已选"+selectPhotoNum+"/9张图片");

    }

    public void removeSelectBmp(int position){
        // Removes by object equality, so only the first matching entry in the shared list is taken
        // out.
        Bimp.tempSelectBitmap.remove(dataList.get(position));
        int selectPhotoNum = photoNum+Bimp.tempSelectBitmap.size();

        TextView selectTxt = (TextView) findViewById(R.id.select_txt);
        selectTxt.setText("已选"+selectPhotoNum+"/9张图片");

    }

    /**
     * Counts only the picks made in this picker and excludes photoNum; getPhotoNum supplies that
     * part separately.
     */
    public int getSelectBmpSize(){
     return  Bimp.tempSelectBitmap.size();
    }

    public int getPhotoNum() {
        return photoNum;
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting result 502, so the caller does not pick up
        // Bimp.tempSelectBitmap as it does after the complete button.
        finish();
    }
}
