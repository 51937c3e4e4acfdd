/*
 * Collects a return-and-refund or refund-only request for one order item and uploads it with up to
 * three photos. initView reads the order, product, amount and type from the launching intent, and
 * getData then loads that type's reasons into a single-choice list. Photos come from the camera or
 * the album and pass through a crop step. They live in two parallel lists: phtotoPaths holds the
 * files that postApply uploads, and bitmaps holds the framed thumbnails that setPhotoImage draws
 * into three slots. onActivityResult keeps both lists in step across capture, crop, album pick and
 * deletion from the large-photo screen. Paths, the pending camera Uri and the thumbnail count are
 * saved across recreation, and initView rebuilds the thumbnails from them.
 */
package com.zenvoro.kkh.person.order.returned;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ReturnApplyFormBean;
import com.zenvoro.kkh.home.search.adapter.ReturnReasonAdapter;
import com.zenvoro.kkh.person.view.ShowBigPhotoActivity2;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.NewInteractionUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zhy.http.okhttp.bean.BaseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnType1Activity extends BaseActivity implements View.OnClickListener {
    private String orderId;
    private String productId;
    private String amount;
    private String return_type;
    private ReturnApplyFormBean mReturnApplyFormBean;
    private ReturnReasonAdapter mReturnReasonAdapter;
    private ListView return_reason_listview;
    private EditText return_desc;
    /**
     * Framed thumbnails shown in the slots; entry i belongs to phtotoPaths entry i, and additions
     * stop at three.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * A crop output path is appended here before the crop runs and removed if the crop is
     * cancelled, so while a crop is pending the last entry is its output.
     */
    private List<String> phtotoPaths = new ArrayList<>();
    private ImageView takePhoto;
    private ImageView take1;
    private ImageView take2;
    private GetPhotoPop getPhotoPop;
    /**
     * Camera output Uri, set when the camera is launched and read when the TAKE_PHOTO result
     * arrives; it is saved in the instance state because the activity can be recreated while the
     * camera is in front.
     */
    private Uri photoUri;
    /**
     * Shown by onClick just before postApply and dismissed in both of postApply's callbacks.
     */
    private ProgressDialog progressDialog;
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    private TextView tv_title;
    private TextView return_type_desc;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_type1);
        return_desc = (EditText) findViewById(R.id.return_desc);
        return_reason_listview = (ListView) findViewById(R.id.return_reason_listview);
        TextView return_price = (TextView) findViewById(R.id.return_price);
        tv_title = (TextView) findViewById(R.id.tv_title);
        return_type_desc = (TextView) findViewById(R.id.return_type_desc);
        takePhoto = (ImageView) findViewById(R.id.take_photo);
        take1 = (ImageView) findViewById(R.id.take_1);
        take2 = (ImageView) findViewById(R.id.take_2);
        ImageView mBack = (ImageView) findViewById(R.id.iv_left_img);
        RelativeLayout apply_return = (RelativeLayout) findViewById(R.id.apply_return);
        return_desc.setSelection(return_desc.getText().length());

        orderId = getIntent().getStringExtra("orderId");
        productId = getIntent().getStringExtra("productId");
        amount = getIntent().getStringExtra("amount");
        return_type = getIntent().getStringExtra("return_type");
        String returnPrice = "退款金额：¥" + amount;
        SpannableStringBuilder builder = new SpannableStringBuilder(returnPrice);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fe7167"));
        // The span starts after the five-character label, so only the currency sign and amount
        // turn red; for amount "12.50" the text is 11 characters and the span covers [5, 11).
        builder.setSpan(redSpan, 5, returnPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return_price.setText(builder);
        mBack.setOnClickListener(this);
        apply_return.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        take1.setOnClickListener(this);
        take2.setOnClickListener(this);
        // After recreation, thumbnails are rebuilt from the first bitmapCount saved paths. The
        // loop is also bounded by the path count, so a path still waiting for its crop gets no
        // thumbnail.
        if (savedInstanceState != null) {
            ArrayList<String> savedPaths = savedInstanceState.getStringArrayList("photoPaths");
            if (savedPaths != null) {
                phtotoPaths.addAll(savedPaths);
            }
            photoUri = savedInstanceState.getParcelable("photoUri");
            int savedCount = savedInstanceState.getInt("bitmapCount");
            for (int i = 0; i < savedCount && i < phtotoPaths.size(); i++) {
                Bitmap bitmap = Bimp.getLoacalBitmap(phtotoPaths.get(i));
                // Each thumbnail is framed at 480x480 with a border of 1.6 times the dp dimension
                // resource, the same as in the crop handler.
                bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * getResources().getDimension(R.dimen.dp)));
                bitmaps.add(bitmap);
            }
            setPhotoImage();
        }
        // initListView must run before getData, because getData's success callback calls setData
        // on the adapter created there.
        initListView();
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because phtotoPaths is created as an ArrayList when the field is
        // initialised.
        outState.putStringArrayList("photoPaths", (ArrayList<String>) phtotoPaths);
        outState.putParcelable("photoUri", photoUri);
        outState.putInt("bitmapCount", bitmaps.size());
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putStringArrayList("photoPaths", (ArrayList<String>) phtotoPaths);
    }

    /**
     * Posts the return type and parses the reply into the form bean. When reasons exist, the first
     * one is pre-checked so a reason is always selected before submission. A null or empty list
     * leaves the adapter empty, and the submit button then does nothing. A failure toasts the
     * exception text followed by the message.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", return_type);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, "https://api.shop.example/auth/order/return/apply/form", params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                mReturnApplyFormBean = GsonUtil.jsonToBean(result, ReturnApplyFormBean.class);
                if (mReturnApplyFormBean.reasonList != null && !mReturnApplyFormBean.reasonList.isEmpty()) {
                    mReturnApplyFormBean.reasonList.get(0).isChecked = true;
                    mReturnReasonAdapter.setData(mReturnApplyFormBean.reasonList);
                    mReturnReasonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToastText(e + s);
            }
        });
    }

    private void initListView() {
        // Type "1" is return-and-refund and "2" is refund-only; any other value keeps the layout's
        // own title and prompt.
        if (return_type.equals("1")) {
            tv_title.setText("退货退款");
            return_type_desc.setText("选择退货退款原因");
        } else if (return_type.equals("2")) {
            tv_title.setText("仅退款");
            return_type_desc.setText("选择退款原因");
        }

        mReturnReasonAdapter = new ReturnReasonAdapter(this);
        return_reason_listview.setAdapter(mReturnReasonAdapter);

        // Keeps exactly one reason checked by clearing every row's flag before setting the clicked
        // one; postApply reads the result through getCheckedItemPosition.
        return_reason_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mReturnReasonAdapter.getData().size(); i++) {
                    mReturnReasonAdapter.getData().get(i).isChecked = false;
                }
                mReturnReasonAdapter.getItem(position).isChecked = true;
                mReturnReasonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 显示大图
     */
    private void showBigPhoto(int position) {
        // onActivityResult treats request code 1 with result code 1 as a request to delete the
        // photo at the returned position.
        ShowBigPhotoActivity2.newActivity(baseContext, phtotoPaths.get(position), position, 1);

    }

    /**
     * Hides the keyboard and shows a popup that is created once and reused; its listeners are set
     * again on each call. Album choice is answered through RESULT_LOAD_IMAGE, and camera choice
     * stores the output Uri for the TAKE_PHOTO branch. If launching the camera throws, the
     * exception is only printed and photoUri keeps its previous value.
     */
    private void takePhoto() {
        UIUtils.hideKeyboard(baseContext, takePhoto);
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();

        // 从相册中选取
        getPhotoPop.setSelectPictureListener(new GetPhotoPop.SelectPictureListener() {
            @Override
            public void selectPicture() {
                FileUtils.getPicture(baseContext);
            }
        });

        // 拍照获取
        getPhotoPop.setSelectTakePhotoListener(new GetPhotoPop.SelectTakePhotoListener() {
            @Override
            public void takePhtoto() {
                try {
                    photoUri = FileUtils.getPhoto(ReturnType1Activity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the text fields, one File per stored path in list order, and the id of the checked
     * reason. On success it broadcasts FRESH_ITEM_HAVE_PAY, dismisses the dialog and finishes. On
     * error it dismisses the dialog and shows the server message only when one is present.
     */
    private void postApply() {
        Map<String, String> params = new HashMap<>();
        params.put("type", return_type);
        params.put("orderId", orderId);
        params.put("productId", productId);
        params.put("amount", amount);
        File[] files = new File[phtotoPaths.size()];
        for (int i = 0; i < phtotoPaths.size(); i++) {
            files[i] = new File(phtotoPaths.get(i));
        }
        params.put("description", return_desc.getText().toString());
        // onClick only calls this after confirming reasonList is non-empty, so the lookup has an
        // item to read.
        params.put("reason", mReturnApplyFormBean.reasonList.get(mReturnReasonAdapter.getCheckedItemPosition()).id + "");
        PostFileUtils.commitReturnGoods(files, params,
                new NewInteractionUtils.RequestCompletedListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean mBaseBean) {
                        Intent mIntent = new Intent();
                        mIntent.setAction(Constants.FRESH_ITEM_HAVE_PAY);
                        sendBroadcast(mIntent);
                        progressDialog.dismiss();
                        ActivityUtil.finishActivity(ReturnType1Activity.this);//申请完成
                    }
                }, new NewInteractionUtils.RequestErrorListener() {
                    @Override
                    public void onError(BaseBean mBaseBean) {
                        progressDialog.dismiss();
                        if (mBaseBean != null && !TextUtils.isEmpty(mBaseBean.getMsg()))
                            ToastUtil.showToastText(mBaseBean.getMsg());
                    }


                });
    }

    /**
     * The branches are independent ifs that share the photo lists. Camera: on TAKE_PHOTO the crop
     * output path is appended, then CLIP_PHOTO loads the last path as a thumbnail or, on cancel,
     * removes it. The album path goes through the same crop handling, but it is only appended
     * here, without a redraw.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            String photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
            phtotoPaths.add(photoPath);
            setPhotoImage();
        }

        if (requestCode == Constants.CLIP_PHOTO) {
            if (resultCode == RESULT_OK && data != null) {
                Bitmap bitmap = Bimp.getLoacalBitmap(phtotoPaths.get(phtotoPaths.size() - 1));
                bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * getResources().getDimension(R.dimen.dp)));
                // Thumbnails stop at three, matching the three slots that setPhotoImage can draw.
                if (bitmaps.size() < 3) {
                    bitmaps.add(bitmap);
                    setPhotoImage();
                }
            } else {
                // 已经开始转移到系统裁剪进行后，如果图片裁剪出现了异常取消了，应该使得phtotoPaths移出最后一个元素
                phtotoPaths.remove(phtotoPaths.size() - 1);
            }
        }
        if (requestCode == Constants.RESULT_LOAD_IMAGE
                && resultCode == RESULT_OK && data != null) {
            // 从图库选择照片
            Uri uri = data.getData();
            if (uri != null) {
                String photoPath = FileUtils.startPhotoZoom(baseContext, uri);
                phtotoPaths.add(photoPath);
            }
        }
        // 大图页面返回要删除的图片位置
        if (requestCode == 1 && resultCode == 1) {
            // A position of -1 means nothing was deleted; removing the same index from both lists
            // keeps them aligned.
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                bitmaps.remove(position);
                phtotoPaths.remove(position);
                setPhotoImage();
            }
        }

    }



    /*
     * 显示图片，为了显示方便期间，只能传递三张图片
     */
    private void setPhotoImage() {
        // take1 and take2 show the first two thumbnails, and the takePhoto button serves as the
        // third slot. It shows the add icon until a third thumbnail exists, then shows that
        // thumbnail.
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
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.take_photo:
                // With three photos the button displays the third one, so tapping it opens that
                // photo instead of adding another.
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
                // Submission waits until reasons have loaded, which also guarantees that
                // postApply's reason lookup finds an item.
                if (mReturnApplyFormBean == null || mReturnApplyFormBean.reasonList == null
                        || mReturnApplyFormBean.reasonList.isEmpty()) {
                    break;
                }
                progressDialog = ProgressDialog.show(baseContext, "", "申请提交中，请稍等...");
                postApply();
                break;
        }
    }

    /**
     * The extra keys must match the ones initView reads.
     */
    public static void newActivity(BaseActivity baseContext, String orderId, String productId, String amount, String return_type) {
        Intent intent = new Intent(baseContext, ReturnType1Activity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("productId", productId);
        intent.putExtra("amount", amount);
        intent.putExtra("return_type", return_type);
        ActivityUtil.startActivity(baseContext, intent);
    }
}
