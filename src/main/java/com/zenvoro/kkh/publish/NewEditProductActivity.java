/*
 * Lets a seller edit an already listed product and send the changes back to the server. Loading is
 * chained: the tag list is fetched first, and only when that succeeds is the product detail
 * requested and poured into the form by setData, so the product's tags can be matched against tags
 * already loaded. Photos live in photoPaths, which mixes local file path Strings with server
 * ProductDetailBean.Image objects. refreshPhoto keeps photoPaths in step with the static
 * Bimp.cameraAndAlbumPhotoPaths list, which the camera, album and photo-editing screens also read
 * and write, and the static Constants.REFRESH_PUBLISH_PHOTO flag tells onResume when a resync is
 * due. Category, brand, tag and photo pickers report back through onActivityResult by request and
 * result code pairs, and a built-in digit keypad in onClick fills the two price fields. The form
 * is saved as a CameraDraftBean across activity recreation and rebuilt by setDraftInfo.
 */
package com.zenvoro.kkh.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.person.view.ShowBigPhotoActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.AnimUtils;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.library.KLog;
import com.zhy.http.okhttp.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑宝贝
 *
 */
public class NewEditProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Horizontal photo strip; filled in by ViewUtils.inject in initView, so it is null before that
     * call.
     */
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    /**
     * Adapter for the photo strip; it always reports ten cells, whatever the photo count.
     */
    private PublishAdaper mAdapter;
    private TextView mBack;
    /**
     * Set only from the saved state in onRestoreInstanceState, and setDraftInfo reads it without a
     * null check, so it must be assigned before setDraftInfo runs.
     */
    private CameraDraftBean mCameraDraftBean;

    /**
     * Target of a pending camera capture. It is cleared once the camera result is handled, and
     * saved as "photoCache" if the activity is torn down first.
     */
    private Uri photoUri;
    private GetPhotoPop getPhotoPop;

    /**
     * Request code for AlbumActivity; a pick is accepted only when it comes back paired with
     * BACK_FROM_ALBUM as the result code.
     */
    private int SELECT_FROM_ALBUM = 501;//相册选择列表
    private int BACK_FROM_ALBUM = 502;// 从相册点返回

    @ViewInject(R.id.tv_kind)
    private TextView tv_kind;
    @ViewInject(R.id.tv_brand)
    private TextView tv_brand;
    @ViewInject(R.id.tv_used)
    private TextView tv_used;
    @ViewInject(R.id.tv_new)
    private TextView tv_new;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.description_edit)
    EditText edit_description;


    private ProgressDialog progressDialog;
    @ViewInject(R.id.selling_price)
    private EditText selling_price;
    @ViewInject(R.id.original_price)
    private EditText originalPrice;
    @ViewInject(R.id.ll_tags_content_unchosed)
    LinearLayout llTagsContentUnChosed;
    @ViewInject(R.id.ll_tags_content_chosed)
    LinearLayout llTagsContentChosed;

    /**
     * Height used for the price panel slide animation. It may read 0 before the first layout pass,
     * so showPriceEdit measures again while it is still 0.
     */
    private int priceBoardHeight = 0;

    /**
     * Server tags other than "全新"; the unselected row in setTags is built only from this list.
     */
    List<TagsBean> tagsLst = new ArrayList<>();
    /**
     * Starts with the same TagsBean instances as tagsLst, so a selected flag set through one list
     * shows through the other. It also gains tags taken from the product or the tag picker, and
     * its selected flags decide the chosen row and the "tags" request parameter.
     */
    List<TagsBean> allTagsList = new ArrayList<>();

    /**
     * -1 means no category is chosen; the publish button refuses to send while it is -1.
     */
    private int categoryId = -1;
    private String categoryName = "";
    private String size = "";
    /**
     * Raw list in display order, holding local path Strings and ProductDetailBean.Image entries.
     * Index 0 gets the cover badge, and the add-photo cell sits at index size().
     */
    private List photoPaths = new ArrayList();
    /**
     * Committed price strings. They change only on the keypad confirm key, on load, or on draft
     * restore, not as the fields are typed into.
     */
    private String sellPriceStr = "";
    private String originalPriceStr = "";
    private String brandStr = "";
    private String showPrice;
    /**
     * 0 until the first setStatus call, then 1 for used or 2 for new. Because setStatus returns
     * early when the value is unchanged, starting at 0 ensures the first call always paints the
     * toggle.
     */
    private int status;
    /**
     * Sent as condition "1" when true and "3" when false. It also decides whether setTags shows
     * the "全新" chip.
     */
    private boolean isNew = false;
    /**
     * Null until the detail request succeeds; publishProduct refuses to send while it is null.
     */
    private ProductDetailBean productDetailBean;
    /**
     * Product to edit, from the "id" extra that newActivity writes; defaults to 0 when the extra
     * is missing.
     */
    int productId;

    @Override
    public void initView(Bundle savedInstanceState) {
        // ViewUtils.inject must run right after setContentView, because every @ViewInject field
        // stays null until it does.
        setContentView(R.layout.activity_publish);
        ViewUtils.inject(this);
        productId = getIntent().getIntExtra("id",0);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("编辑宝贝");
        // The strip scrolls sideways, so all ten cells sit on one row.
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter = new PublishAdaper());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mBack = (TextView) findViewById(R.id.ib_back);
        // Present only when the screen was opened from a push message; used only to log an
        // analytics hit.
        String  push_id = getIntent().getStringExtra("push_id");
        if(push_id !=null){
            PhoneUtils.KKHCustomHitBuilder("push_"+push_id, 0L, "推送", "推送消息_"+push_id, null, null);
        }

    }

    @Override
    protected void setViewEvent() {
        mBack.setVisibility(View.VISIBLE);
        // Same exit confirmation as the hardware back key when the price panel is closed.
        mBack.setOnClickListener(v -> showExitDlg());
        originalPrice.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                PhoneUtils.KKHCustomHitBuilder("publish_original_price", 0L, "首页-发布宝贝", "发布_原价", "首页", null);
            }
        });

        // The check runs on the committed sellPriceStr and brandStr, not on live field text. Size
        // and the original price are optional, but at least one photo and a category are required.
        RxViewUtil.clickEvent(findViewById(R.id.publish), () -> {
            if (TextUtils.isEmpty(brandStr.trim()) || TextUtils.isEmpty(sellPriceStr) || TextUtils.isEmpty(edit_description.getText().toString().trim()) || categoryId == -1 || photoPaths.size() == 0) {
                ToastUtil.showToastText("抱歉，请将信息填写完整噢～");
            } else {
                PhoneUtils.KKHCustomHitBuilder("publish_confirm", 0L, "首页-发布宝贝", "发布_确认发布", "首页", "首页");
                //选择了分类和品牌
                publishProduct();
            }
        });

        // Request code 13 matches the branch in onActivityResult that expects result 102 with
        // size, kind and categoryId extras.
        RxViewUtil.clickEvent(baseContext.findViewById(R.id.kind_content), () -> {
            PhoneUtils.KKHCustomHitBuilder("publish_kinds", 0L, "首页-发布宝贝", "发布_种类", "首页", "首页-发布宝贝-种类");
            ChoseKindActivity.newActivity(baseContext, 13, categoryId);
        });
        RxViewUtil.clickEvent(baseContext.findViewById(R.id.brand_content), () -> {
            PhoneUtils.KKHCustomHitBuilder("publish_brand", 0L, "首页-发布宝贝", "发布_品牌", "首页", "首页-发布宝贝-品牌");
            choseBrand();
        });
        //价格点击事件
        RxViewUtil.clickEvent(baseContext.findViewById(R.id.price_content), () -> {
            showPriceEdit();
        });
        //价格控制版
        findViewById(R.id.price_edit_layout).setOnClickListener(v -> {
        });
        findViewById(R.id.edit_price_mask).setOnClickListener(v -> {
        });
        // Usually 0 here, because the panel may not be measured yet; showPriceEdit fills the value
        // in on first use.
        priceBoardHeight = findViewById(R.id.price_edit_layout).getHeight();
        TextView description_num = (TextView) findViewById(R.id.description_num);
        // An Enter key event is consumed by returning true; every other editor action falls
        // through to the default handling.
        edit_description.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
        edit_description.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // A text over 200 characters is cut to 200 and written back. The setText call
                // fires this watcher once more with exactly 200 characters, which passes without
                // cutting, and the cursor is moved to the end.
                String detail = edit_description.getText().toString();
                if (detail.length() > 200) {
                    detail = detail.substring(0, 200);
                    edit_description.setText(detail);
                    edit_description.setSelection(detail.length());
                }
                int editNum = detail.length();
                // redNum is the number of digits in the count, so only the count is coloured. For
                // example, 57 characters gives "57/200" with the span over indices 0 to 2. Counts
                // from 100 to 200 take the last branch.
                int redNum;
                if (editNum >= 0 && editNum < 10) {
                    redNum = 1;
                } else if (editNum >= 10 && editNum < 100) {
                    redNum = 2;
                } else {
                    redNum = 3;
                }

                String txt = editNum + "/200";
                SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(255, 253, 113, 103));
                ssb.setSpan(fcs, 0, redNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                description_num.setText(ssb);
            }
        });
        selling_price.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                PhoneUtils.KKHCustomHitBuilder("publish_sell_price", 0L, "首页-发布宝贝", "发布_售价", "首页", null);
            }

        });
        //全新成色点击
        tv_new.setOnClickListener(v -> setStatus(2));
        //旧品成色点击
        tv_used.setOnClickListener(v -> setStatus(1));
        // Opens the tag picker seeded with the currently chosen tag ids.
        findViewById(R.id.more_tag).setOnClickListener(v -> onMoreTagsClicked());
    }

    @Override
    public void getDataFromNet() {
        // Only the tag request starts here; the product detail is requested from inside its
        // success callback.
        getTagsFromNet();
    }


    @SuppressLint("SetTextI18n")
    final void setData(String data){
        // Parses the detail JSON. Everything below dereferences product without null checks, so a
        // response missing it would throw.
        productDetailBean = GsonUtil.jsonToBean(data,ProductDetailBean.class);

        // A condition of 1 means new, and any other value is treated as used. setStatus redraws
        // the tags before the selections below are applied; setTags runs again at the end when the
        // product has tags.
        if(productDetailBean.product.condition ==1){
            isNew = true;
            setStatus(2);
        }else {
            isNew = false;
            setStatus(1);
        }
        categoryName = productDetailBean.product.categoryName;
        categoryId = productDetailBean.product.categoryId;
        edit_description.setText(productDetailBean.product.description);
        //        品牌
        tv_brand.setTextColor(0xff323232);
        tv_brand.setText(productDetailBean.product.brand);
        brandStr = productDetailBean.product.brand;
        // Casting to int drops any fraction, so 99.5 becomes "99" and the prices are edited as
        // whole numbers.
        originalPriceStr = String.valueOf((int)productDetailBean.product.originalPrice);
        sellPriceStr = String.valueOf((int)productDetailBean.product.currentPrice);
//        价格
        selling_price.setText(sellPriceStr);
        // An original price of 0 is shown as an empty field, so the user sees no original price.
        if(originalPriceStr.equals("0")){
            originalPrice.setText("");
        }else {
            originalPrice.setText(originalPriceStr);
        }
        selling_price.setSelection(sellPriceStr.length());
        // With no original price, only "￥" plus the sell price is shown, in dark text.
        if(productDetailBean.product.originalPrice ==0){
            showPrice = "￥"+sellPriceStr;
            tv_price.setText(showPrice);
            tv_price.setTextColor(Color.parseColor("#1e1e1e"));
        }else {
            TextView tv_price = (TextView) findViewById(R.id.tv_price);
            tv_price.setTextColor(0xffc8c8c8);

            // Example: sell "120" and original "300" give "￥120 - ￥300". The dark span covers 0 to
            // 4, which is "￥120". The strikethrough starts at 3+5=8, so it covers only the digits
            // "300", and the rest keeps the pale base colour.
            showPrice = "￥"+sellPriceStr+" - ￥"+originalPriceStr;
            SpannableStringBuilder ssb = new SpannableStringBuilder(showPrice);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(255, 50, 50, 50));
            ssb.setSpan(fcs, 0, sellPriceStr.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ssb.setSpan(strikethroughSpan, sellPriceStr.length() + 5, showPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_price.setText(ssb);
        }
//        种类
        tv_kind.setTextColor(0xff323232);
        // size is compared with equals, so a null size from the server would throw; an empty
        // string means the category has no size.
        size = productDetailBean.product.size;
        if (size.equals("")) {
            tv_kind.setText(productDetailBean.product.categoryName);
        } else {
            tv_kind.setText(productDetailBean.product.categoryName + "-" + productDetailBean.product.size);
        }
//     图片
        photoPaths.clear();
        photoPaths.addAll(productDetailBean.product.images);
        mAdapter.notifyDataSetChanged();
        // Each product tag is matched to allTagsList by id. If several entries share an id, the
        // last one matched is selected. An unmatched tag other than "全新" is marked selected and
        // put at the front of allTagsList only, so it appears in the chosen row but never in the
        // unselected row. "全新" is skipped because the condition toggle shows it.
        if(productDetailBean.product.productTags !=null){
            for(int i=0;i<productDetailBean.product.productTags.size();i++){
                int rmLoc = -1;
                int id = productDetailBean.product.productTags.get(i).id;
                for(int j=0;j<allTagsList.size();j++){
                    if(allTagsList.get(j).id == id){
                        rmLoc = j;
                    }
                }
                if(rmLoc != -1){
                    allTagsList.get(rmLoc).selected = true;
                }else {
                    if(!productDetailBean.product.productTags.get(i).name.equals("全新")){
                        productDetailBean.product.productTags.get(i).selected = true;
                        allTagsList.add(0,productDetailBean.product.productTags.get(i));
                    }
                }
            }
            setTags();
        }
    }

    /**
     * Puts the product id into the "id" extra and starts this screen for a result; flag is the
     * request code.
     */
    public static void newActivity(BaseActivity baseContext, int id, int flag) {
        Intent intent = new Intent(baseContext, NewEditProductActivity.class);
        intent.putExtra("id", id);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    /**
     * Starts PublishActivity, not this class, for a result under request code flag.
     */
    public static void newActivity(Activity context, int flag) {
        Intent intent = new Intent(context, PublishActivity.class);
        context.startActivityForResult(intent, flag);
    }

    /*
  预览大图
   */
    private void showBigPhoto(int position) {
        // Opened under request code 1. onActivityResult treats result 1 from it as
        // delete-at-position and result 3 as move-to-front.
        ShowBigPhotoActivity.newActivity(baseContext, photoPaths, position, 1);

    }

    /**
     * 新旧程度
     * @param currentStatus
     */
    private void setStatus(int currentStatus) {
        // Skipping a repeated value also skips the setTags redraw.
        if (currentStatus == status) {
            return;
        }
        // 1 paints the used side red; any other value paints the new side. Both branches redraw
        // the tags, so the "全新" chip follows isNew.
        if (currentStatus == 1) {
            tv_new.setBackgroundResource(R.drawable.tags_wight_right);
            tv_used.setBackgroundResource(R.drawable.tags_red_left);
            tv_used.setTextColor(Color.parseColor("#ffffff"));
            tv_new.setTextColor(Color.parseColor("#c8c8c8"));
            isNew = false;
            setTags();
        } else {
            tv_new.setBackgroundResource(R.drawable.tags_red_right);
            tv_used.setBackgroundResource(R.drawable.tags_wight_left);
            tv_new.setTextColor(Color.parseColor("#ffffff"));
            tv_used.setTextColor(Color.parseColor("#c8c8c8"));
            isNew = true;
            setTags();
        }
        status = currentStatus;
    }


    /**
     * pop 拍照
     */
    private void takePhoto() {
        // The popup is created once and reused; the listeners are set again on each call.
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();
        getPhotoPop.setSelectPictureListener(this::onSelectPictureRequested);

        //在pop中点击拍摄监听
        getPhotoPop.setSelectTakePhotoListener(this::onTakePhotoRequested);
    }
    final void onSelectPictureRequested() {
        Intent intent = new Intent(this, AlbumActivity.class);
        // AlbumActivity reports a finished pick with BACK_FROM_ALBUM as the result code.
        startActivityForResult(intent, SELECT_FROM_ALBUM);
    }
    //拍照
    final void onTakePhotoRequested() {
        try {
            // The returned Uri is kept so the camera result handler can find the file. On an
            // exception photoUri keeps its old value, and a toast says the camera cannot open.
            photoUri = FileUtils.getPhoto(NewEditProductActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastText("无法打开相机");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            if (photoUri == null) {
                return;
            }
            final String photoPath = photoUri.getPath();
            // Cleared at once so the same capture cannot be handled twice.
            photoUri = null;

            // The orientation is read first, then the file is scaled to Constants.IMG_WIDTH, then
            // it is rotated only when the angle is not 0.
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            //如果需要旋转
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }
            // Bimp slots are {original, current, flag} arrays, and empty-string slots are the
            // padding that onPhotoClicked adds up to ten. The new photo takes the first empty
            // slot. If none is free it is not added to Bimp, and refreshPhoto then leaves it out.
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }
            refreshPhoto();
            // Opens the editor on the newest photo: one less than CameraUtils.getPhotoNum(), kept
            // at 0 or above. A count of 3 gives index 2, and 0 stays 0.
            int position = CameraUtils.getPhotoNum();
            if (position > 0) {
                position = position - 1;
            }
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("isFromPublish", true);
            startActivity(intent);

            // The refresh flag is set 100 ms later so that the onResume which follows this
            // callback directly does not consume it; the resync then happens when the user comes
            // back from EditPhotosActivity.
            findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.REFRESH_PUBLISH_PHOTO = true;
                }
            }, 100);
        }
        //相册选择photo
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            refreshPhoto();
            int position = CameraUtils.getPhotoNum();
            if (position > 0) {
                position = position - 1;
            }
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("isFromPublish", true);
            startActivity(intent);
            findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.REFRESH_PUBLISH_PHOTO = true;
                }
            }, 100);
        }
        // Result 1 from the large-photo viewer deletes the photo at "position". The matching Bimp
        // slot is found by comparing its current path with the photoPaths entry, and it is removed
        // only if found.
        if (requestCode == 1 && resultCode == 1) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                int location = -1;
//删除相机、相册集合中的图片
                for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                    if (Bimp.cameraAndAlbumPhotoPaths.get(i)[1].equals(photoPaths.get(position))) {
                        location = i;
                    }
                }
                photoPaths.remove(position);
                mAdapter.notifyDataSetChanged();
                if (location != -1) {
                    Bimp.cameraAndAlbumPhotoPaths.remove(location);
                }
            }
        }
        // Result 3 moves the chosen photo to index 0, which gets the cover badge after the redraw.
        if (requestCode == 1 && resultCode == 3) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                Object bitmap = photoPaths.get(position);
                photoPaths.remove(position);
                photoPaths.add(0, bitmap);
                mAdapter.notifyDataSetChanged();
            }
        }
        // The category picker must return a non-null "size", because equals is called on it. An
        // empty size shows the category name alone, and categoryId falls back to -1 if the extra
        // is missing.
        if (requestCode == 13 && resultCode == 102) {
            //种类
            size = data.getStringExtra("size");
            categoryName = data.getStringExtra("kind");
            tv_kind.setTextColor(0xff323232);
            if (!size.equals("")) {
                tv_kind.setText(categoryName + "-" + size);
            } else {
                tv_kind.setText(categoryName);
            }
            categoryId = data.getIntExtra("categoryId", -1);
        }
        // The brand picker's result replaces both the stored brandStr and the label.
        if (requestCode == 15 && resultCode == 111) {
            //品牌
            brandStr = data.getStringExtra("brand");
            tv_brand.setTextColor(0xff323232);
            tv_brand.setText(brandStr);
        }
        //标签
        if (requestCode == 1011 && resultCode == 1011) {
            ArrayList<TagsBean> tagsList = (ArrayList<TagsBean>) data.getSerializableExtra("tagsList");
            // With no list returned, the previous selection is left exactly as it was.
            if (tagsList == null) return;
            for (int i = 0; i < allTagsList.size(); i++) {
                allTagsList.get(i).selected = false;
            }
            for (int i = 0; i < tagsList.size(); i++) {
                if (!allTagsList.contains(tagsList.get(i))) {//如果AllTagsList中不存在TagId符合要求的Tag，则添加
                    allTagsList.add(tagsList.get(i));
                } else {//如果AllTagsList中已经存在TagId符合要求的Tag，则设置选中状态
                    for (int j = 0; j < allTagsList.size(); j++) {
                        if (allTagsList.get(j).id == tagsList.get(i).id) {
                            allTagsList.get(j).selected = true;
                        }
                    }
                }
            }

            ArrayList<Integer> tagIds = data.getIntegerArrayListExtra("tagIds");
            for (int j = 0; j < allTagsList.size(); j++) {
                for (int i = 0; i < tagIds.size(); i++) {
                    if (tagIds.get(i) == allTagsList.get(j).id) {
                        allTagsList.get(j).selected = true;
                    }
                }
            }
            setTags();
        }
    }

    /**
     * 选择品牌
     */
    private void choseBrand() {
        Intent intoChoseBrand = new Intent(baseContext, ChoseBrandActivity.class);
        // Request code 15 pairs with result 111 and a "brand" extra in onActivityResult.
        ActivityUtil.startActivityForResult(this, intoChoseBrand, 15);
    }

    private void showPriceEdit() {
        final LinearLayout priceEditContent = (LinearLayout) findViewById(R.id.price_edit_layout);
        RelativeLayout priceEditMask = (RelativeLayout) findViewById(R.id.edit_price_mask);
        // The height is measured lazily, because it reads 0 until the panel has been laid out.
        if (priceBoardHeight == 0) {
            priceBoardHeight = priceEditContent.getHeight();
        }
        // Toggles the panel. When it is GONE, the sell price field gets focus, the mask is shown
        // and the panel slides in over 200 ms; otherwise the mask is hidden and the panel slides
        // out.
        if (priceEditContent.getVisibility() == View.GONE) {
            selling_price.setFocusable(true);
            selling_price.requestFocus();
            priceEditMask.setVisibility(View.VISIBLE);
            AnimUtils.priceBroadIn(priceEditContent, 200, priceBoardHeight);
        } else {
            priceEditMask.setVisibility(View.GONE);
            AnimUtils.priceBroadOut(priceEditContent, 200, priceBoardHeight);
        }
    }

    private void getTagsFromNet() {
        RequestParams params = new RequestParams();
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.READ_TAGS_LIST, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // Success is judged by the substring "success" appearing anywhere in the body.
                // Other bodies, and a JSON parse error, end silently with no detail load and no
                // toast.
                if (result.contains("success")) {
                    try {
                        JSONArray tagsArray = new JSONObject(result).getJSONArray("tags");
                        for (int i = 0; i < tagsArray.length(); i++) {
                            TagsBean tagsBean = new TagsBean();
                            JSONObject tag = tagsArray.getJSONObject(i);
                            tagsBean.id = tag.getInt("id");
                            tagsBean.name = tag.getString("name");
                            // "全新" is left out because the condition toggle shows it as a chip.
                            // Each remaining tag is added as the same instance to both lists,
                            // which is why their selected flags stay shared.
                            if (!tagsBean.name.toString().equals("全新")) {
                                tagsLst.add(tagsBean);
                                allTagsList.add(tagsBean);
                            }
                        }
                        // The detail is requested only after the tags are stored, so setData can
                        // match product tags against allTagsList. A detail body that fails the
                        // success check is ignored without a message.
                        InteractionUtil.getInstance().getProductDetail(productId, detail -> {
                            if (GsonUtil.checkForSuccess(detail)) {
                                setData(detail);
                            }
                        }, (e, info) -> {
                            ToastUtil.showToastText("宝贝信息加载失败，请稍后重试");
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToastText("宝贝信息加载失败，请稍后重试");
            }
        });
    }

    /**
     * Sell prices below 10 or above 100000 are rejected before anything is sent.
     */
    private void publishProduct() {
        // Checks the committed sellPriceStr, not the field text, so a price typed but not
        // confirmed does not count.
        if (sellPriceStr.equals("")) {
            ToastUtil.showToastText("请将宝贝售价填写完整");
            return;
        }else if(sellPriceStr.replaceFirst("^0+", "").length() > 6 || Integer.parseInt(sellPriceStr)<10 || Integer.parseInt(sellPriceStr)>100000){
            ToastUtil.showToastText("宝贝售价不能低于10元或高于10万元");
            return;
        }
        if (productDetailBean == null) {
            ToastUtil.showToastText("宝贝信息加载失败，请稍后重试");
            return;
        }
        // The dialog stays up until onPublishSuccess or onPublishError dismisses it.
        progressDialog = ProgressDialog.show(this, "", "宝贝发布中请稍等...");
        Map<String, Object> params = new HashMap<>();
        params.put("productId", String.valueOf(productDetailBean.product.id));
        // The name is built from the brand label text and the category name, such as "brand -
        // category", not from brandStr.
        params.put("productName", tv_brand.getText().toString() + " - " + categoryName);
        params.put("brand", tv_brand.getText().toString());
        params.put("categoryId", categoryId + "");
        params.put("size", size);
        // The ids of the selected tags in allTagsList, as strings; the "全新" chip is expressed by
        // condition, not by a tag.
        List<String> tmpLst = new ArrayList<>();
        for (int i = 0; i < allTagsList.size(); i++) {
            if (allTagsList.get(i).selected) {
                tmpLst.add(allTagsList.get(i).id + "");
            }
        }

        params.put("tags", tmpLst);
        if (isNew) {
            params.put("condition", "1");
        } else {
            params.put("condition", "3");
        }
        params.put("description", edit_description.getText().toString());
        // "0" is sent when the original price field is blank or the committed value is "0";
        // otherwise the committed originalPriceStr is sent.
        if (originalPrice.getText().toString().trim().isEmpty() || originalPriceStr.equals("0")) {
            params.put("originalPrice", "0");
        } else {
            params.put("originalPrice", originalPriceStr);
        }
        params.put("currentPrice", sellPriceStr);
        // Files to upload are the local String paths plus any Image entry whose url lacks "http",
        // since those hold a local file after editing. Remote Image entries are not re-uploaded.
        List<String> photoUrls = new ArrayList<>();
        List<ProductDetailBean.Image> images = new ArrayList<>();
        for (int i = 0; i < photoPaths.size(); i++) {
            if (photoPaths.get(i) instanceof String) {
                photoUrls.add((String) photoPaths.get(i));
            } else {
                ProductDetailBean.Image item  = (ProductDetailBean.Image) photoPaths.get(i);
                if(!item.url.contains("http")){
                    KLog.e("URL",item.url);
                    photoUrls.add(item.url);
                }
                images.add(item);
            }
        }
        // files stays null when nothing new needs uploading.
        File[] files = null;
        if (photoUrls.size() >= 1) {
            files = new File[photoUrls.size()];
            for (int i = 0; i < photoUrls.size(); i++) {
                files[i] = new File(photoUrls.get(i));
            }
        }
        // imageIds runs parallel to photoPaths, in display order, with the server id for each
        // untouched remote image and 0 for each local file. For example, [Image id 7 with an http
        // url, "/a.jpg"] gives imageIds [7, 0] and files [/a.jpg].
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < photoPaths.size(); i++) {
            if (photoPaths.get(i) instanceof String) {
                ids.add(0);
            } else {
                ProductDetailBean.Image item  = (ProductDetailBean.Image) photoPaths.get(i);
                if(item.url.contains("http")){
                    ids.add(((ProductDetailBean.Image) photoPaths.get(i)).id);
                }else {
                    ids.add(0);
                }

            }
        }
        params.put("imageIds",ids);
        PostFileUtils.editProduct(files,params, NewEditProductActivity.this::onPublishSuccess, NewEditProductActivity.this::onPublishError);

    }

    final void onPublishSuccess(BaseBean response) {
        // The shared photo lists are cleared so the next camera or publish flow starts empty;
        // result 191 tells the caller the edit succeeded.
        progressDialog.dismiss();
        Bimp.cameraAndAlbumPhotoPaths.clear();
        Bimp.tempSelectBitmap.clear();
        ToastUtil.showToastText("发布成功");
        Bimp.tempSelectBitmap.clear();
        setResult(191);
        finish();

    }

    final void onPublishError(BaseBean error) {
        // The dialog is dismissed first either way; a message is shown only when an error body is
        // given.
        progressDialog.dismiss();
        if (error != null) {
            ToastUtil.showToastText(error.getMsg());
        }

    }

    /**
     * 标签
     */
    private void setTags() {
        // Both rows are rebuilt from scratch on every call, and chip clicks call this method again
        // to redraw.
        llTagsContentChosed.removeAllViews();
        llTagsContentUnChosed.removeAllViews();
        final List<TagsBean> selectedTag = new ArrayList<>();
        final List<TagsBean> unSelectedTag = new ArrayList<>();
        if (tagsLst == null || allTagsList == null) {
            return;
        }
        // Chosen chips come from allTagsList, but unselected chips come only from tagsLst, so tags
        // held only in allTagsList show up only while selected.
        for (int i = 0; i < allTagsList.size(); i++) {
            if (allTagsList.get(i).selected == true) {
                selectedTag.add(allTagsList.get(i));
            }
        }
        for (int i = 0; i < tagsLst.size(); i++) {
            if (tagsLst.get(i).selected == false) {
                unSelectedTag.add(tagsLst.get(i));
            }
        }

        {
            // The "全新" chip has no view tag, and tapping it switches the condition to used, which
            // redraws the rows through setStatus.
            if (isNew) {//是全新，要在已选标签中添加 全新 标签
                View tagsItemChosed = LayoutInflater.from(baseContext).inflate(R.layout.tags_item_publish_choiced, llTagsContentChosed, false);
                ((TextView) tagsItemChosed.findViewById(R.id.tv_tag)).setText("全新");
                tagsItemChosed.findViewById(R.id.iv_tag_delete).setVisibility(View.VISIBLE);
                tagsItemChosed.setOnClickListener(v -> {
                    String tagName = ((TextView) tagsItemChosed.findViewById(R.id.tv_tag)).getText().toString().trim();
                    if (tagName.equals("全新")) {
                        setStatus(1);
                    }
                    llTagsContentChosed.removeView(tagsItemChosed);
                    isNew = false;
                });
                llTagsContentChosed.addView(tagsItemChosed);
            }

        }

        {

            for (int i = 0; i < unSelectedTag.size(); i++) {//要不要添加 “未选中的标签”
                View inflate = LayoutInflater.from(baseContext).inflate(R.layout.tags_item_publish_unchoiced, llTagsContentUnChosed, false);
                // The tag id is stored on the view so onMoreTagsClicked can read it back from the
                // chosen row.
                inflate.setTag(unSelectedTag.get(i).id);
                TextView tvTag = (TextView) inflate.findViewById(R.id.tv_tag);
                tvTag.setText(unSelectedTag.get(i).name);
                llTagsContentUnChosed.addView(inflate);
                int finalI = i;
                inflate.setOnClickListener(v -> {
                    // The limit of three counts the selected tags from allTagsList; the "全新" chip
                    // is not in that list and does not count.
                    if (selectedTag.size() >= 3) {
                        ToastUtil.showToastText("最多只能选择三个标签哦~");
                    } else {
                        // Flipping the flag on the shared instance moves the tag to the chosen row
                        // on the redraw.
                        unSelectedTag.get(finalI).selected = true;
                        setTags();
                    }
                });
            }

            for (int i = 0; i < selectedTag.size(); i++) {//要不要添加 “选中的标签”
                View inflate = LayoutInflater.from(baseContext).inflate(R.layout.tags_item_publish_choiced, llTagsContentChosed, false);
                inflate.setTag(selectedTag.get(i).id);
                TextView tvTag = (TextView) inflate.findViewById(R.id.tv_tag);
                tvTag.setText(selectedTag.get(i).name);
                llTagsContentChosed.addView(inflate);
                int finalI = i;
                inflate.setOnClickListener(v -> {
                    // Clearing the flag on the shared instance sends the tag back to the
                    // unselected row, if it is in tagsLst.
                    selectedTag.get(finalI).selected = false;
                    setTags();
                });
            }

        }


    }

    private void onMoreTagsClicked() {
        ArrayList<Integer> tagIds = new ArrayList<>();
        // Gathers the ids of the chips in the chosen row. The "全新" and "首发" chips are skipped by
        // name, which also keeps the "全新" chip's missing view tag out of the list.
        int count = llTagsContentChosed.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) llTagsContentChosed.getChildAt(i).findViewById(R.id.tv_tag);
            CharSequence text = textView.getText();
            Integer id = (Integer) llTagsContentChosed.getChildAt(i).getTag();
            if (!TextUtils.isEmpty(text) && !text.toString().equals("全新") && !text.toString().equals("首发"))
                tagIds.add(id);

        }
        // The picker's answer comes back through the 1011/1011 branch of onActivityResult.
        MoreTagsActivity.newActivity(baseContext, tagIds);
    }

    @Override
    public void onClick(View v) {
        // Handles the on-screen price keypad. Keys act on whichever price field has focus, and do
        // nothing if neither has.
        switch (v.getId()) {
            //适配平板键盘模式
            case R.id.selling_price_btn:
                selling_price.setFocusable(true);
                selling_price.requestFocus();
                selling_price.setSelection(selling_price.getText().toString().length());
                break;

            case R.id.original_price_btn:
                originalPrice.setFocusable(true);
                originalPrice.requestFocus();
                originalPrice.setSelection(originalPrice.getText().toString().length());
                break;
            // Each digit key appends to the focused field and moves the cursor to the end. There
            // is no length cap here; the range is checked only when publishing.
            case R.id.num_1:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "1");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "1");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.num_2:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "2");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "2");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.num_3:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "3");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "3");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.num_4:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "4");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "4");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.num_5:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "5");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "5");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.num_6:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "6");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "6");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.num_7:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "7");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "7");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.num_8:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "8");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "8");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.num_9:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "9");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "9");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.num_0:
                if (selling_price.hasFocus()) {
                    selling_price.setText(selling_price.getText().toString() + "0");
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus()) {
                    originalPrice.setText(originalPrice.getText().toString() + "0");
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            case R.id.hide_keyboard:
                showPriceEdit();
                break;
            case R.id.num_back:
                // Deletes the last character of the focused field, and only when that field is not
                // empty.
                if (selling_price.hasFocus() && selling_price.getText().length() > 0) {
                    selling_price.setText(selling_price.getText().toString().substring(0, selling_price.getText().length() - 1));
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus() && originalPrice.getText().length() > 0) {
                    originalPrice.setText(originalPrice.getText().toString().substring(0, originalPrice.getText().length() - 1));
                    originalPrice.setSelection(originalPrice.getText().length());
                }
                break;
            // Commits the field texts. An empty or "0" sell price becomes "0", and an empty
            // original price stays "".
            case R.id.num_confirm:
                sellPriceStr = "";
                originalPriceStr = "";
                if (selling_price.getText().toString().equals("0") || selling_price.getText().toString().trim().isEmpty()) {
                    sellPriceStr = "0";
                } else {
                    sellPriceStr = selling_price.getText().toString();
                }

                if (originalPrice.getText().toString().equals("")) {
                    originalPriceStr = "";
                } else {
                    originalPriceStr = originalPrice.getText().toString();
                }
                // Both must be "0", so the prompt shows here only if "0" was typed into the
                // original price. The next branch shows the sell price alone unless it is empty or
                // 0, and the last builds the same struck-through range label as setData.
                if (sellPriceStr.equals("0") && originalPriceStr.equals("0")) {
                    TextView tv_price = (TextView) findViewById(R.id.tv_price);
                    tv_price.setText("请输入价格");
                } else if (originalPrice.getText().toString().trim().isEmpty() ||
                        originalPrice.getText().toString().trim().equals("0")) {
                    if (selling_price.getText().toString().trim().isEmpty() ||
                            selling_price.getText().toString().trim().equals("0")) {
                        tv_price.setText("请输入价格");
                    } else {
                        showPrice = "￥"+sellPriceStr;
                        tv_price.setText(showPrice);
                        tv_price.setTextColor(Color.parseColor("#1e1e1e"));
                    }
                } else {
                    TextView tv_price = (TextView) findViewById(R.id.tv_price);
                    tv_price.setTextColor(0xffc8c8c8);

                    showPrice = "￥"+sellPriceStr+" - ￥"+originalPriceStr;
                    SpannableStringBuilder ssb = new SpannableStringBuilder(showPrice);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(255, 50, 50, 50));
                    ssb.setSpan(fcs, 0, sellPriceStr.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    ssb.setSpan(strikethroughSpan, sellPriceStr.length() + 5, showPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_price.setText(ssb);
                }

                // Confirming also closes the panel.
                showPriceEdit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open price panel first; only when it is closed does back ask about
        // leaving.
        if (findViewById(R.id.price_edit_layout).getVisibility() == View.VISIBLE) {
            showPriceEdit();
        } else {
            showExitDlg();
        }
    }

    private void showExitDlg() {
        PhoneUtils.KKHCustomHitBuilder("edit_photo_cancel", 0L, "编辑照片", "编辑照片_取消", null, null);
        // onExitConfirmed runs only if the user confirms in the dialog.
        DialogUtils.showQuitEdit(this, this::onExitConfirmed);
    }

    final void onExitConfirmed() {
        // The shared photo lists are cleared so the discarded edits do not leak into the next
        // camera flow. MainActivity is started if it is not running, so finishing does not leave
        // the user without it.
        Bimp.cameraAndAlbumPhotoPaths.clear();
        Bimp.tempSelectBitmap.clear();
        if (!ActivityUtil.isMainRunning()) {
            Intent intent = new Intent(baseContext, MainActivity.class);
            startActivity(intent);
        }
        finish();

    }

    /**
     * Brings photoPaths in line with Bimp in three passes: edit swaps, then removals, then
     * reordering.
     */
    private void refreshPhoto() {
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            // Slots with an empty current path are padding and are skipped.
            if (!Bimp.cameraAndAlbumPhotoPaths.get(i)[1].equals("")) {
                String oldPath = Bimp.cameraAndAlbumPhotoPaths.get(i)[0];
                String newPath = Bimp.cameraAndAlbumPhotoPaths.get(i)[1];
                // A remote original whose current path is now local means the image was edited.
                // The Image at that index is swapped for the local String, and the slot becomes
                // {local, local, "0"} so later passes treat it as local. Otherwise a non-remote
                // current path is appended if missing.
                if(oldPath.contains("http")){
                    if(!newPath.contains("http")){
                        for(int j=0;j<photoPaths.size();j++){
                            if(photoPaths.get(j) instanceof ProductDetailBean.Image){
                                ProductDetailBean.Image item  = (ProductDetailBean.Image) photoPaths.get(j);
                                if(item.url.equals(oldPath)){
                                    photoPaths.remove(j);
                                    photoPaths.add(j,newPath);
                                    String[] photoPath = new String[]{newPath, newPath, "0"};

                                    Bimp.cameraAndAlbumPhotoPaths.set(i, photoPath);
                                }
                            }
                        }
                    }
                } else {
                    if (!photoPaths.contains(newPath)) {
                        photoPaths.add(newPath);
                    }
                }
            }
        }
        // Drops every entry whose path matches no Bimp current path. With an empty Bimp list, this
        // removes all entries.
        List deleteObj = new ArrayList();
        for (int i = 0; i < photoPaths.size(); i++) {
            boolean deletePath = true;
            String path;
            if(photoPaths.get(i) instanceof String){
                path = (String) photoPaths.get(i);
            } else {
                path = ((ProductDetailBean.Image)photoPaths.get(i)).url;
            }
            for (int j = 0; j < Bimp.cameraAndAlbumPhotoPaths.size(); j++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(j)[1].equals(path)) {
                    deletePath = false;
                }
            }
            if (deletePath == true) {
                deleteObj.add(photoPaths.get(i));
            }
        }
        for (int i = 0; i < deleteObj.size(); i++) {
            photoPaths.remove(deleteObj.get(i));
        }
        // Reorders photoPaths to follow the Bimp slot order. For example, Bimp [u1, "/a", "", ...]
        // and photoPaths ["/a", Image u1] become [Image u1, "/a"].
        if (Bimp.cameraAndAlbumPhotoPaths.size() > 0) {
            List tmpLst = new ArrayList<>();
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                String path = Bimp.cameraAndAlbumPhotoPaths.get(i)[1];
                for (int j = 0; j < photoPaths.size(); j++) {
                    if (photoPaths.get(j) instanceof String) {
                        if (photoPaths.get(j).equals(path)) {
                            tmpLst.add(photoPaths.get(j));
                        }
                    } else {
                        String url = ((ProductDetailBean.Image) photoPaths.get(j)).url;
                        if (path.equals(url)) {
                            tmpLst.add(photoPaths.get(j));
                        }
                    }
                }
            }
            photoPaths.clear();
            photoPaths.addAll(tmpLst);
            tmpLst.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the form from the draft saved in onSaveInstanceState.
     */
    private void setDraftInfo() {

        edit_description.setText(mCameraDraftBean.strDescription);
        //种类默认值
        if (mCameraDraftBean.categoryId != -1) {
            this.categoryId = mCameraDraftBean.categoryId;
        } else {
            // Without a draft category, the "classify" intent extra is used, or -1 when it is
            // absent.
            categoryId = getIntent().getIntExtra("classify", -1);
        }
        if (mCameraDraftBean.cameraAndAlbumPhotoPaths != null && mCameraDraftBean.cameraAndAlbumPhotoPaths.size() > 0) {
            // The old shared list is cleared only when it is a different object, and then the
            // draft's list becomes the shared Bimp list.
            if (Bimp.cameraAndAlbumPhotoPaths != mCameraDraftBean.cameraAndAlbumPhotoPaths) {
                Bimp.cameraAndAlbumPhotoPaths.clear();
            }
            Bimp.cameraAndAlbumPhotoPaths = mCameraDraftBean.cameraAndAlbumPhotoPaths;
            refreshPhoto();
        }
        // onSaveInstanceState always sets isPublishDraft to true, so this branch runs for every
        // draft saved there.
        if (mCameraDraftBean.isPublishDraft) {
            this.isNew = mCameraDraftBean.isNew;
            this.categoryName = mCameraDraftBean.categoryName;
            this.size = mCameraDraftBean.size;
            this.brandStr = mCameraDraftBean.brand;
            this.sellPriceStr = mCameraDraftBean.sellPrice;
            this.originalPriceStr = mCameraDraftBean.originalPrice;


            //由杀死app前保存的草稿得出新的tagsLst和AllTagsList
            List<TagsBean> craftTagsLst = mCameraDraftBean.tagsLst;
            List<TagsBean> craftAllTagsLst = mCameraDraftBean.allTagList;

            ArrayList<TagsBean> tempList = new ArrayList<>();
            // Relinks each draft tagsLst entry to the draft allTagList object with the same id, so
            // selected flags are shared between the two lists again.
            for (int i = 0; i < craftTagsLst.size(); i++) {
                for (int j = 0; j < craftAllTagsLst.size(); j++) {
                    if (craftAllTagsLst.get(j).id == craftTagsLst.get(i).id) {//找到一个符合条件的元素，则复制进去
                        tempList.add(craftAllTagsLst.get(j));
                    }
                }
            }
            craftTagsLst = tempList;
            // Tags in the current tagsLst but missing from the draft, as judged by contains, are
            // appended to both lists.
            for (int i = 0; i < tagsLst.size(); i++) {
                if (!craftTagsLst.contains(tagsLst.get(i))) {
                    craftTagsLst.add(tagsLst.get(i));
                    craftAllTagsLst.add(tagsLst.get(i));
                }
            }
            tagsLst = craftTagsLst;
            allTagsList = craftAllTagsLst;

            // status is back at 0 on a recreated instance, so this setStatus call always applies
            // and redraws the tags.
            if (isNew) {
                setStatus(2);
            } else {
                setStatus(1);
            }

            if (!categoryName.toString().trim().isEmpty()) {
                tv_kind.setTextColor(Color.parseColor("#1e1e1e"));
            } else {
                tv_kind.setHint("请选择种类");
            }
            if (!brandStr.toString().trim().isEmpty()) {
                tv_brand.setTextColor(Color.parseColor("#1e1e1e"));
            } else {
                tv_brand.setHint("请选择品牌");
            }
            if (!sellPriceStr.toString().trim().isEmpty()) {
                tv_price.setTextColor(Color.parseColor("#1e1e1e"));
            } else {
                tv_price.setHint("请输入价格");
            }
            if (!TextUtils.isEmpty(size)) {
                tv_kind.setText(categoryName + "-" + size);
            } else {
                tv_kind.setText(categoryName);
            }
            tv_brand.setText(brandStr);

            // Fills the price label from the restored strings.
            setPriceFromDraft();
        }


    }

    private void setPriceFromDraft() {
        // Same display rules as the keypad confirm key, but based on the committed strings, and it
        // uses hints rather than text for the empty cases.
        if (sellPriceStr.equals("0") && originalPriceStr.equals("0")) {
            TextView tv_price = (TextView) findViewById(R.id.tv_price);
            tv_price.setHint("请输入价格");
        } else if (TextUtils.isEmpty(originalPriceStr)) {
            if (sellPriceStr.toString().trim().isEmpty()) {
                tv_price.setHint("请输入价格");
            } else {
                showPrice = "￥"+sellPriceStr;
                tv_price.setText(showPrice);
                tv_price.setTextColor(Color.parseColor("#1e1e1e"));
            }
        } else {
            TextView tv_price = (TextView) findViewById(R.id.tv_price);
            tv_price.setTextColor(0xffc8c8c8);
            showPrice = "￥" + sellPriceStr + " - ￥" + originalPriceStr;
            SpannableStringBuilder ssb = new SpannableStringBuilder(showPrice);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(255, 50, 50, 50));
            ssb.setSpan(fcs, 0, sellPriceStr.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ssb.setSpan(strikethroughSpan, sellPriceStr.length() + 5, showPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_price.setText(ssb);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the temporary selection list is cleared here; the shared photo slots survive for
        // the draft.
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static, so it may have been set by the photo flows here or elsewhere; it is
        // cleared right after the resync so it is handled once.
        if (Constants.REFRESH_PUBLISH_PHOTO) {
            refreshPhoto();
            Constants.REFRESH_PUBLISH_PHOTO = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A capture still pending is saved so onRestoreInstanceState can attach it.
        if (photoUri != null) {
            final String photoPath = photoUri.getPath();
            outState.putString("photoCache", photoPath);
        }

        CameraDraftBean cameraDraftBean = new CameraDraftBean();
        cameraDraftBean.strDescription = edit_description.getText().toString().trim();
        // Stores the shared list itself in the draft, not a copy made here.
        cameraDraftBean.cameraAndAlbumPhotoPaths = Bimp.cameraAndAlbumPhotoPaths;
        cameraDraftBean.isNew = isNew;
        cameraDraftBean.tagsLst = tagsLst;
        cameraDraftBean.allTagList = allTagsList;
        cameraDraftBean.categoryId = categoryId;
        cameraDraftBean.categoryName = categoryName;
        cameraDraftBean.size = size;
        cameraDraftBean.brand = brandStr;
        cameraDraftBean.sellPrice = sellPriceStr;
        cameraDraftBean.originalPrice = originalPriceStr;
        cameraDraftBean.isPublishDraft = true;
        outState.putSerializable("CameraDraftBean", cameraDraftBean);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Expects the bean that onSaveInstanceState always writes.
        mCameraDraftBean = (CameraDraftBean) savedInstanceState.getSerializable("CameraDraftBean");
        setDraftInfo();
        String photoPath = savedInstanceState.getString("photoCache");
        // Blanks "photoCache" in this bundle so the same capture is not handled again from it.
        savedInstanceState.putString("photoCache", "");
        if (photoPath == null || photoPath.equals("")) {
            return;
        } else {
            // Same steps as the camera branch of onActivityResult: read the orientation, scale,
            // rotate if needed, take the first empty Bimp slot, resync, and open the editor.
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }
            refreshPhoto();
            int position = CameraUtils.getPhotoNum();
            if (position > 0) {
                position = position - 1;
            }
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("isFromPublish", true);
            startActivity(intent);
            findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.REFRESH_PUBLISH_PHOTO = true;
                }
            }, 100);

        }
    }

    /**
     * Always shows ten cells: photos first, then the add-photo cell at index size(), then blank
     * cells.
     */
    class PublishAdaper extends RecyclerView.Adapter<PublishAdaper.MyViewHolder> {

        @Override
        public PublishAdaper.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyViewHolder(LayoutInflater.from(baseContext).inflate(R.layout.item_photo, parent, false));

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover badge follows index 0 even when there is no photo there.
            if (position == 0) {
                holder.iv_cover.setVisibility(View.VISIBLE);
            } else {
                holder.iv_cover.setVisibility(View.GONE);
            }
            if (position < photoPaths.size()) {
                Uri uri=null;
                if(photoPaths.get(position) instanceof String){
                    uri = Uri.parse("file://"+photoPaths.get(position));
                }else {
                    String url = ((ProductDetailBean.Image)photoPaths.get(position)).url;

                    if(url.contains("http")){
                        uri =Uri.parse(url);
                    }
                    else {
                        uri =Uri.parse("file://"+url);
                    }
                }
                // Decoded at 72 dp square so thumbnails stay small in memory.
                int width = PhoneUtils.dip2px(NewEditProductActivity.this,72f);
                KKLogUtils.e("SimpleDraweeView");
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, width))
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(holder.imageView.getController())
                        .build();
                holder.imageView.setController(controller);
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else if (position == photoPaths.size()) {
                holder.imageView.setImageResource(R.drawable.camera_icon);
                holder.iv_delete.setVisibility(View.GONE);
            } else {
                holder.imageView.setImageResource(0);
                holder.iv_delete.setVisibility(View.GONE);
            }

            // Position is captured at bind time; every list change calls notifyDataSetChanged, so
            // the captured positions are refreshed.
            holder.imageView.setOnClickListener(v -> onPhotoClicked(position));

            holder.iv_delete.setOnClickListener(v -> onPhotoDeleteClicked(position));


        }


        private void onPhotoClicked(int position) {
            // Before opening the editor, every remote image missing from Bimp is added as {url,
            // url, "0"}, and Bimp is padded with empty slots up to ten. The camera branch relies
            // on those empty slots.
            if (position < photoPaths.size()) {
                PhoneUtils.KKHCustomHitBuilder("publish_browse_photo", 0L, "首页-发布宝贝", "发布_浏览照片", "首页", "浏览照片");
                //将已有的网络图片添加到Bimp
                for (int i = 0; i < photoPaths.size(); i++) {
                    if (photoPaths.get(i) instanceof String)
                        continue;

                    boolean addToCamera = true;
                    String url = ((ProductDetailBean.Image) photoPaths.get(i)).url;
                    for (int j = 0; j < Bimp.cameraAndAlbumPhotoPaths.size(); j++) {
                        if (Bimp.cameraAndAlbumPhotoPaths.get(j)[1].equals(url)) {
                            addToCamera = false;
                        }
                    }
                    if (addToCamera) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{url, url, "0"});
                    }
                }

                for (int i = Bimp.cameraAndAlbumPhotoPaths.size(); i < 10; i++) {
                    String[] photoPath = new String[]{"", "", "0"};
                    Bimp.cameraAndAlbumPhotoPaths.add(photoPath);
                }
                Intent intent = new Intent(NewEditProductActivity.this, EditPhotosActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("isFromPublish", true);
                startActivity(intent);

                // Set at once here, with no delay, because this flow returns through onResume
                // alone, with no activity result first.
                Constants.REFRESH_PUBLISH_PHOTO = true;
            } else if (position == photoPaths.size()) {
                PhoneUtils.KKHCustomHitBuilder("publish_add_photo", 0L, "首页-发布宝贝", "发布_添加照片", "首页", "添加照片");
                for (int i = 0; i < photoPaths.size(); i++) {
                    if (photoPaths.get(i) instanceof String)
                        continue;

                    boolean addToCamera = true;
                    String url = ((ProductDetailBean.Image) photoPaths.get(i)).url;
                    for (int j = 0; j < Bimp.cameraAndAlbumPhotoPaths.size(); j++) {
                        if (Bimp.cameraAndAlbumPhotoPaths.get(j)[1].equals(url)) {
                            addToCamera = false;
                        }
                    }
                    if (addToCamera) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{url, url, "0"});
                    }
                }
                for (int i = Bimp.cameraAndAlbumPhotoPaths.size(); i < 10; i++) {
                    String[] photoPath = new String[]{"", "", "0"};
                    Bimp.cameraAndAlbumPhotoPaths.add(photoPath);
                }
                takePhoto();
            }
        }

        private void onPhotoDeleteClicked(int position) {
            // The delete icon is visible only on photo cells, so position is within photoPaths.
            // The matching Bimp slot is found by current path and removed only when found.
            int location = -1;
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if(photoPaths.get(position) instanceof String){
                    if (Bimp.cameraAndAlbumPhotoPaths.get(i)[1].equals(photoPaths.get(position))) {
                        location = i;
                    }
                }else {
                    if (Bimp.cameraAndAlbumPhotoPaths.get(i)[1].equals(((ProductDetailBean.Image)photoPaths.get(position)).url)) {
                        location = i;
                    }
                }
            }
            photoPaths.remove(position);
            notifyDataSetChanged();
            if (location != -1) {
                Bimp.cameraAndAlbumPhotoPaths.remove(location);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at ten, matching the ten Bimp slots the photo flows pad to.
            return 10;
        }

        /**
         * Holds the thumbnail, the delete icon and the cover badge of one cell.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView imageView;
            ImageView iv_delete;
            ImageView iv_cover;

            public MyViewHolder(View view) {
                super(view);
                imageView = (SimpleDraweeView) view.findViewById(R.id.iv_photo_item);
                iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            }
        }

    }

}
