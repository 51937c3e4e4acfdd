/*
 * Shows the images of one folder in a grid for picking comment photos. It reads the static
 * dataList, which this class never fills, so it must be loaded before launch. The grid adapter
 * shares Bimp.tempSelectBitmap, so a pick here goes into the same selection the album screen
 * counts. The label shows the selection plus the photoNum extra. Complete returns 502, which
 * AlbumActivityForComment forwards when its request was 501; back only finishes.
 */
package com.zenvoro.kkh.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ShowAllPhotoActivity extends BaseActivity {
	@ViewInject(R.id.head_view)
	private RelativeLayout mHeadView;

	private AlbumGridViewAdapterForComment gridImageAdapter;
	private Intent intent;
	// 相册comment(501)，返回编辑是否保存(502)
	private int SELECT_FROM_ALBUM = 501, BACK_FROM_ALBUM = 502;

	private String folderName = "";
	private int photoNum = 0;
	/**
	 * Never set to false in this class, so the labels always show the limit 3; isOrder exposes the
	 * flag.
	 */
	private boolean isOrderReturn = true;

	/**
	 * Static list that grid positions index, shared with the add and remove methods.
	 */
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.plugin_camera_show_all_photo);
		ViewUtils.inject(this);
		intent = getIntent();
		folderName = intent.getStringExtra("folderName");
		photoNum = intent.getIntExtra("photoNum", 0);
		int selectedNum = Bimp.tempSelectBitmap.size() + photoNum;
		if (isOrderReturn)
			((TextView) findViewById(R.id.select_txt)).setText("已选" + selectedNum
					+ "/" + 3 + "张图片");
		else
			((TextView) findViewById(R.id.select_txt)).setText("已选" + selectedNum
					+ "/" + 10 + "张图片");
		
		// Names longer than 8 characters keep their first 9 plus "...". "Screenshots" becomes
		// "Screensho...", and a 9-character name stays whole but still gets "..." added.
		if (folderName.length() > 8) {
			folderName = folderName.substring(0, 9) + "...";
		}
		
		init();
		initListener();
	}

	private void init() {
		((ProgressBar) findViewById(R.id.showallphoto_progressbar))
				.setVisibility(View.GONE);

		GridView gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
		gridImageAdapter = new AlbumGridViewAdapterForComment(this, dataList,
				Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);

		((TextView) findViewById(R.id.btn_album)).setText(folderName);
	}

	private void initListener() {
		findViewById(R.id.btn_back).setOnClickListener(v->
			ActivityUtil.finishActivity(ShowAllPhotoActivity.this)
		);
		findViewById(R.id.btn_complete).setOnClickListener(v->{
			// Same 502 code that AlbumActivityForComment checks to close itself in turn.
			setResult(BACK_FROM_ALBUM);
			ActivityUtil.finishActivity(ShowAllPhotoActivity.this);
		});
	}

	public void addSelectBmp(int position) {
		// Mirrors the album screen's method, but the position indexes this class's static
		// dataList.
		Bimp.tempSelectBitmap.add(dataList.get(position));
		int selectedNum = Bimp.tempSelectBitmap.size() + photoNum;
		if (isOrderReturn)
			((TextView) findViewById(R.id.select_txt)).setText("已选" + selectedNum
					+ "/" + 3 + "张图片");
		else
			((TextView) findViewById(R.id.select_txt)).setText("已选" + selectedNum
					+ "/" + 10 + "张图片");
	}

	public void removeSelectBmp(int position) {
		Bimp.tempSelectBitmap.remove(dataList.get(position));
		int selectedNum = Bimp.tempSelectBitmap.size() + photoNum;
		if (isOrderReturn)
			((TextView) findViewById(R.id.select_txt)).setText("已选" + selectedNum
					+ "/" + 3 + "张图片");
		else
			((TextView) findViewById(R.id.select_txt)).setText("已选" + selectedNum
					+ "/" + 10 + "张图片");
	}

	public int getSelectBmpSize() {
		return Bimp.tempSelectBitmap.size();
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public boolean isOrder() {
		return isOrderReturn;
	}

	@Override
	public void onBackPressed() {
		// Finishes without setting a result and leaves the shared selection as it is.
		finish();
	}
}
