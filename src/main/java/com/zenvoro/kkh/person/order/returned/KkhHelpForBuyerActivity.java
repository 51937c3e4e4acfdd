/*
 * Shows the details of a buyer's help request and lets the buyer attach up to three photos and
 * submit a description for it. The request id arrives as an intent extra. getDataFromNet fetches
 * the record, parses it into KkhHelpFormBuyerBean and hands it to setView, which fills one or two
 * application blocks. Photos come from the camera or the gallery through GetPhotoPop and
 * onActivityResult: a file path is queued first, and the cropped result later becomes a framed
 * bitmap. bitmaps and photoPaths are kept index-aligned so that a photo can be removed by position
 * from both. postApply then sends the id, the description and the queued paths.
 */
package com.zenvoro.kkh.person.order.returned;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.KkhHelpFormBuyerBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.ExpandGridView;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class KkhHelpForBuyerActivity extends BaseActivity implements View.OnClickListener {
    private EditText return_desc;
    private TextView return_type, no1_apply, no2_apply, return_amount1, return_amount2, return_desc1,
            return_desc2, return_reason1, return_reason2, return_type1, return_type2;
    private ImageView take1, take2, takePhoto, mBack;
    private ExpandGridView grid_view, grid_view2;
    private TextView tv_picture, tv_picture2;
    /**
     * Framed previews of the attached photos, capped at three by the CLIP_PHOTO branch; index i
     * must describe the same photo as photoPaths index i, because removal by position drops both.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private String id;
    private RelativeLayout apply_return;
    private ProgressDialog progressDialog;
    /**
     * Paths returned by startPhotoZoom, appended before the crop result arrives, so for a moment
     * this list holds one more entry than bitmaps; the whole list is uploaded by postApply.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Camera output Uri from FileUtils.getPhoto; it is read again in the TAKE_PHOTO branch and
     * kept in the saved instance state so it survives the activity being recreated while the
     * camera is in front.
     */
    private Uri photoUri;
    private GetPhotoPop getPhotoPop;
    /**
     * Null until the fetch succeeds; setView reads it.
     */
    private KkhHelpFormBuyerBean mKkhHelpFormBuyerBean;
    /**
     * Each adapter is assigned only when its entry has images, and the grid item listeners
     * dereference it.
     */
    private GridAdapter gridAdapter1;
    private GridAdapter gridAdapter2;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kkh_help_buyer);
        return_desc = (EditText) findViewById(R.id.return_desc);
        return_type = (TextView) findViewById(R.id.return_type);
        no1_apply = (TextView) findViewById(R.id.no1_apply);
        no2_apply = (TextView) findViewById(R.id.no2_apply);
        return_amount1 = (TextView) findViewById(R.id.return_amount1);
        return_amount2 = (TextView) findViewById(R.id.return_amount2);
        return_desc1 = (TextView) findViewById(R.id.return_desc1);
        return_desc2 = (TextView) findViewById(R.id.return_desc2);
        return_reason1 = (TextView) findViewById(R.id.return_reason1);
        return_reason2 = (TextView) findViewById(R.id.return_reason2);
        return_type1 = (TextView) findViewById(R.id.return_type1);
        return_type2 = (TextView) findViewById(R.id.return_type2);
        takePhoto = (ImageView) findViewById(R.id.take_photo);
        take1 = (ImageView) findViewById(R.id.take_1);
        take2 = (ImageView) findViewById(R.id.take_2);
        grid_view = (ExpandGridView) findViewById(R.id.search_product_grid_view);
        grid_view2 = (ExpandGridView) findViewById(R.id.grid_view2);
        tv_picture = (TextView) findViewById(R.id.tv_picture);
        tv_picture2 = (TextView) findViewById(R.id.tv_picture2);
        mBack = (ImageView) findViewById(R.id.iv_left_img);
        apply_return = (RelativeLayout) findViewById(R.id.apply_return);
        // Moves the cursor to the end of any text already in the description field.
        return_desc.setSelection(return_desc.getText().length());
        // Set by newActivity; the same id is used both for the fetch and for the submission.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void getDataFromNet() {
        // Only a successful response fills the screen; a failed one leaves the views as the layout
        // defines them.
        InteractionUtil.getInstance().kkhHelpBuyer(id, result -> {
            if (GsonUtil.checkForSuccess(result)) {
                mKkhHelpFormBuyerBean = GsonUtil.jsonToBean(result, KkhHelpFormBuyerBean.class);
                setView();
            }
        });
    }

    @Override
    protected void setViewEvent() {
        mBack.setOnClickListener(this);
        apply_return.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        take1.setOnClickListener(this);
        take2.setOnClickListener(this);
        // A tap opens the image URL string held by the adapter at that position.
        grid_view.setOnItemClickListener((parent, view, position, id) -> DialogUtils.showBigPhoto(baseContext, gridAdapter1.getItem(position)));
        grid_view2.setOnItemClickListener((parent, view, position, id) -> DialogUtils.showBigPhoto(baseContext, gridAdapter2.getItem(position)));
    }

    private void setView() {
        // Type 1 gets the "return and refund details" header; every other value gets the "refund
        // details" header.
        if (mKkhHelpFormBuyerBean.type == 1) {
            return_type.setText("退货退款详情");
        } else {
            return_type.setText("退款详情");
        }
        // One entry fills only the first block and two entries fill both. Any other size,
        // including 0 or more than 2, leaves both blocks unchanged.
        if (mKkhHelpFormBuyerBean.list.size() == 1) {
            setOnce();
        } else if (mKkhHelpFormBuyerBean.list.size() == 2) {
            setOnce();
            setTwice();
        }
    }

    /**
     * Reads list.get(1), so it is called only when the list has exactly two entries. A null
     * description hides its row, and an empty imageList hides the picture label and the grid.
     */
    private void setTwice() {

        no2_apply.setVisibility(View.VISIBLE);
        return_amount2.setVisibility(View.VISIBLE);
        return_amount2.setText("退款金额：   ￥" + mKkhHelpFormBuyerBean.list.get(1).amount);
        return_type2.setVisibility(View.VISIBLE);
        if (mKkhHelpFormBuyerBean.list.get(1).type == 1) {
            return_type2.setText("退款方式：   退货退款");
        } else {
            return_type2.setText("退款方式：   仅退款");
        }
        return_reason2.setVisibility(View.VISIBLE);
        return_reason2.setText("退款原因：   " + mKkhHelpFormBuyerBean.list.get(1).reason);
        if (mKkhHelpFormBuyerBean.list.get(1).description != null) {
            return_desc2.setVisibility(View.VISIBLE);
            return_desc2.setText("详细说明：   " + mKkhHelpFormBuyerBean.list.get(1).description);
        } else {
            return_desc2.setVisibility(View.GONE);
        }
        if (mKkhHelpFormBuyerBean.list.get(1).imageList.length != 0) {
            String[] imageList2 = mKkhHelpFormBuyerBean.list.get(1).imageList;
            tv_picture2.setVisibility(View.VISIBLE);
            grid_view2.setVisibility(View.VISIBLE);
            gridAdapter2 = new GridAdapter(imageList2);
            grid_view2.setAdapter(gridAdapter2);
        } else {
            tv_picture2.setVisibility(View.GONE);
            grid_view2.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setTwice for entry 0 and builds its reason and description labels with
     * String.format.
     */
    private void setOnce() {
        no1_apply.setVisibility(View.VISIBLE);
        return_amount1.setVisibility(View.VISIBLE);
        return_amount1.setText("退款金额：   ￥" + mKkhHelpFormBuyerBean.list.get(0).amount);
        return_type1.setVisibility(View.VISIBLE);
        if (mKkhHelpFormBuyerBean.list.get(0).type == 1) {
            return_type1.setText("退款方式：   退货退款");
        } else {
            return_type1.setText("退款方式：   仅退款");
        }
        return_reason1.setVisibility(View.VISIBLE);
        return_reason1.setText(String.format("退款原因：   %s", mKkhHelpFormBuyerBean.list.get(0).reason));
        if (mKkhHelpFormBuyerBean.list.get(0).description != null) {
            return_desc1.setVisibility(View.VISIBLE);
            return_desc1.setText(String.format("详细说明：   %s", mKkhHelpFormBuyerBean.list.get(0).description));
        } else {
            return_desc1.setVisibility(View.GONE);
        }
        if (mKkhHelpFormBuyerBean.list.get(0).imageList.length == 0) {//没有图片
            tv_picture.setVisibility(View.VISIBLE);
            tv_picture.setVisibility(View.GONE);
            grid_view.setVisibility(View.GONE);
        } else {
            String[] imageList = mKkhHelpFormBuyerBean.list.get(0).imageList;
            tv_picture.setVisibility(View.VISIBLE);
            grid_view.setVisibility(View.VISIBLE);
            gridAdapter1 = new GridAdapter(imageList);
            grid_view.setAdapter(gridAdapter1);
        }
    }

    /**
     * Wraps the URL array as given; getItem returns the URL string that the click listeners pass
     * to showBigPhoto.
     */
    private class GridAdapter extends BaseAdapter {
        private String[] mList;

        public GridAdapter(String[] list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.length;
        }

        @Override
        public String getItem(int position) {
            return mList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled cell; the image URI is set on every call, so
            // a reused cell never keeps an old picture.
            if (convertView == null) {
                convertView = LayoutInflater.from(baseContext).inflate(R.layout.grid_item, null);
            }
            SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_view);
            KKLogUtils.e("SimpleDraweeView");
            imageView.setImageURI(Uri.parse(mList[position]));
            return convertView;
        }
    }

    /**
     * The position indexes bitmaps; onClick passes 0 to 2, matching the views that setPhotoImage
     * has shown for the current count.
     */
    private void showBigPhoto(int position) {
        DialogUtils.showBigPhoto(baseContext, bitmaps.get(position));
    }

    /**
     * Hides the keyboard and creates the popup once, then reuses it. The camera choice stores
     * photoUri for the TAKE_PHOTO branch, and the gallery choice returns through
     * RESULT_LOAD_IMAGE.
     */
    private void takePhoto() {
        UIUtils.hideKeyboard(baseContext, takePhoto);
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();
        getPhotoPop.setSelectPictureListener(() -> FileUtils.getPicture(baseContext));
        getPhotoPop.setSelectTakePhotoListener(() -> photoUri = FileUtils.getPhoto(baseContext));
    }


    /**
     * Sends the id, the description text, every queued path and an empty string. Success sets the
     * result code Constants.kkh_help_for_buyer_activity and finishes; both outcomes dismiss the
     * dialog that onClick created just before this call.
     */
    private void postApply() {
        PostFileUtils.postApply(id, return_desc.getText().toString(), photoPaths, "",
                response -> {
                    setResult(Constants.kkh_help_for_buyer_activity);
                    ActivityUtil.finishActivity(baseContext);
                    progressDialog.dismiss();
                },
                error -> {
                    progressDialog.dismiss();
                    ToastUtil.showToastText("提交失败");
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts the crop on the saved camera Uri and queues its output path now, before the
        // CLIP_PHOTO result arrives.
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            String photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
            photoPaths.add(photoPath);
        }
        if (requestCode == Constants.CLIP_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                Bitmap waterMarkWithText;
                // Loads the last queued path, the one added by the preceding camera or gallery
                // branch, and frames it at 480 by 480. As an example, if the dimension resolved to
                // 3.0 px, the border argument would be (int) 4.8, which is 4.
                Bitmap bitmap = Bimp.getLoacalBitmap(photoPaths.get(photoPaths.size() - 1));
                waterMarkWithText = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * getResources().getDimension(R.dimen.dp)));
                // A crop that arrives with three photos already attached is discarded, and its
                // path is then removed by the next block, since photoPaths has outgrown bitmaps.
                if (bitmaps.size() < 3) {
                    bitmaps.add(waterMarkWithText);
                    setPhotoImage();
                }
            }
        }
        // A cancelled or unused crop drops its queued path, so both lists stay aligned.
        if (requestCode == Constants.CLIP_PHOTO && photoPaths.size() > bitmaps.size()) {
            photoPaths.remove(photoPaths.size() - 1);
        }
        // A picked image is sent to the crop step, and its output path is queued in the same way
        // as a camera photo.
        if (requestCode == Constants.RESULT_LOAD_IMAGE && resultCode == RESULT_OK) { // 相册中取完照片后
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String photoPath = FileUtils.startPhotoZoom(baseContext, uri);
                    photoPaths.add(photoPath);
                } else {
                    photoPaths.remove(photoPaths.size() - 1);
                }
            }
        }
        // Request and result code 1 carry the "position" of a photo to delete, and -1 means none.
        // Removing that index from both lists keeps them aligned, and setPhotoImage then redraws
        // the previews.
        if (requestCode == 1 && resultCode == 1) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                bitmaps.remove(position);
                photoPaths.remove(position);
                setPhotoImage();
            }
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
     * The first two photos go into take1 and take2, and the third replaces the add button's icon.
     * Counts above three cannot occur because additions stop at three.
     */
    private void setPhotoImage() {
        switch (bitmaps.size()) {
            case 0:
                take1.setVisibility(View.GONE);
                take2.setVisibility(View.GONE);
                takePhoto.setImageResource(R.drawable.btn_return_img);
                break;
            case 1:
                take1.setVisibility(View.VISIBLE);
                take2.setVisibility(View.GONE);
                take1.setImageBitmap(bitmaps.get(0));
                takePhoto.setImageResource(R.drawable.btn_return_img);
                break;
            case 2:
                take1.setVisibility(View.VISIBLE);
                take2.setVisibility(View.VISIBLE);
                take1.setImageBitmap(bitmaps.get(0));
                take2.setImageBitmap(bitmaps.get(1));
                takePhoto.setImageResource(R.drawable.btn_return_img);
                break;
            case 3:
                take1.setVisibility(View.VISIBLE);
                take2.setVisibility(View.VISIBLE);
                take1.setImageBitmap(bitmaps.get(0));
                take2.setImageBitmap(bitmaps.get(1));
                takePhoto.setImageBitmap(bitmaps.get(2));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                setResult(Constants.kkh_help_for_buyer_activity);
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.take_photo:
                // With three photos the button shows the third one, so a tap previews it instead
                // of adding another.
                if (bitmaps.size() == 3) {
                    showBigPhoto(2);
                } else {
                    takePhoto();
                }
                break;
            case R.id.take_1:
                showBigPhoto(0);
                break;

            case R.id.take_2:
                showBigPhoto(1);
                break;
            case R.id.apply_return:
                // The dialog exists before postApply runs, so both of its callbacks have one to
                // dismiss.
                progressDialog = ProgressDialog.show(baseContext, "", "申请提交中，请稍等...");
                postApply();
                break;
        }
    }

    /**
     * Uses flag as the request code; the caller gets Constants.kkh_help_for_buyer_activity back
     * both on the back button and on a successful submit.
     */
    public static void newActivity(BaseActivity baseContext, String id, int flag) {
        Intent intent = new Intent(baseContext, KkhHelpForBuyerActivity.class);
        intent.putExtra("id", id);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }
}
