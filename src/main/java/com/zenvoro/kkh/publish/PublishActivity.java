/*
 * Collects a product listing (photos, category, brand, price, condition and tags) and uploads it
 * as a multipart request. Photo state lives in the shared static Bimp.cameraAndAlbumPhotoPaths
 * list of String[] slots, where a non-empty element 0 marks an occupied slot and element 1 is the
 * path shown. photoPaths is rebuilt from those slots and feeds the horizontal photo adapter.
 * Category, brand and tag choices come back through onActivityResult, and prices are typed on an
 * in-layout keypad handled by onClick. Tags are fetched first, and the camera draft is read only
 * after that request answers, so draft tags merge into loaded ones; leaving saves or discards a
 * CameraDraftBean.
 */
package com.zenvoro.kkh.publish;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PublishProductResultBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.camera.CameraDraftManager;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.view.ShowBigPhotoActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.AnimUtils;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PostFileUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static categoryId outlives each instance, so the discard, draft-save and publish-success
 * paths each reset it to -1 before or after finishing.
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.publish)
    private TextView publish;
    private GetPhotoPop getPhotoPop;
    /**
     * -1 means an ordinary publish; any other value switches the upload URL, adds an eventId
     * parameter, skips reading the camera draft and routes the exit through the cancel-add dialog
     * instead of the draft dialog.
     */
    private int eventId = -1;
    /**
     * Request code for AlbumActivity; onActivityResult pairs it with BACK_FROM_ALBUM rather than
     * RESULT_OK.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    /**
     * Uri of the pending camera capture; it is cleared once consumed and saved as "photoCache" in
     * onSaveInstanceState so a capture can still be processed after the activity is recreated.
     */
    private Uri photoUri;
    private TextView description_num;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_kind)
    private TextView tv_kind;

    @ViewInject(R.id.description_edit)
    EditText edit_description;

    @ViewInject(R.id.tv_new)
    private TextView tv_new;
    @ViewInject(R.id.tv_used)
    private TextView tv_used;

    /**
     * Height used to slide the price keypad in and out; it can still be 0 when read in
     * setViewEvent before layout, so showPriceEdit measures again while it is 0.
     */
    private int priceBoardHeight = 0; // 记录底部键盘的高度

    /**
     * Tags offered as recommendations; setTags draws the unselected ones in the lower row, so tags
     * present only in allTagsList never show there.
     */
    private List<TagsBean> tagsLst = new ArrayList<TagsBean>();
    /**
     * Superset of tagsLst that also takes tags returned from MoreTagsActivity; its selected flags
     * decide which tag ids are uploaded and which tags appear in the chosen row.
     */
    private List<TagsBean> allTagsList = new ArrayList<TagsBean>(); // 所有标签表
    @ViewInject(R.id.original_price)
    private EditText originalPrice; // 原价

    @ViewInject(R.id.selling_price)
    private EditText selling_price; // 售价

    @ViewInject(R.id.ll_tags_content_chosed)
    LinearLayout llTagsContentChosed;

    @ViewInject(R.id.ll_tags_content_unchosed)
    LinearLayout llTagsContentUnChosed;

    @ViewInject(R.id.tv_price)
    private TextView tv_price;// 显示的商品价格

    @ViewInject(R.id.tv_brand)
    private TextView tv_brand;// 显示的商品品牌


    private PublishAdaper mAdapter;
    /**
     * -1 means no category chosen, which blocks publishing and, together with the other empty
     * fields, lets the back button finish without a dialog.
     */
    public static int categoryId = -1;
    private String categoryName = "";
    private String size = "";
    /**
     * Taken from the stored released count; 0 adds the "首发" pseudo tag and sends releaseStatus 1,
     * and tapping that tag sets it to 1.
     */
    private int isNewUser;// 是否是新用户，0是
    private ProgressDialog progressDialog;
    /**
     * Display paths (element 1) of occupied slots in slot order. Index i here matches slot i in
     * Bimp.cameraAndAlbumPhotoPaths while occupied slots precede empty ones, which the delete,
     * fill and cover-move code keeps.
     */
    private List<String> photoPaths = new ArrayList<>();
    private TextView mBack;
    /**
     * Set only when the keypad is confirmed or a draft is applied; "0" means the selling field was
     * confirmed empty or zero.
     */
    private String sellPriceStr = "";
    private String originalPriceStr = "";
    private String brandStr = "";
    private String showPrice;
    private CameraDraftBean mCameraDraftBean;
    /**
     * Lets onResume tell the first resume apart from a return from the login screen.
     */
    private boolean firstStart = true;
    /**
     * Product condition: true sends condition 1 and shows the "全新" pseudo tag, false sends
     * condition 3.
     */
    private boolean isNew = false;
    private boolean isPublishDraft = false;
    /**
     * Read only inside readCameraDraft; true means the persisted draft is applied and later
     * cleared on discard or once applied.
     */
    private boolean fromCameraActivity = false;


    /**
     * Builds the photo strip, reads eventId and any push extras, copies occupied Bimp slots into
     * photoPaths and starts the tag request, which in turn reads the draft.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish);
        ViewUtils.inject(this);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is attached before photoPaths is filled; notifyDataSetChanged below redraws
        // it once the slots are copied.
        mRecyclerView.setAdapter(mAdapter = new PublishAdaper());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        eventId = getIntent().getIntExtra("eventId", -1);
        mBack = (TextView) findViewById(R.id.ib_back);
        // released counts products already published, so a user with none gets isNewUser 0.
        isNewUser = PreferenceUtils.getInstance().readNewUserInfo().released;
        String aLiId = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            aLiId = bundle.getString("push_id");
            // An unauthenticated launch with extras opens phone verification and sets pushLogin,
            // which onResume uses to finish this screen if the user returns still not logged in.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            // A bundle without a pushBean clears pushLogin again even if it was set just above, so
            // the onResume check applies only to launches that carry one.
            if (pushBean == null) {
                Constants.pushLogin = false;
            }
        }
        if (aLiId != null && !aLiId.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId, 0, "推送", "推送消息_" + aLiId, null, null);
        }
        // Only slots whose element 0 is non-empty are shown; element 1 is the path used for
        // display and upload.
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (!Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                photoPaths.add(Bimp.cameraAndAlbumPhotoPaths.get(i)[1]);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The draft is not read here; getTagsFromNet reads it after the tag request answers so
        // draft tags can be matched against loaded ones.
        getTagsFromNet();
    }

    /**
     * Reads the persisted draft but applies it only when the intent flags from_camera_activity;
     * setTags runs either way so the tag rows are drawn even without a draft.
     */
    private void readCameraDraft() {
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        if (mCameraDraftBean != null) {
            fromCameraActivity = getIntent().getBooleanExtra("from_camera_activity", false);
            if (fromCameraActivity) {
                setDraftInfo();
            }
        }
        setTags();
    }

    /**
     * Copies a CameraDraftBean onto the screen; both readCameraDraft and onRestoreInstanceState
     * call it, and fields beyond description, category and photos are applied only for beans with
     * isPublishDraft set.
     */
    private void setDraftInfo() {
        edit_description.setText(mCameraDraftBean.strDescription);
        // A draft category of -1 falls back to the intent's "classify" extra, which is -1 when
        // absent.
        categoryId = mCameraDraftBean.categoryId != -1 ? mCameraDraftBean.categoryId : getIntent().getIntExtra("classify", -1);
        // Slots are replaced only when the draft holds at least one, so an empty draft leaves the
        // current photos in place.
        if (mCameraDraftBean.cameraAndAlbumPhotoPaths != null && mCameraDraftBean.cameraAndAlbumPhotoPaths.size() > 0) {
            // Copied first, since the draft may hold the same list object as the static slot list.
            List<String[]> draftPaths = new ArrayList<>(mCameraDraftBean.cameraAndAlbumPhotoPaths);
            Bimp.cameraAndAlbumPhotoPaths.clear();
            Bimp.cameraAndAlbumPhotoPaths.addAll(draftPaths);
            refreshPublishAdapter();
        }
        if (mCameraDraftBean.isPublishDraft) {
            isNew = mCameraDraftBean.isNew;
            categoryName = mCameraDraftBean.categoryName;
            size = mCameraDraftBean.size;
            brandStr = mCameraDraftBean.brand;
            sellPriceStr = mCameraDraftBean.sellPrice;
            originalPriceStr = mCameraDraftBean.originalPrice;
            // The draft's selected list is rebuilt from matching entries of the draft's all-tags
            // list by id, so both lists point at the same objects and a selected flag toggled
            // through one is seen by the other.
            List<TagsBean> craftTagsLst = mCameraDraftBean.tagsLst;
            List<TagsBean> craftAllTagsLst = mCameraDraftBean.allTagList;
            List<TagsBean> craftTagsLst1 = new ArrayList<>();
            for (int i = 0; i < craftTagsLst.size(); i++) {
                for (int j = 0; j < craftAllTagsLst.size(); j++) {
                    if (craftAllTagsLst.get(j).id == craftTagsLst.get(i).id) {
                        craftTagsLst1.add(craftAllTagsLst.get(j));
                    }
                }
            }
            // Loaded tags missing from the rebuilt list are appended to both lists; for example
            // draft ids {4, 7} with loaded ids {5} give tagsLst {4, 7, 5} and 5 also joins
            // allTagsList.
            for (int i = 0; i < tagsLst.size(); i++) {
                if (!craftTagsLst1.contains(tagsLst.get(i))) {
                    craftTagsLst1.add(tagsLst.get(i));
                    craftAllTagsLst.add(tagsLst.get(i));
                }
            }
            tagsLst = craftTagsLst1;
            allTagsList = craftAllTagsLst;
            // setStatus styles the new/used toggle from the restored isNew and redraws the tag
            // rows with the merged lists.
            setStatus();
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
            // The kind label reads "category-size" when a size exists, matching the format set by
            // the category result.
            if (!TextUtils.isEmpty(size)) {
                tv_kind.setText(categoryName + "-" + size);
            } else {
                tv_kind.setText(categoryName);
            }
            tv_brand.setText(brandStr);
            // Restored prices are shown through setPriceFromDraft, which works from the stored
            // strings rather than the keypad fields.
            setPriceFromDraft();
            // The persisted draft is cleared once its fields are on screen, only when it was read
            // for a screen opened from the camera flow.
            if (fromCameraActivity) {
                CameraDraftManager.clearCameraDraft();
            }
        }
    }

    /**
     * Styles the new/used toggle from isNew, redraws tags and logs an event; callers set isNew
     * first and this method only reflects it.
     */
    private void setStatus() {
        if (!isNew) {
            // The view tag ends as Boolean true, which never equals "全新", so the next switch to
            // new always redraws the tag rows.
            tv_new.setTag("");
            tv_new.setBackgroundResource(R.drawable.tags_wight_right);
            tv_new.setTag(true);
            tv_used.setBackgroundResource(R.drawable.tags_red_left);
            tv_used.setTextColor(Color.parseColor("#ffffff"));
            tv_new.setTextColor(Color.parseColor("#c8c8c8"));
            isNew = false;
            setTags();
            PhoneUtils.KKHCustomHitBuilder("publish_product_used", 0, "聚合页", "发布宝贝_已使用", null, null);
        } else {
            tv_new.setBackgroundResource(R.drawable.tags_red_right);
            tv_used.setBackgroundResource(R.drawable.tags_wight_left);
            tv_new.setTextColor(Color.parseColor("#ffffff"));
            tv_used.setTextColor(Color.parseColor("#c8c8c8"));
            isNew = true;
            // tv_new's tag records that "new" was already applied, so repeated taps on tv_new skip
            // the redraw.
            if (tv_new.getTag() == null || !tv_new.getTag().equals("全新")) {
                setTags();
            }
            tv_new.setTag("全新");
            PhoneUtils.KKHCustomHitBuilder("publish_product_new", 0, "聚合页", "发布宝贝_全新", null, null);
        }
    }

    /**
     * Wires every listener; the keypad buttons are handled in onClick.
     */
    @Override
    protected void setViewEvent() {
        mBack.setVisibility(View.VISIBLE);
        // Finishes at once only when brand, description, photos, both price fields and category
        // are all empty; tags and the condition are not checked here, so otherwise the exit dialog
        // decides.
        mBack.setOnClickListener(v -> {
            if (TextUtils.isEmpty(brandStr.trim()) && TextUtils.isEmpty(edit_description.getText().toString().trim()) && photoPaths.size() == 0 &&
                    TextUtils.isEmpty(selling_price.getText().toString().trim()) && categoryId == -1 && TextUtils.isEmpty(originalPrice.getText().toString().trim())) {
                finish();
            } else {
                UIUtils.hideKeyboard(PublishActivity.this);
                showExitDlg();
            }
        });

        originalPrice.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                PhoneUtils.KKHCustomHitBuilder("publish_original_price", 0, "首页-发布宝贝", "发布_原价", "首页", null);
            }
        });

        // Brand, description, category and at least one photo are required here; the selling price
        // is checked afterwards inside publishProduct.
        RxViewUtil.clickEvent(findViewById(R.id.publish), () -> {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "publish");
            if (TextUtils.isEmpty(brandStr.trim()) || TextUtils.isEmpty(edit_description.getText().toString().trim()) || categoryId == -1 || photoPaths.size() == 0) {
                ToastUtil.showToastText("抱歉，请将信息填写完整噢～");
            } else {
                PhoneUtils.KKHCustomHitBuilder("publish_confirm", 0, "发布宝贝", "发布_确认发布", "首页", "首页");
                publishProduct();
            }
        });

        // Request code 13 comes back through onActivityResult with result 102 carrying kind, size
        // and categoryId.
        RxViewUtil.clickEvent(baseContext.findViewById(R.id.kind_content), () -> {
            PhoneUtils.KKHCustomHitBuilder("publish_kinds", 0, "首页-发布宝贝", "发布_种类", "首页", "首页-发布宝贝-种类");
            ChoseKindActivity.newActivity(baseContext, 13, categoryId);
        });

        // choseBrand uses request code 15, which onActivityResult accepts with result 111.
        RxViewUtil.clickEvent(baseContext.findViewById(R.id.brand_content), () -> {
            PhoneUtils.KKHCustomHitBuilder("publish_brand", 0, "首页-发布宝贝", "发布_品牌", "首页", "首页-发布宝贝-品牌");
            choseBrand();
        });

        RxViewUtil.clickEvent(baseContext.findViewById(R.id.price_content), () -> {
            UIUtils.hideKeyboard(PublishActivity.this);
            showPriceEdit();
            PhoneUtils.KKHCustomHitBuilder("publish_price", 0, "发布宝贝", "发布宝贝_价格", "首页", "发布宝贝-价格");
        });

        findViewById(R.id.price_edit_layout).setOnClickListener(v -> {
            // 点击输入价格键盘外的控件无反应
        });

        findViewById(R.id.edit_price_mask).setOnClickListener(v -> {
            // 屏蔽底层上面的点击事件
        });

        // Usually 0 at this point because the layout has not been measured; showPriceEdit measures
        // again when needed.
        priceBoardHeight = findViewById(R.id.price_edit_layout).getHeight();

        description_num = (TextView) findViewById(R.id.description_num);
        // Enter key events are reported as handled; other editor actions, and events with no
        // KeyEvent, return false.
        edit_description.setOnEditorActionListener((v, actionId, event) -> {
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        });
        // Caps the description at 200 characters and shows a counter; the setText on truncation
        // fires this watcher again with text already within the cap.
        edit_description.addTextChangedListener(new TextWatcherAdapter() {
            public void afterTextChanged(Editable s) {
                String detail = edit_description.getText().toString();
                if (detail.length() > 200) {
                    detail = detail.substring(0, 200);
                    edit_description.setText(detail);
                    edit_description.setSelection(detail.length());
                }
                int editNum = detail.length();
                // redNum is the digit count of the length, so only the number before "/200" is
                // colored; 57 characters give "57/200" with the first 2 characters colored.
                int redNum;
                if (editNum >= 0 && editNum < 10) {
                    redNum = 1;
                } else if (editNum >= 10 && editNum < 100) {
                    redNum = 2;
                } else {
                    redNum = 3;
                }
                if (detail.length() == 0) {
                    description_num.setText("");
                } else {
                    String txt = editNum + "/200";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(255, 253, 113, 103));
                    ssb.setSpan(fcs, 0, redNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    description_num.setText(ssb);
                }
            }
        });
        selling_price.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                PhoneUtils.KKHCustomHitBuilder("publish_sell_price", 0, "首页-发布宝贝", "发布_售价", "首页", null);
            }
        });
        // Both toggle views only set isNew and let setStatus restyle and redraw.
        tv_new.setOnClickListener(v -> {
            isNew = true;
            setStatus();

        });
        tv_used.setOnClickListener(v -> {
            isNew = false;
            setStatus();
        });
        // Collects ids of the chosen real tags from the view tags set in setTags, skipping the
        // "全新" and "首发" pseudo tags, whose views carry no id.
        findViewById(R.id.more_tag).setOnClickListener(v -> {
            ArrayList<Integer> tagIds = new ArrayList<Integer>();
            for (int i = 0; i < llTagsContentChosed.getChildCount(); i++) {
                TextView textView = (TextView) (llTagsContentChosed.getChildAt(i).findViewById(R.id.tv_tag));
                CharSequence text = textView.getText();
                Integer id = (Integer) llTagsContentChosed.getChildAt(i).getTag();
                if (!TextUtils.isEmpty(text) && !text.toString().equals("全新") && !text.toString().equals("首发")) {
                    tagIds.add(id);
                }
            }
            PhoneUtils.KKHCustomHitBuilder("publish_more_tags", 0, "发布宝贝", "发布宝贝_更多标签", null, null);
            // onActivityResult's 1011 branch reads a tagsList extra back and rebuilds the
            // selection from it.
            MoreTagsActivity.newActivity(baseContext, tagIds);
        });
    }

    /**
     * Starts a publish for the given event id; the other launchers send no eventId, so it stays
     * -1.
     */
    public static void newActivity(int eventId, BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, PublishActivity.class);
        intent.putExtra("eventId", eventId);
        baseContext.startActivity(intent);
    }

    /**
     * Starts for a result under the caller's request code, with no eventId extra.
     */
    public static void newActivity(Activity context, int flag) {
        Intent intent = new Intent(context, PublishActivity.class);
        context.startActivityForResult(intent, flag);
    }

    private void showBigPhoto(int position) {
        ShowBigPhotoActivity.newActivity(baseContext, photoPaths.get(position), position, 1);
    }

    /**
     * Always shows 10 cells: photos at 0 to photoPaths.size()-1, the add-photo cell at
     * photoPaths.size(), blank cells after; with 3 photos, cells 0-2 are photos, 3 is the camera
     * cell and 4-9 are blank, and with 10 photos no add cell appears.
     */
    class PublishAdaper extends RecyclerView.Adapter<PublishAdaper.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(baseContext).inflate(R.layout.item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The cover badge marks position 0 whatever that cell holds, including the camera cell
            // when there are no photos.
            if (position == 0) {
                holder.iv_cover.setVisibility(View.VISIBLE);
            } else {
                holder.iv_cover.setVisibility(View.GONE);
            }
            // Images are decoded from the local file path at a 72dp square size, and the old
            // controller is passed so a recycled view reuses it.
            if (position < photoPaths.size()) {
                Uri uri = Uri.parse("file://" + photoPaths.get(position));
                int width = PhoneUtils.dip2px(PublishActivity.this, 72);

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
                // Resource 0 clears a recycled cell's image.
                holder.imageView.setImageResource(0);
                holder.iv_delete.setVisibility(View.GONE);
            }

            // Photo cells open the editor at that index and set REFRESH_PUBLISH_PHOTO so onResume
            // rebuilds photoPaths on return; blank cells do nothing.
            holder.imageView.setOnClickListener(v -> {
                UIUtils.hideKeyboard(PublishActivity.this);
                if (position < photoPaths.size()) {
                    PhoneUtils.KKHCustomHitBuilder("publish_browse_photo", 0, "发布宝贝", "发布宝贝_点击大图", null, null);
                    Intent intent = new Intent(PublishActivity.this, EditPhotosActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("isFromPublish", true);
                    startActivity(intent);
                    Constants.REFRESH_PUBLISH_PHOTO = true;
                } else if (position == photoPaths.size()) {
                    PhoneUtils.KKHCustomHitBuilder("publish_add_photo", 0, "首页-发布宝贝", "发布_添加照片", "首页", "添加照片");
                    takePhoto();
                }

            });
            // Removes the same index from photoPaths and the slot list, then appends an empty
            // slot, so the slot list keeps its length and empty slots stay at the end.
            holder.iv_delete.setOnClickListener(v -> {
                UIUtils.hideKeyboard(PublishActivity.this);
                photoPaths.remove(position);
                Bimp.cameraAndAlbumPhotoPaths.remove(position);
                // Shape of an empty slot; every check in this class tests only element 0 for "".
                Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // The count is fixed at 10 cells regardless of how many photos are held.
            return 10;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView imageView;
            ImageView iv_cover;
            ImageView iv_delete;

            public MyViewHolder(View view) {
                super(view);
                imageView = (SimpleDraweeView) view.findViewById(R.id.iv_photo_item);
                iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            }
        }
    }

    /**
     * The popup is created once and reused; its two listeners are set again on every show.
     */
    private void takePhoto() {
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();
        // The album screen is started under SELECT_FROM_ALBUM and answers with BACK_FROM_ALBUM.
        getPhotoPop.setSelectPictureListener(() -> {
            Intent intent = new Intent(PublishActivity.this, AlbumActivity.class);
            startActivityForResult(intent, SELECT_FROM_ALBUM);
        });

        // The returned Uri is kept in photoUri and read back in onActivityResult under
        // Constants.TAKE_PHOTO; on an exception photoUri keeps its previous value.
        getPhotoPop.setSelectTakePhotoListener(() -> {
            try {
                // 调用系统相机
                photoUri = FileUtils.getPhoto(PublishActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToastText("无法打开相机");
            }
        });
    }

    /**
     * Dispatches on (requestCode, resultCode) pairs: camera, album, editor delete (1,1), editor
     * cover (1,3), category (13,102), brand (15,111) and tags (1011,1011).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相机返回
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            // Without a stored Uri there is no file to process, so the result is ignored.
            if (photoUri == null) {
                return;
            }
            String photoPath = photoUri.getPath();
            // Cleared before processing so onSaveInstanceState no longer records this capture.
            photoUri = null;
            // 压缩图片
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }
            // The capture fills the first empty slot with its path in both elements; if every slot
            // is occupied the loop ends without storing it.
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {// 找到第一个空位置
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }
            refreshPublishAdapter();
            // The editor opens at getPhotoNum() minus one when that count is positive, else at 0;
            // a count of 3 opens position 2.
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count = count - 1;
            }
            Intent intent = new Intent(PublishActivity.this, EditPhotosActivity.class);
            intent.putExtra("position", count);
            intent.putExtra("isFromPublish", true);
            startActivity(intent);
            // The refresh flag is set 100 ms later on the content view's queue, after the editor
            // is launched, so onResume rebuilds photoPaths when this screen is shown again.
            findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.REFRESH_PUBLISH_PHOTO = true;
                }
            }, 100);
        }

        // 选图返回
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            refreshPublishAdapter();
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count = count - 1;
            }
            Intent intent = new Intent(PublishActivity.this, EditPhotosActivity.class);
            intent.putExtra("position", count);
            intent.putExtra("isFromPublish", true);
            startActivity(intent);
            findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.REFRESH_PUBLISH_PHOTO = true;
                }
            }, 100);
        }

        // The editor returned a deletion: the same index leaves photoPaths and the slot list, and
        // an empty slot is appended to keep the slot count.
        if (requestCode == 1 && resultCode == 1) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                photoPaths.remove(position);
                mAdapter.notifyDataSetChanged();
                Bimp.cameraAndAlbumPhotoPaths.remove(position);
                Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
            }
        }

        // The editor chose a cover: the photo moves to index 0 in both lists, so [A, B, C, D] with
        // position 2 becomes [C, A, B, D] and C is uploaded first.
        if (requestCode == 1 && resultCode == 3) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                String coverPath = photoPaths.get(position);
                photoPaths.remove(position);
                photoPaths.add(0, coverPath);
                mAdapter.notifyDataSetChanged();
                String[] photoPath = Bimp.cameraAndAlbumPhotoPaths.get(position);
                Bimp.cameraAndAlbumPhotoPaths.remove(position);
                Bimp.cameraAndAlbumPhotoPaths.add(0, photoPath);
            }
        }

        // categoryId is read from the result; categoryName and size fill the label as "kind-size"
        // or just "kind".
        if (requestCode == 13 && resultCode == 102) {
            size = data.getStringExtra("size");
            categoryName = data.getStringExtra("kind");
            tv_kind.setTextColor(0xFF323232);
            if (!TextUtils.isEmpty(size)) {
                tv_kind.setText(categoryName + "-" + size);
            } else {
                tv_kind.setText(categoryName);
            }
            categoryId = data.getIntExtra("categoryId", -1);
        }

        if (requestCode == 15 && resultCode == 111) {
            brandStr = data.getStringExtra("brand");
            tv_brand.setTextColor(0xFF323232);
            tv_brand.setText(brandStr);
        }

        // All selected flags are cleared, then each returned tag either joins allTagsList, keeping
        // its own selected flag, or marks every same-id entry selected; setTags then redraws both
        // rows.
        if (requestCode == 1011 && resultCode == 1011) {
            @SuppressWarnings("unchecked")
            ArrayList<TagsBean> tagsList = (ArrayList<TagsBean>) data.getSerializableExtra("tagsList");
            if (tagsList != null) {
                for (int j = 0; j < allTagsList.size(); j++) {
                    allTagsList.get(j).selected = false;
                }

                for (int i = 0; i < tagsList.size(); i++) {
                    if (!allTagsList.contains(tagsList.get(i))) {
                        allTagsList.add(tagsList.get(i));
                    } else {
                        for (int j = 0; j < allTagsList.size(); j++) {
                            if (allTagsList.get(j).id == (tagsList.get(i).id)) {
                                allTagsList.get(j).selected = true;
                            }
                        }
                    }
                }
                setTags();
            }
        }
    }

    /**
     * Rebuilds photoPaths from element 1 of every occupied slot and redraws the strip; every
     * change to the slot list is followed by this or by a direct notify.
     */
    private void refreshPublishAdapter() {
        photoPaths.clear();
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (!Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                photoPaths.add(Bimp.cameraAndAlbumPhotoPaths.get(i)[1]);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Request code 15 is matched with result 111 in onActivityResult.
     */
    private void choseBrand() {
        Intent intoChoseBrand = new Intent(baseContext, ChoseBrandActivity.class);
        ActivityUtil.startActivityForResult(PublishActivity.this, intoChoseBrand, 15);
    }

    /**
     * Each call reloads both price fields from the stored strings, so digits typed since the last
     * confirm are dropped when the keypad closes through this method.
     */
    private void showPriceEdit() { // 显示或者隐藏价格输入键盘
        LinearLayout priceEditContent = (LinearLayout) findViewById(R.id.price_edit_layout);
        RelativeLayout priceEditMask = (RelativeLayout) findViewById(R.id.edit_price_mask);
        // Measured here when the earlier read in setViewEvent got 0 before layout.
        if (priceBoardHeight == 0) {
            priceBoardHeight = priceEditContent.getHeight();
        }
        // A stored selling or original price of "0" is shown as an empty field.
        if (sellPriceStr.equals("0")) {
            sellPriceStr = "";
        }
        if (originalPriceStr.equals("0")) {
            originalPriceStr = "";
        }
        selling_price.setText(sellPriceStr);
        originalPrice.setText(originalPriceStr);
        try {
            selling_price.setSelection(sellPriceStr.length());
        } catch (Exception e) {
        }
        // A hidden keypad is shown with focus on the selling field and the mask raised; otherwise
        // the mask is hidden and the panel slides out, both over 200 ms.
        if (priceEditContent.getVisibility() == View.GONE) {
            // show price content
            selling_price.setFocusable(true);
            selling_price.requestFocus();
            priceEditMask.setVisibility(View.VISIBLE);
            AnimUtils.priceBroadIn(priceEditContent, 200, priceBoardHeight);
        } else {
            priceEditMask.setVisibility(View.GONE);
            AnimUtils.priceBroadOut(priceEditContent, 200, priceBoardHeight);
        }
    }

    /**
     * Loads the tag list, caches the raw response, and only then reads the draft or draws tags; a
     * response without "success" makes no further call, so neither the draft nor the tag rows are
     * applied.
     */
    private void getTagsFromNet() {
        RequestParams params = new RequestParams();
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.READ_TAGS_LIST, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("success")) {
                    PreferenceUtils.getInstance().saveTags(result);
                    try {
                        JSONObject jo = new JSONObject(result);
                        JSONArray array = jo.getJSONArray("tags");
                        for (int i = 0; i < array.length(); i++) {
                            TagsBean tagsBean = new TagsBean();
                            JSONObject tag = array.getJSONObject(i);
                            tagsBean.id = tag.getInt("id");
                            tagsBean.name = tag.getString("name");
                            // "全新" is left out because the condition toggle supplies that tag
                            // itself.
                            if (!tagsBean.name.toString().trim().equals("全新")) {
                                tagsLst.add(tagsBean);
                                allTagsList.add(tagsBean);
                            }
                        }
                        // Screens opened for an event never read the camera draft and only draw
                        // tags.
                        if (eventId == -1) {
                            readCameraDraft();
                        } else {
                            setTags();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The draft is read before the cache is parsed, so setTags inside readCameraDraft
                // may run on lists that are still empty.
                if (eventId == -1) {
                    readCameraDraft();
                }
                // The cached tag response goes into tagsLst and allTagsList, without the "全新" filter. A
                // missing or empty cache leaves the tag rows as they are.
                String result = PreferenceUtils.getInstance().readTags();
                if (result == null || result.equals("")) {
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONArray array = jo.getJSONArray("tags");
                    for (int i = 0; i < array.length(); i++) {
                        TagsBean tagsBean = new TagsBean();
                        JSONObject tag = array.getJSONObject(i);
                        tagsBean.id = tag.getInt("id");
                        tagsBean.name = tag.getString("name");
                        tagsLst.add(tagsBean);
                        allTagsList.add(tagsBean);
                    }
                    setTags();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void publishProduct() {
        // An empty price stops here; then a six-character limit is tested before parsing, so
        // "1234567" is rejected without parseInt, "9" fails the lower bound and "100001" fails the
        // upper one.
        if (sellPriceStr.equals("")) {
            ToastUtil.showToastText("请将宝贝售价填写完整");
            return;
        }
        // Values below 10 or above 100000 are rejected, a stored "0" included.
        if (sellPriceStr.length() > 6 || Integer.parseInt(sellPriceStr) < 10 || Integer.parseInt(sellPriceStr) > 100000) {
            ToastUtil.showToastText("宝贝售价不能低于10元或高于10万元");
            return;
        }
        // Event publishes go to a different endpoint and also carry eventId among the parameters.
        String url;
        if (eventId == -1) {
            url = Constants.ADD_NEW_PRODUCT;
        } else {
            url = Constants.NEW_EVENT_ADD_PRODUCT;
        }
        // The dialog stays up until the upload answers; onKeyListener lets back dismiss it only
        // while offline.
        progressDialog = ProgressDialog.show(PublishActivity.this, "", "宝贝发布中请稍等...");
        progressDialog.setOnKeyListener(onKeyListener);
        Map<String, Object> params = new HashMap<String, Object>();
        // The product name is built as "brand - category".
        params.put("productName", brandStr + " - " + categoryName);
        params.put("brand", brandStr);
        params.put("categoryId", "" + categoryId);
        params.put("size", size);
        params.put("description", edit_description.getText().toString());
        // 原价不存在或者为0时传0
        if (originalPriceStr.equals("") || originalPriceStr.equals("0")) {
            params.put("originalPrice", 0);
        } else {
            params.put("originalPrice", originalPriceStr);
        }
        params.put("currentPrice", sellPriceStr);
        // Files follow photoPaths order, so the photo at index 0, the one with the cover badge, is
        // uploaded first.
        File[] files = new File[photoPaths.size()];
        for (int i = 0; i < photoPaths.size(); i++) {
            files[i] = new File(photoPaths.get(i));
        }

        if (eventId != -1) {
            params.put("eventId", eventId);
        }
        // Only allTagsList flags count, so tags added from MoreTagsActivity are sent even though
        // they never appear in the recommended row.
        List<String> tmpLst = new ArrayList<String>();
        for (int i = 0; i < allTagsList.size(); i++) {
            if (allTagsList.get(i).selected) {
                tmpLst.add("" + allTagsList.get(i).id);
            }
        }
        params.put("tags", tmpLst);
        // releaseStatus 1 is sent only while isNewUser is 0, that is, while the "首发" tag has not
        // been tapped away.
        if (isNewUser == 0) {
            params.put("releaseStatus", 1);
        } else {
            params.put("releaseStatus", 0);
        }

        if (isNew) {
            params.put("condition", 1);
        } else {
            params.put("condition", 3);
        }
        // On success the dialog is dismissed first; a null result or missing productCoverVO leaves
        // the screen open with no message.
        PostFileUtils.publishProduct(url, files, params, response -> {
            progressDialog.dismiss();
            PublishProductResultBean result = response;
            if (result == null || result.productCoverVO == null) {
                return;
            }
            // 发布成功更新新用户数据
            NewUserBean newUserBean = PreferenceUtils.getInstance().readNewUserInfo();
            // The stored released count grows by one, so this user's next publish no longer gets
            // isNewUser 0.
            newUserBean.released = newUserBean.released + 1;
            PreferenceUtils.getInstance().setNewUserInfo(newUserBean);

            Bimp.cameraAndAlbumPhotoPaths.clear();// 发布成功，清空图片临时数组
            Bimp.tempSelectBitmap.clear();
            ToastUtil.showToastText("发布成功");
            Intent intent = new Intent(PublishActivity.this, PublishSuccessActivity.class);
            intent.putExtra("productID", result.productCoverVO.id);
            intent.putExtra("productName", result.productCoverVO.brand + "-" + result.productCoverVO.category);
            intent.putExtra("productCover", result.productCoverVO.cover);
            startActivity(intent);
            // Publish success is recorded in a static flag in Constants.
            Constants.publishSuccess = true;
            finish();
            // Reset after finish() still takes effect because the field is static.
            categoryId = -1;
        }, error -> {
            progressDialog.dismiss();
            if (error != null) {
                ToastUtil.showToastText(error.getMsg());
            }
        });
    }

    /**
     * Rebuilds both rows from scratch on every change: the chosen row gets "全新" when isNew, "首发"
     * when isNewUser is 0, then selected tags from allTagsList; the other row gets unselected tags
     * from tagsLst.
     */
    private void setTags() {
        llTagsContentChosed.removeAllViews();
        llTagsContentUnChosed.removeAllViews();
        final List<TagsBean> selectedTag = new ArrayList<TagsBean>();
        final List<TagsBean> unSelectedTag = new ArrayList<TagsBean>();
        // Both rows are already emptied when this returns early on a null list.
        if (tagsLst == null || allTagsList == null) {
            return;
        }
        for (int i = 0; i < allTagsList.size(); i++) {
            if (allTagsList.get(i).selected) {
                selectedTag.add(allTagsList.get(i));
            }
        }

        // 存储没有被选中的标签
        for (int i = 0; i < tagsLst.size(); i++) {
            if (!tagsLst.get(i).selected) {
                unSelectedTag.add(tagsLst.get(i));
            }
        }

        // 已选中的标签加入到上面
        if (isNew) {
            final View tagsItemChosed = LayoutInflater.from(baseContext).inflate(R.layout.tags_item_publish_choiced, llTagsContentChosed, false);
            TextView tvTag = (TextView) tagsItemChosed.findViewById(R.id.tv_tag);
            tvTag.setText("全新");
            tagsItemChosed.findViewById(R.id.iv_tag_delete).setVisibility(View.VISIBLE);
            tagsItemChosed.setOnClickListener(v -> {
                llTagsContentChosed.removeView(tagsItemChosed);
                isNew = false;
                setStatus();
            });
            llTagsContentChosed.addView(tagsItemChosed);
        }
        // The "首发" item has no delete icon set visible and removes itself directly instead of
        // redrawing.
        if (isNewUser == 0) {
            final View tagsItemChosed = LayoutInflater.from(baseContext).inflate(R.layout.tags_item_publish_choiced, llTagsContentChosed, false);
            TextView tvTag = (TextView) tagsItemChosed.findViewById(R.id.tv_tag);
            tvTag.setText("首发");
            // Setting isNewUser to 1 is what makes publishProduct send releaseStatus 0.
            tagsItemChosed.setOnClickListener(v -> {
                llTagsContentChosed.removeView(tagsItemChosed);
                isNewUser = 1;
            });
            llTagsContentChosed.addView(tagsItemChosed);
        }
        for (int i = 0; i < unSelectedTag.size(); i++) {
            final View inflate = LayoutInflater.from(baseContext).inflate(R.layout.tags_item_publish_unchoiced, llTagsContentUnChosed, false);
            // The view tag carries the tag id that the more-tags handler reads back.
            inflate.setTag(unSelectedTag.get(i).id);
            TextView tvTag = (TextView) inflate.findViewById(R.id.tv_tag);
            tvTag.setText(unSelectedTag.get(i).name);
            llTagsContentUnChosed.addView(inflate);
            final int finalI = i;
            inflate.setOnClickListener(v -> {
                // Only real selected tags count toward the limit of three; the pseudo tags are not
                // in selectedTag, and since each selection redraws, the captured list is current.
                if (selectedTag.size() >= 3) {
                    ToastUtil.showToastText("最多只能选择三个标签哦~");
                } else {
                    PhoneUtils.KKHCustomHitBuilder("tags_recommend", 0, "推荐标签", "发布宝贝_推荐标签", null, null);
                    unSelectedTag.get(finalI).selected = true;
                    setTags();
                }
            });
        }

        // 把选中的标签加到上面
        for (int i = 0; i < selectedTag.size(); i++) {
            // Chosen tag views also carry their id, and tapping one clears its flag and redraws.
            final View inflate = LayoutInflater.from(baseContext).inflate(R.layout.tags_item_publish_choiced, llTagsContentChosed, false);
            inflate.setTag(selectedTag.get(i).id);
            TextView tvTag = (TextView) inflate.findViewById(R.id.tv_tag);
            tvTag.setText(selectedTag.get(i).name);
            llTagsContentChosed.addView(inflate);
            final int finalI = i;
            inflate.setOnClickListener(v -> {
                selectedTag.get(finalI).selected = false;
                setTags();
                PhoneUtils.KKHCustomHitBuilder("tags_delete", 0, "推荐标签", "发布宝贝_删除标签", null, null);
            });
        }
    }

    /**
     * Keypad handler: digit keys append to whichever price field has focus and move the cursor to
     * the end; with neither focused a key does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) { // 价格编辑框
            case R.id.selling_price_btn:
                selling_price.setFocusable(true);
                selling_price.requestFocus();
                try {
                    selling_price.setSelection(selling_price.getText().length());
                } catch (Exception e) {
                }

                break;

            case R.id.original_price_btn:
                originalPrice.setFocusable(true);
                originalPrice.requestFocus();
                try {
                    originalPrice.setSelection(originalPrice.getText().length());
                } catch (Exception e) {
                }
                break;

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

            // Zero is appended only to a non-empty field, so a price cannot start with 0.
            case R.id.num_0:
                if (selling_price.hasFocus()) {
                    if (!selling_price.getText().toString().equals("")) {
                        selling_price.setText(selling_price.getText().toString() + "0");
                        selling_price.setSelection(selling_price.getText().length());
                    }
                } else if (originalPrice.hasFocus()) {
                    if (!originalPrice.getText().toString().equals("")) {
                        originalPrice.setText(originalPrice.getText().toString() + "0");
                        originalPrice.setSelection(originalPrice.getText().length());
                    }
                }
                break;

            // Closes the keypad without saving; showPriceEdit restores the stored strings into the
            // fields.
            case R.id.hide_keyboard:
                showPriceEdit();
                break;

            // Removes the last character of the focused field; an empty field is left as is.
            case R.id.num_back:
                if (selling_price.hasFocus() && selling_price.getText().length() > 0) {
                    selling_price.setText(selling_price.getText().toString().substring(0, selling_price.getText().length() - 1));
                    selling_price.setSelection(selling_price.getText().length());
                } else if (originalPrice.hasFocus() && originalPrice.getText().length() > 0) {
                    originalPrice.setText(originalPrice.getText().toString().substring(0, originalPrice.getText().length() - 1));
                    originalPrice.setSelection(originalPrice.getText().length());
                }

                break;

            // An empty or "0" selling field is stored as "0", which publishProduct rejects as
            // below 10; the original price is copied verbatim.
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
                ((TextView) findViewById(R.id.tv_price)).setTextColor(0xFFc8c8c8);
                // setPrice runs before the keypad closes because showPriceEdit reloads the fields
                // from the strings just stored.
                setPrice();
                showPriceEdit();
                break;

            default:
                break;
        }

    }

    /**
     * Chooses the format from the keypad fields' text but builds it from the stored strings; with
     * both prices, the selling price is colored and the original price struck through.
     */
    private void setPrice() {
        // 如果原价的文本不为空，那么显示
        if (!originalPrice.getText().toString().trim().isEmpty() && !originalPrice.getText().toString().trim().equals("0")) {
            // With sell "120" and original "300" the text is "￥120 - ￥300"; the color spans
            // indices 0-4 ("￥120") and the strikethrough starts at 120's length plus 5, index 8,
            // covering only "300".
            showPrice = "￥" + sellPriceStr + " - ￥" + originalPriceStr;
            SpannableStringBuilder ssb = new SpannableStringBuilder(showPrice);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(255, 50, 50, 50));
            ssb.setSpan(fcs, 0, sellPriceStr.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ssb.setSpan(strikethroughSpan, sellPriceStr.length() + 5, showPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_price.setText(ssb);
        } else if (!selling_price.getText().toString().trim().isEmpty() && !selling_price.getText().toString().trim().equals("0")) {
            showPrice = "￥" + sellPriceStr;
            tv_price.setText(showPrice);
            tv_price.setTextColor(Color.parseColor("#1e1e1e"));
        } else {
            // The prompt is set as text here, not as a hint.
            tv_price.setText("请输入价格");
        }
    }

    /**
     * Formats a restored price from the stored strings alone, since the keypad fields are still
     * empty when a draft is applied.
     */
    private void setPriceFromDraft() {
        // Both strings "0" means nothing was entered, so only the hint is set.
        if (sellPriceStr.equals("0") && originalPriceStr.equals("0")) {
            ((TextView) findViewById(R.id.tv_price)).setHint("请输入价格");
            return;
        }
        if (TextUtils.isEmpty(originalPriceStr)) {
            if (sellPriceStr.toString().trim().isEmpty()) {
                ((TextView) findViewById(R.id.tv_price)).setHint("请输入价格");
            } else {
                showPrice = "￥" + sellPriceStr;
                tv_price.setText(showPrice);
                tv_price.setTextColor(Color.parseColor("#1e1e1e"));
            }
        } else {
            ((TextView) findViewById(R.id.tv_price)).setTextColor(0xFFc8c8c8);
            // 如果原价的文本不为空，那么显示
            showPrice = "￥" + sellPriceStr + " - ￥" + originalPriceStr;
            // Same layout and spans as setPrice: selling price colored, original price digits
            // struck through.
            SpannableStringBuilder ssb = new SpannableStringBuilder(showPrice);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(255, 50, 50, 50));
            ssb.setSpan(fcs, 0, sellPriceStr.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ssb.setSpan(strikethroughSpan, sellPriceStr.length() + 5, showPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_price.setText(ssb);
        }
    }

    /**
     * Plain launch with no extras, so eventId stays -1.
     */
    public static void newActivity(Context context) {
        Intent intent = new Intent(context, PublishActivity.class);
        context.startActivity(intent);
    }

    /**
     * Back closes the price keypad first; only with the keypad hidden does it reach the exit flow.
     */
    @Override
    public void onBackPressed() {
        // 隐藏键盘
        if (findViewById(R.id.price_edit_layout).getVisibility() == View.VISIBLE) {
            showPriceEdit();
            return;
        }
        showExitDlg();
    }

    /**
     * Event screens show the cancel-add dialog and do not save drafts; others go through the draft
     * check.
     */
    private void showExitDlg() {
        PhoneUtils.KKHCustomHitBuilder("publish_cancel", 0, "发布宝贝", "发布宝贝_取消", null, null);
        if (eventId != -1) {
            showCancleAddDialog();
        } else {
            finishActivityAndHandleDraft();
        }
    }

    /**
     * Saves a draft only when something was entered: description, new condition, category name,
     * brand, either price string, an occupied slot or a selected tag; a confirmed price of "0"
     * counts as entered.
     */
    private void finishActivityAndHandleDraft() {
        boolean shouldSaveDraft = false;
        if (!TextUtils.isEmpty(edit_description.getText().toString().trim()) || isNew || !TextUtils.isEmpty(categoryName)
                || !TextUtils.isEmpty(brandStr) || !TextUtils.isEmpty(sellPriceStr) || !TextUtils.isEmpty(originalPriceStr)) {
            shouldSaveDraft = true;
        }
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {// 有图片时保存草稿
            if (!Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                shouldSaveDraft = true;
                break;
            }
        }
        for (int i = 0; i < allTagsList.size(); i++) {
            if (allTagsList.get(i).selected) {
                shouldSaveDraft = true;
                break;
            }
        }
        // With nothing to keep, the shared photo state and category are cleared and the screen
        // closes without asking.
        if (!shouldSaveDraft) {
            Bimp.tempSelectBitmap.clear();
            Bimp.cameraAndAlbumPhotoPaths.clear();
            categoryId = -1;
            finish();
        } else {
            // The first callback saves the draft, the second discards everything.
            DialogUtils.showCameraDraft(this, eventId, () -> {
                CameraDraftBean cameraDraftBean = new CameraDraftBean();
                cameraDraftBean.strDescription = edit_description.getText().toString().trim();
                // The bean refers to the shared slot list itself, and savaCameraDraft runs before
                // that list is cleared a few lines down.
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
                CameraDraftManager.savaCameraDraft(cameraDraftBean);
                Bimp.tempSelectBitmap.clear();
                Bimp.cameraAndAlbumPhotoPaths.clear();

                // When ActivityUtil reports MainActivity not running, one is started before this
                // screen finishes.
                if (!ActivityUtil.isMainRunning()) {
                    Intent intent = new Intent(baseContext, MainActivity.class);
                    startActivity(intent);
                }
                categoryId = -1;
                finish();
                PhoneUtils.KKHCustomHitBuilder("publish_product_save_to_draft", 0, "是否放弃发布", "是否放弃发布_保存至草稿箱", null, null);
            }, () -> {
                Bimp.tempSelectBitmap.clear();
                Bimp.cameraAndAlbumPhotoPaths.clear();
                categoryId = -1;
                // The persisted draft is removed on discard only for non-event screens that were
                // opened from the camera flow and so had it applied.
                if (eventId <= 0 && fromCameraActivity) {
                    CameraDraftManager.clearCameraDraft();
                }
                finish();
                PhoneUtils.KKHCustomHitBuilder("quit_publish", 0, "是否放弃发布", "是否放弃发布_确认取消", null, null);
            });
        }
    }

    private void showCancleAddDialog() {
        DialogUtils.showCancleAddDialog(baseContext, eventId, getString(R.string.cancle_add_dialog));
    }

    /**
     * The selected-bitmap list is cleared on every destroy, while the photo slots are cleared only
     * on the exit and publish paths.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bimp.tempSelectBitmap.clear();
    }

    /**
     * Handles the return from the push login screen and the photo refresh requested by the adapter
     * or by onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first resume only marks firstStart; a later one, after the login screen, clears
        // pushLogin and finishes if the user is still logged out.
        if (Constants.pushLogin) {// 如果是推送发布，推送到登录界面后回到这个界面
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {// 没有登录，finish界面，回到之前的界面
                    PublishActivity.this.finish();
                }
            }
            firstStart = false;
        }
        // The flag is static, so a refresh requested before the editor opened is applied when this
        // screen resumes.
        if (Constants.REFRESH_PUBLISH_PHOTO) {
            refreshPublishAdapter();
            Constants.REFRESH_PUBLISH_PHOTO = false;
        }
    }

    /**
     * Saves the same fields as the draft dialog, plus a pending camera path and eventId, so
     * onRestoreInstanceState can rebuild the screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraDraftBean cameraDraftBean = new CameraDraftBean();
        cameraDraftBean.strDescription = edit_description.getText().toString().trim();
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
        // A capture still waiting in photoUri is kept as a path so it can be processed after the
        // restore.
        if (photoUri != null) {
            String photoPath = photoUri.getPath();
            outState.putString("photoCache", photoPath);
        }
        outState.putInt("eventId", eventId);
    }

    /**
     * Reapplies the saved bean through setDraftInfo, whose isPublishDraft check passes because the
     * bean set it, then processes any pending capture the same way as a camera result.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCameraDraftBean = (CameraDraftBean) savedInstanceState.getSerializable("CameraDraftBean");
        setDraftInfo();
        setTags();

        // The key is overwritten in the bundle after reading, so a later read from the same bundle
        // finds an empty path.
        String photoPath = savedInstanceState.getString("photoCache");
        savedInstanceState.putString("photoCache", "");
        if (photoPath != null && !photoPath.equals("")) {
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {// 找到第一个空位置
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }
            refreshPublishAdapter();
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count = count - 1;
            }
            Intent intent = new Intent(PublishActivity.this, EditPhotosActivity.class);
            intent.putExtra("position", count);
            intent.putExtra("isFromPublish", true);
            startActivity(intent);
            findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.REFRESH_PUBLISH_PHOTO = true;
                }
            }, 100);
        }
        // eventId is read back last, after the draft and photo handling above.
        eventId = savedInstanceState.getInt("eventId", -1);
    }

    /**
     * The three-argument ProgressDialog.show gives a non-cancelable dialog, so this listener is
     * the only way back can dismiss it.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // 按下返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back dismisses the upload dialog only when PhoneUtils reports no network;
                // returning false leaves the key to the dialog's own handling.
                if (!PhoneUtils.getNetWorkStatus(PublishActivity.this)) {
                    progressDialog.dismiss();
                }
            }
            return false;
        }
    };
}
