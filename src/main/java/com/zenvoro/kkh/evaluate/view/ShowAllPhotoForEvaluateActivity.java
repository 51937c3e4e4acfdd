/*
 * Shows the photos of one album folder in a grid so the user can pick them for an evaluation.
 * dataList is a static list that must already be filled before this activity starts, and init
 * hands it to the adapter together with the shared static selection list Bimp.tempSelectBitmap.
 * addSelectBmp and removeSelectBmp change that shared list by grid position and refresh the
 * counter text. The counter adds the intent's photoNum to the selection size, out of 9. The
 * complete button returns result code 502; back closes the screen without a result.
 */
package com.zenvoro.kkh.evaluate.view;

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
 * 这个是用于进行图片显示的初始化
 *
 */
public class ShowAllPhotoForEvaluateActivity extends BaseActivity {

    /**
     * Because the list is static, its contents outlive each instance, and its order defines the
     * positions passed to addSelectBmp and removeSelectBmp.
     */
    public static ArrayList<ImageItem> dataList = new ArrayList<>();// 用来装载数据源的列表

    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    private Intent intent;
    private String folderName = "";
    private int photoNum = 0;
    private AlbumGridViewAdapterForComment gridImageAdapter;// 完成数据的载入

    @ViewInject(R.id.head_view)
    private RelativeLayout mHeadView;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.plugin_camera_show_all_photo);
        ViewUtils.inject(this);
        intent = getIntent();
        folderName = intent.getStringExtra("folderName");
        photoNum = intent.getIntExtra("photoNum", 0);
        TextView tx = (TextView) findViewById(R.id.select_txt);
        // For example, 3 selected items plus a photoNum of 2 shows 5 out of 9.
        int showNum = Bimp.tempSelectBitmap.size() + photoNum;
        tx.setText("已选" + showNum + "/9张图片");

        // Requires the folderName extra. A name longer than 8 characters keeps its first 9
        // characters plus "...", so a 9-character name still gains the suffix.
        if (folderName.length() > 8) {
            folderName = folderName.substring(0, 9) + "...";
        }
        init();
        initListener();

    }

    // 初始化，给的数据
    private void init() {
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
        mProgressBar.setVisibility(View.GONE);
        GridView myGrid = (GridView) findViewById(R.id.showallphoto_myGrid);

        // The adapter receives the same list objects, so selection changes made here and those
        // shown in the grid share one state.
        gridImageAdapter = new AlbumGridViewAdapterForComment(this, dataList, Bimp.tempSelectBitmap);// 构造一个适配器
        myGrid.setAdapter(gridImageAdapter);// 适配器
        TextView album = (TextView) findViewById(R.id.btn_album);
        album.setText(folderName);


    }


    private void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(v -> ActivityUtil.finishActivity(ShowAllPhotoForEvaluateActivity.this));
        findViewById(R.id.btn_complete).setOnClickListener(v -> {
            // Only this button sets BACK_FROM_ALBUM; the back button finishes without a result
            // code.
            setResult(BACK_FROM_ALBUM);
            ActivityUtil.finishActivity(ShowAllPhotoForEvaluateActivity.this);
        });
    }

    public void addSelectBmp(int position) {
        Bimp.tempSelectBitmap.add(dataList.get(position));
        int showNum = Bimp.tempSelectBitmap.size() + photoNum;
        TextView tx = (TextView) findViewById(R.id.select_txt);
        tx.setText("已选" + showNum + "/9张图片");
    }

    public void removeSelectBmp(int position) {
        // The item is removed by matching the dataList entry at that position, so the position
        // must be within dataList.
        Bimp.tempSelectBitmap.remove(dataList.get(position));
        int showNum = Bimp.tempSelectBitmap.size() + photoNum;
        TextView tx = (TextView) findViewById(R.id.select_txt);
        tx.setText("已选" + showNum + "/9张图片");
    }

    /**
     * Unlike the counter text, this size excludes photoNum.
     */
    public int getSelectBmpSize() {
        return Bimp.tempSelectBitmap.size();
    }

    public int getPhotoNum() {
        return photoNum;
    }

    /**
     * Closes the screen the same way as the back button, with no result set.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
