/*
 * Album picker screen: it loads image folders through AlbumHelper, flattens them into one grid
 * list, and puts an "all pictures" bucket first in the folder list. Selection state lives in the
 * shared static Bimp.tempSelectBitmap and Bimp.cameraAndAlbumPhotoPaths. In the second, an entry
 * whose first element is "" is a free slot. Adding fills the first free slot with {original path,
 * scaled copy path, "0"}, and removing deletes the match and appends a blank slot, so the list
 * keeps its length. Grid taps open GalleryActivity, whose result codes decide whether to refresh
 * or finish with BACK_FROM_ALBUM. setPhotoNum recounts the filled slots after every change.
 */
package com.zenvoro.kkh.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

    /**
     * Message codes sent from runnable to handler: success refreshes the strip, error shows a
     * toast.
     */
    private static final int MSG_ADD_PATH = 0;
    private static final int MSG_ADD_PATH_ERROR = 1;

    private RelativeLayout albumContent;
    private GridView mGridView;
    private ListView listView;

    private FolderAdapter folderAdapter;
    private AlbumGridViewAdapter gridImageAdapter;
    private AlbumPhotoRecyclerAdapter albumPhotoAdapter;

    private RecyclerView albumPhotoRecycler;
    /**
     * SELECT_FROM_ALBUM is the request code for GalleryActivity, and BACK_FROM_ALBUM is the result
     * code this screen returns. BACK_FROM_GALLERY and CONFIRM_FROM_GALLERY are the gallery result
     * codes that onActivityResult checks.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    private int BACK_FROM_GALLERY = 503;
    private int CONFIRM_FROM_GALLERY = 504;

    /**
     * 无图片时的占位图
     */
    public static Bitmap bitmap;

    /**
     * 全部图片的数据集
     */
    public static ArrayList<ImageItem> dataList;
    /**
     * 文件夹数据集
     */
    public static List<ImageBucket> contentList;
    /**
     * The handler resets this to null after either message.
     */
    private Thread mThread;

    /**
     * 传入的照片数量
     */
    private int photoNum = 0;
    /**
     * 是否为最多3张照片的模式
     */
    private boolean isOrderReturn = false;

    /**
     * -1 means no image is chosen; runnable then reports MSG_ADD_PATH_ERROR instead of adding a
     * path.
     */
    private int selectedPosition = -1; // 选中图片的位置

    /**
     * Order matters: extras are read before setPhotoNum uses isOrderReturn, and init builds
     * dataList and contentList before initAlbum reads them. initRecyclerView must also come before
     * setPhotoNum, which may scroll albumPhotoRecycler.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.plugin_camera_album);

        mGridView = (GridView) findViewById(R.id.myGrid);
        photoNum = getIntent().getIntExtra("photoNum", 0);
        isOrderReturn = getIntent().getBooleanExtra("isOrderReturn", false);
        IntentFilter broadcastFilter = new IntentFilter("data.broadcast.action");
        // Paired with unregisterReceiver in onDestroy; each broadcast only refreshes the grid.
        registerReceiver(broadcastReceiver, broadcastFilter);

        // Decoded into the static field, so the placeholder is replaced each time the screen is
        // created.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
        init();
        initListener();

        initAlbum();
        initRecyclerView();
        setPhotoNum();
    }

    /*============================================================================================*/
    /*============================================= 初始化 RecyclerView */
    /*============================================================================================*/
    private void initRecyclerView() {
        albumPhotoRecycler = (RecyclerView) findViewById(R.id.photos_recycler_view);
        // A horizontal strip that shows the photos selected so far.
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(WrapContentLinearLayoutManager.HORIZONTAL);
        albumPhotoRecycler.setLayoutManager(layoutManager);
        albumPhotoRecycler.setItemAnimator(new DefaultItemAnimator());

        albumPhotoAdapter = new AlbumPhotoRecyclerAdapter(this);
        albumPhotoRecycler.setAdapter(albumPhotoAdapter);
    }

    /*============================================================================================*/
    /*============================================= 初始化相簿内容 */
    /*============================================================================================*/
    private void initAlbum() {
        // The synthetic bucket shares the dataList instance, and its count is the total across
        // folders. For example, folders with 3 and 5 images give count 8, and contentList becomes
        // three entries with this one first.
        ImageBucket imageBucket = new ImageBucket();
        imageBucket.count = dataList.size();
        imageBucket.bucketName = "全部图片";
        imageBucket.imageList = dataList;
        contentList.add(0, imageBucket);
        albumContent = (RelativeLayout) findViewById(R.id.album_content);
        folderAdapter = new FolderAdapter(this);
        listView = (ListView) findViewById(R.id.fileGridView);
        listView.setAdapter(folderAdapter);
    }

    /*============================================================================================*/
    /*============================================= 初始化数据 */
    /*============================================================================================*/
    private void init() {
        // 初始化相册帮助类
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        // 获取图片文件夹列表
        contentList = helper.getImagesBucketList(false);

        // Concatenated in bucket order, so grid positions index this combined list and match the
        // "all pictures" bucket.
        dataList = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            ImageBucket imageBucket = contentList.get(i);
            List<ImageItem> imageList = imageBucket.imageList;
            dataList.addAll(imageList);
        }


        gridImageAdapter = new AlbumGridViewAdapter(AlbumActivity.this, dataList);
        mGridView.setAdapter(gridImageAdapter);
        TextView tv = (TextView) findViewById(R.id.myText);
        // The text view stands in when the grid adapter reports no items.
        mGridView.setEmptyView(tv);
    }

    private void initListener() {

        // Clears only tempSelectBitmap; the path slots in cameraAndAlbumPhotoPaths are left as
        // they are.
        findViewById(R.id.btn_back).setOnClickListener((v) -> {
            Bimp.tempSelectBitmap.clear();
            Constants.showBigCommentsPhoto = true;
            Intent intent = new Intent();
            setResult(BACK_FROM_ALBUM, intent);
            finish();
        });

        findViewById(R.id.btn_album).setOnClickListener((v) -> {
            // After initAlbum, contentList always holds the "all pictures" bucket. A size of 1
            // with an empty list therefore means the device has no images, and the toggle does
            // nothing. Otherwise it shows or hides the folder list and swaps the arrow icon.
            if (contentList.size() == 1 && contentList.get(0).imageList.size() == 0) {
            } else {
                if (albumContent.getVisibility() == View.VISIBLE) {
                    albumContent.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.album_status)).setImageResource(R.drawable.btn_deploy_red);
                } else {
                    albumContent.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.album_status)).setImageResource(R.drawable.btn_retract_red);
                }
            }
        });

        // Tapping the folder overlay hides it without changing the arrow icon.
        findViewById(R.id.album_content).setOnClickListener((v) -> {
            albumContent.setVisibility(View.GONE);
        });

        /*==============================================================*/
        /*================== 点击相机胶卷进入 pager 大图 */
        /*==============================================================*/
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // A failed launch is printed rather than crashing the screen, and the analytics hit is
            // then skipped.
            try {
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("type", GalleryType.ALL);
                intent.putExtra("position", position);
                startActivityForResult(intent, SELECT_FROM_ALBUM);

                PhoneUtils.KKHCustomHitBuilder("show_big_picture_album", 0, "相机胶卷", "相机胶卷_大图", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        /*==============================================================*/
        /*============================================= 点击完成：有已选照片时返回 */
        /*==============================================================*/

        findViewById(R.id.num_content).setOnClickListener((v) -> {
            // Counts non-empty slots the same way setPhotoNum does; with zero selected, the tap
            // does nothing.
            int photoNum = 0;
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (!Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    photoNum++;
                }
            }
            if (photoNum > 0) {
                Intent intent = new Intent();
                setResult(BACK_FROM_ALBUM, intent);
                finish();

                PhoneUtils.KKHCustomHitBuilder("select_picture_complete", 0, "相机胶卷", "相机胶卷_完成", null, null);
            }
        });
    }

    /*============================================================================================*/
    /*============================================= 销毁广播 */
    /*============================================================================================*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in initView.
        unregisterReceiver(broadcastReceiver);
    }


    /**
     * 收到 data.broadcast.action 广播时刷新图片列表
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the grid is refreshed; the selected-photo strip and counter are not.
            gridImageAdapter.notifyDataSetChanged();
        }
    };

    /*============================================================================================*/
    /*============================================= 1. 获取选择完的照片有没有被删除的回调 */
    /*============================================================================================*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BACK_FROM_GALLERY only resyncs the counter and both lists, because the gallery may have
        // changed the shared selection.
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_GALLERY) {
            setPhotoNum();
            albumPhotoAdapter.notifyDataSetChanged();
            gridImageAdapter.notifyDataSetChanged();
        }
        // CONFIRM_FROM_GALLERY resyncs the same way, then finishes with BACK_FROM_ALBUM so the
        // caller gets the selection.
        if (requestCode == SELECT_FROM_ALBUM && resultCode == CONFIRM_FROM_GALLERY) {
            setPhotoNum();
            albumPhotoAdapter.notifyDataSetChanged();
            gridImageAdapter.notifyDataSetChanged();
            setResult(BACK_FROM_ALBUM);
            finish();
        }
    }


    /*============================================================================================*/
    /*============================================= 1. 添加已选中的照片 */
    /*============================================================================================*/

    /**
     * 1. 封装 Bimp.tempSelectBitmap
     * 2. 封装 Bimp.cameraAndAlbumPhotoPaths
     * 3. 更新头部adapter
     * 4. 计算选中的数量
     *
     * @param position
     */
    public void addSelectBmp(int position) {
        // 添加到集合中
        Bimp.tempSelectBitmap.add(dataList.get(position));
        // addPath stores the scaled copy synchronously before setPhotoNum recounts, so the counter
        // includes the new photo.
        addPath(position);
        setPhotoNum();
    }

    /**
     * 压缩、旋转并保存图片，记录其路径
     *
     * @param position
     */
    public void addPath(final int position) {

        // The rotation degree is read from the original file, and the same degree is applied to
        // the saved scaled copy.
        String pPath = dataList.get(position).imagePath;

        int rotation = CameraUtils.readPictureDegree(pPath);
        String path = scaleAndSavePhoto(pPath); // 把返回的地址保存在路径集合中
        if (rotation != 0)
            CameraUtils.rotatePhoto(path, rotation);

        // 遍历得到一个空数据赋值并更新适配器
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            // Only the first free slot is filled. For example, [A, "", ""] becomes [A, {orig,
            // copy, "0"}, ""]. If no slot is free, the item stays in tempSelectBitmap but no path
            // is recorded.
            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                // 第三项标记来源，"0" 为相册
                Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{pPath, path, "0"});
                break;
            }
        }
        // Runs on the caller's thread after the file work, so the strip updates only once the copy
        // is saved.
        albumPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on the looper of the constructing thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_PATH:
                    albumPhotoAdapter.notifyDataSetChanged();
                    mThread = null;
                    break;
                case MSG_ADD_PATH_ERROR:
                    ToastUtil.showToastText("图片选择失败");
                    mThread = null;
                    break;
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Does the same work as addPath, but takes its position from selectedPosition and
            // reports through handler. If no slot is free, it returns without sending any message.
            if (selectedPosition != -1) {
                // 选中位置的图片
                String pPath = dataList.get(selectedPosition).imagePath;

                int rotation = CameraUtils.readPictureDegree(pPath);
                String path = scaleAndSavePhoto(pPath); // 把返回的地址保存在路径集合中
                if (rotation != 0)
                    CameraUtils.rotatePhoto(path, rotation);

                // 遍历得到一个空数据赋值并更新适配器
                for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                    if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                        // 第三项标记来源，"0" 为相册
                        Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{pPath, path, "0"});
                        handler.obtainMessage(MSG_ADD_PATH).sendToTarget();
                        return;
                    }
                }
            } else {
                handler.obtainMessage(MSG_ADD_PATH_ERROR).sendToTarget();
            }
        }
    };

    /**
     * Downsamples to Constants.IMG_WIDTH using the utils Bimp, not the album Bimp, and writes to a
     * new path from CameraUtils. The local bitmap shadows the static placeholder field.
     */
    private String scaleAndSavePhoto(String pPath) {
        String path = CameraUtils.getSavedPath();
        Bitmap bitmap = com.zenvoro.kkh.utils.Bimp.getSmallBitmap(pPath, Constants.IMG_WIDTH);
        FileUtils.savePublishPhoto(bitmap, path);
        return path;
    }


    /*============================================================================================*/
    /*============================================= 点击RecyclerView调用此方法删除RecyclerView中的图片，并且分别更改Bimp.cameraAndAlbumPhotoPaths和Bimp.tempSelectBitmap，以及来通知Recyclerview和图片选择列表的数据更新 */
    /*============================================================================================*/

    public void deletePhotoFromRecycler(int index) {
        // 图片路径集合
        String[] removePath = Bimp.cameraAndAlbumPhotoPaths.get(index);

        // 遍历图片集合
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            // 删除传进来的那条数据，设置为空，方便复用
            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals(removePath[0])) {
                // Removing shifts later entries left, and the blank is appended at the end, so
                // filled slots stay at the front. For example, [A, B, C, "", ""] with B deleted
                // becomes [A, C, "", "", ""].
                Bimp.cameraAndAlbumPhotoPaths.remove(i);
                Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                break;
            }
        }

        // 遍历已选图片
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            // 数据
            ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
            // 删除数据相等的图片
            if (imageItem.imagePath.equals(removePath[0]))
                Bimp.tempSelectBitmap.remove(imageItem);
        }

        // Both adapters are refreshed because the strip and the grid's selection marks both read
        // the shared lists.
        albumPhotoAdapter.notifyDataSetChanged();
        gridImageAdapter.notifyDataSetChanged();
        setPhotoNum();
    }

    /*============================================================================================*/
    /*============================================= 2. 移除已选中的照片 */
    /*============================================================================================*/

    /**
     * 1. 从 Bimp.tempSelectBitmap 移除
     * 2. 从 Bimp.cameraAndAlbumPhotoPaths 移除
     * 3. 更新头部adapter
     * 4. 计算选中的数量
     *
     * @param position
     */
    public void removeSelectBmp(int position) {
        // 从集合中移除
        Bimp.tempSelectBitmap.remove(dataList.get(position));
        // Slots are matched by original image path, the first element of each entry, not by
        // position.
        removePath(position);
        setPhotoNum();
    }

    /**
     * 删除图片的路径
     *
     * @param position
     */
    public void removePath(int position) {
        // 对应位置的图片路径
        String pPath = dataList.get(position).imagePath;

        // 根据路径直接删除集合中的数据
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            // Only the first matching slot is removed, and a blank slot is appended to keep the
            // length.
            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals(pPath)) {
                Bimp.cameraAndAlbumPhotoPaths.remove(i);
                Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                break;
            }
        }
        albumPhotoAdapter.notifyDataSetChanged();
    }


    /*============================================================================================*/
    /*============================================= 3. 设置相册中的选中数量显示 */
    /*============================================================================================*/
    private void setPhotoNum() {
        // This local count of filled slots shadows the field photoNum, which holds the intent
        // extra.
        int photoNum = 0;
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (!Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                photoNum++;
            }
        }
        // With zero selected, the button is grey with "请选择照片"; otherwise it is red with "确定". The
        // denominator is 3 in isOrderReturn mode and 10 otherwise, so two filled slots in normal
        // mode read "2/10".
        RelativeLayout numContent = (RelativeLayout) findViewById(R.id.num_content);
        TextView numRemind = (TextView) findViewById(R.id.num_remind);
        TextView numTxt = (TextView) findViewById(R.id.num_txt);
        // 设置背景和提示文字
        if (photoNum == 0) {
            numContent.setBackgroundResource(R.drawable.bg_album_btn_grey);
            numRemind.setText("请选择照片");
        } else {
            numContent.setBackgroundResource(R.drawable.bg_album_btn_red);
            numRemind.setText("确定");
        }
        // 是否为最多3张照片的模式
        if (isOrderReturn)
            numTxt.setText(photoNum + "/3");
        else
            numTxt.setText(photoNum + "/10");

        // Scrolls the strip to its last item only when CameraUtils reports more than one photo;
        // with 4 it scrolls to index 3.
        int selectBmpSize = CameraUtils.getPhotoNum();
        if (selectBmpSize > 1) {
            albumPhotoRecycler.scrollToPosition(selectBmpSize - 1);
        }
    }

    public void dismissAlbum() {
        // Unlike the btn_album toggle, this leaves the arrow icon as it is.
        albumContent.setVisibility(View.GONE);
    }

    public int getSelectBmpSize() {
        // Counts tempSelectBitmap entries, not filled path slots.
        return Bimp.tempSelectBitmap.size();
    }

    public int getPhotoNum() {
        // Returns the "photoNum" extra passed in with the intent, not the current selection count.
        return photoNum;
    }

    public boolean isOrder() {
        return isOrderReturn;
    }

    public void setFolderData(String folderName) {
        ((TextView) findViewById(R.id.btn_album)).setText(folderName);
        // Passes the current static dataList to the grid adapter, and the button label shows the
        // folder name.
        gridImageAdapter.setFolderData(dataList);
    }

    public void notifyGridImageAdapter() {
        gridImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // 文件夹列表展开时先收起
        if (albumContent.getVisibility() == View.VISIBLE) {
            albumContent.setVisibility(View.GONE);
        } else {
            // Same exit as the back button, plus an analytics hit.
            Bimp.tempSelectBitmap.clear();
            Constants.showBigCommentsPhoto = true;
            Intent intent = new Intent();
            setResult(BACK_FROM_ALBUM, intent);
            finish();
            PhoneUtils.KKHCustomHitBuilder("pictures_back", 0, "相机胶卷", "相机胶卷_返回", null, null);
        }
    }
}
