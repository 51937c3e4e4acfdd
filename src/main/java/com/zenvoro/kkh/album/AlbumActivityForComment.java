/*
 * An album picker for attaching photos to a comment. On start it clears the shared selection in
 * Bimp.tempSelectBitmap, loads the images of every bucket into one grid, and shows a count label
 * that adds photos the caller already holds (photoNum) to the current selection. addSelectBmp and
 * removeSelectBmp take a grid position, change the shared selection and refresh the label. A
 * "data.broadcast.action" broadcast, or any other return from a child screen, only redraws the
 * grid. The complete button returns result 502 and keeps the selection, while back clears it and
 * sets Constants.showBigCommentsPhoto before finishing.
 */
package com.zenvoro.kkh.album;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * product表现相册Activity
 */
@SuppressLint("SetTextI18n")
public class AlbumActivityForComment extends BaseActivity {
	private GridView mGridView;
	// 相册comment(501)，返回编辑是否保存(502)
	private int SELECT_FROM_ALBUM = 501,BACK_FROM_ALBUM = 502;
	protected TextView selectText;
	/**
	 * Count of photos the caller already has, read from the "photoNum" extra with default 0, and
	 * added to the selection size in every label update.
	 */
	protected int photoNum = 0;
	protected int selectedNum = 0;
	private ListView listView;
	private FolderAdapterForComment folderAdapter;
	private RelativeLayout albumContent;

	/**
	 * Static, so it outlives this instance and is replaced each time init runs.
	 */
	public static List<ImageBucket> contentList;
	/**
	 * Static placeholder bitmap, decoded from plugin_camera_no_pictures in initView.
	 */
	public static Bitmap bitmap;

	protected ArrayList<ImageItem> dataList;
	protected AlbumGridViewAdapterForComment gridImageAdapter;
	@SuppressWarnings("deprecation")
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.plugin_camera_album_for_comment);
		// 初始化时清空之前残留的已选图片
		Bimp.tempSelectBitmap.clear();
		
		mGridView = (GridView) findViewById(R.id.myGrid);
		photoNum = getIntent().getIntExtra("photoNum", 0);
		selectText = (TextView) findViewById(R.id.select_txt);
		// The selection was just cleared, so the first label shows only photoNum; for example,
		// photoNum 1 shows "已选1/3张图片".
		selectedNum = photoNum;
		setSelectedNum();

		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// Registered here and unregistered in onDestroy; a received broadcast only redraws the
		// grid.
		registerReceiver(broadcastReceiver, filter);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plugin_camera_no_pictures);

		init();
		initListener();

		initAlbum();
	}

	private void initAlbum() {
		albumContent = (RelativeLayout) findViewById(R.id.album_content);
		folderAdapter = new FolderAdapterForComment(this);
		listView = (ListView) findViewById(R.id.fileGridView);
		listView.setAdapter(folderAdapter);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Flattens all buckets into one list, in bucket order; grid positions index this list, and
		// addSelectBmp/removeSelectBmp use the same positions. With no buckets the list is empty
		// and the grid shows the myText empty view.
		for (int i = 0; i < contentList.size(); i++)
			dataList.addAll(contentList.get(i).imageList);

		initGridImageAdapter();
		mGridView.setAdapter(gridImageAdapter);
		TextView tv = (TextView) findViewById(R.id.myText);
		mGridView.setEmptyView(tv);

		
	}
	
	/**
	 * Protected so a subclass can supply another adapter over dataList and the shared selection.
	 */
	protected void initGridImageAdapter(){
		gridImageAdapter = new AlbumGridViewAdapterForComment(this, dataList,
				Bimp.tempSelectBitmap);
	}

	private void initListener() {
		findViewById(R.id.btn_back).setOnClickListener(v->{
			// Back discards the selection before leaving.
			Bimp.tempSelectBitmap.clear();
			Constants.showBigCommentsPhoto = true;
			finish();
		});
		findViewById(R.id.btn_album).setOnClickListener(v->{
			// Toggles the folder panel and swaps its arrow icon to match.
			if (albumContent.getVisibility() == View.VISIBLE) {
				albumContent.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.album_status))
						.setImageResource(R.drawable.btn_deploy_red);
			} else {
				albumContent.setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.album_status))
						.setImageResource(R.drawable.btn_retract_red);
			}
		});
		findViewById(R.id.btn_complete).setOnClickListener(v->{
			// Unlike back, the selection in Bimp.tempSelectBitmap is left in place when the screen
			// closes.
			setResult(BACK_FROM_ALBUM);
			ActivityUtil.finishActivity(this);
		});
		
		// A tap on the panel's own background hides it.
		findViewById(R.id.album_content).setOnClickListener(v->albumContent.setVisibility(View.GONE));
		mGridView.setOnItemClickListener((parent,view,position,id)->{
			try {
				// Hands the tapped item over through the static Bimp.tmpImageItem before opening
				// the gallery. Any exception, such as a failed cast, is printed and ignored.
				Bimp.tmpImageItem = (ImageItem) gridImageAdapter
						.getItem(position);
				Intent intent = new Intent(baseContext, GalleryActivityForComment.class);
				baseContext.startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		});
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When a child started with 501 returns 502, this screen forwards 502 and closes too. Any
		// other return recomputes the count, for example 2 selected plus photoNum 1 gives 3.
		if (requestCode == SELECT_FROM_ALBUM
				&& resultCode == BACK_FROM_ALBUM) {
			setResult(BACK_FROM_ALBUM);
			finish();
		} else {
			selectedNum = Bimp.tempSelectBitmap.size() + photoNum;
			setSelectedNum();

			gridImageAdapter.notifyDataSetChanged();
		}
	}

	public void addSelectBmp(int position) {
		// No limit or duplicate check is made here.
		Bimp.tempSelectBitmap.add(dataList.get(position));
		selectedNum = Bimp.tempSelectBitmap.size() + photoNum;
		setSelectedNum();
	}

	public void removeSelectBmp(int position) {
		// List.remove(Object) removes by equality and does nothing if the item is absent.
		Bimp.tempSelectBitmap.remove(dataList.get(position));
		selectedNum = Bimp.tempSelectBitmap.size() + photoNum;
		setSelectedNum();
	}

	protected void setSelectedNum() {
		// The limit of 3 is only label text; nothing here enforces it.
		selectText.setText("已选" + selectedNum + "/3张图片");
	}

	public void dismissAlbum() {
		albumContent.setVisibility(View.GONE);
	}

	public int getSelectBmpSize() {
		return Bimp.tempSelectBitmap.size();
	}

	public int getPhotoNum() {
		return photoNum;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open folder panel, and only a second press leaves.
		if (albumContent.getVisibility() == View.VISIBLE) {
			albumContent.setVisibility(View.GONE);
		} else {
			Bimp.tempSelectBitmap.clear();
			Constants.showBigCommentsPhoto = true;
			finish();
		}
	}
}
