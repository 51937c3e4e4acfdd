/*
 * A form for listing an item for sale. Photos appear in a horizontal strip, prices are typed in,
 * and kind, size, brand, status and description are picked on separate screens before the whole
 * form goes to InteractionUtil.publishProduct. Each picker is started for a result with request
 * codes 13 to 17, and onActivityResult writes the chosen value back into the matching TextView.
 * photoPaths is shared by the camera, gallery, crop and big-photo results, the adapter and the
 * publish call. Kind must be chosen before size, because the kind result sets type, which
 * choseSize reads.
 */
package com.zenvoro.kkh.publish;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.person.ShowBigPhotoActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.CloseKeyBoard;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 发布宝贝界面
 */
@Deprecated
public class PublishFragment extends BaseFragment{

    /**
     * Inflated once in setContentView; initView and iniEvent look up every child view through it,
     * so iniEvent relies on initView having already assigned the view fields.
     */
    private View contentView;
    private RecyclerView mRecyclerView;
    private PublishAdaper mAdapter;
    private EditText selling_price;
    private TextView tv_income;
    private EditText originalPrice;
    private TextView tvSuggestedPrice;
    private TextView tv_kind;
    private TextView tv_size;
    private TextView tv_brand;
    private TextView tv_station;
    private TextView tv_describe;
    /**
     * Created lazily on the first takePhoto call and reused after that, so the same popup instance
     * is shown each time.
     */
    private GetPhotoPop getPhotoPop;
    /**
     * Set when the camera is launched and read when the TAKE_PHOTO result arrives, to start
     * cropping that capture.
     */
    private Uri photoUri;
    /**
     * Request code for the big-photo screen; its result code 1 means delete and 3 means set as
     * cover, both carrying a "position" extra.
     */
    private static final int SHOW_BIG_PHOTO = 1;
    private TextView publish;
    /**
     * Stays -1 until the kind result arrives; 1 and 2 open the size picker, 3 fixes the size to
     * one size, and -1 makes choseSize show a prompt.
     */
    private int type = -1;
    private ProgressDialog progressDialog;
    /**
     * Child category id from the kind picker, passed unchanged to publishProduct; it stays -1
     * until a kind result arrives.
     */
    private int categoryId = -1;
    /**
     * Ordered local paths of the chosen photos; index 0 is the cover, since set-as-cover moves a
     * path to the front.
     */
    private List<String> photoPaths = new ArrayList<>();

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent and returned to the base class; the reference is kept so the
        // later setup steps can find children.
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.activity_plush, null);
        return contentView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        originalPrice = (EditText) contentView.findViewById(R.id.original_price);
        selling_price = (EditText) contentView.findViewById(R.id.selling_price);
        tvSuggestedPrice = (TextView) contentView.findViewById(R.id.tv_suggested_price);
        tv_income = (TextView) contentView.findViewById(R.id.tv_income);
        tv_kind = (TextView) contentView.findViewById(R.id.tv_kind);
        tv_size = (TextView) contentView.findViewById(R.id.tv_size);
        tv_brand = (TextView) contentView.findViewById(R.id.tv_brand);
        tv_station = (TextView) contentView.findViewById(R.id.tv_station);
        tv_describe = (TextView) contentView.findViewById(R.id.tv_describe);
        publish = (TextView) contentView.findViewById(R.id.publish);

        // Horizontal layout so the photo cells scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // RecyclerView设置manager
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // RecyclerView设置adapter
        mRecyclerView.setAdapter(mAdapter = new PublishAdaper());
        // RecyclerView设置 动画效果
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


    }

    @Override
    protected void getData() {

    }

    @Override
    protected void iniEvent() {
        //原价输入框监听事件
        originalPrice.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit; the text is trimmed so that whitespace-only input
                // counts as empty.
                String price = originalPrice.getText().toString().trim();
                //输入框不为空的话，执行相应的操作
                if(!TextUtils.isEmpty(price)){
                    //自定义的点击空白区域关闭键盘的相关方法
                    CloseKeyBoard.setupUI(
                            mActivity.findViewById(R.id.root_layout),
                            mActivity);

                    //计算建议售价监听
                    int downPrice = 0;  //较低的建议售价
                    // Suggested range is 30% to 50% of the original price, each truncated to int
                    // and floored at 10. Example: 20 gives 6 and 10, so only "￥10"; 30 gives 9 and
                    // 15, so "￥10 - ￥15"; 100 gives "￥30 - ￥50".
                    int hightPrice = 0; //较高的建议售价
                    //判断0.3*Integer.parseInt(price)、0.5*Integer.parseInt(price)是否不大于10
                    if((int)(0.3*Integer.parseInt(price)) <= 10
                            && (int)(0.5*Integer.parseInt(price)) <= 10
                            ){
                        // Both bounds are at most 10, so only the floor of 10 is shown.
                        downPrice = 10;
                        tvSuggestedPrice.setText("￥" + downPrice);
                    }else if((int)(0.3*Integer.parseInt(price)) <= 10
                            && (int)(0.5*Integer.parseInt(price))>=10){
                        // Only the low bound falls under 10, so the range starts at the fixed
                        // floor.
                        hightPrice = (int) (0.5*Integer.parseInt(price));
                        tvSuggestedPrice.setText("￥10" + " - " + "￥" + hightPrice);
                    }else{
                        // Both bounds exceed 10; the casts truncate, so 0.3 × 35 = 10.5 shows as
                        // 10.
                        downPrice = (int) (0.3*Integer.parseInt(price));
                        hightPrice = (int) (0.5*Integer.parseInt(price));
                        tvSuggestedPrice.setText("￥"+ downPrice+" - "+"￥"+ hightPrice);
                    }
                }else{
                    // Clearing the original price also clears the suggestion.
                    tvSuggestedPrice.setText("");
                }


            }
        });

        //第一个输入框原价的焦点监听事件
        originalPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //如果原价得到焦点，那么发送Google分析代码
                if (hasFocus){
                    // The analytics hit is sent only when focus is gained, not when it is lost.
                    PhoneUtils.KKHCustomHitBuilder("publish_original_price", 0, "首页-发布宝贝", "发布_原价", "首页", null);
                }
            }
        });

        //发布宝贝按钮的点击事件
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these six fields are checked here. The rule that the selling price must be
                // at least 10 is enforced afterwards in plushProduct.
                if(!TextUtils.isEmpty(tv_size.getText().toString())
                        && !TextUtils.isEmpty(tv_brand.getText().toString())
                        && !TextUtils.isEmpty(tv_station.getText().toString())
                        && !TextUtils.isEmpty(originalPrice.getText().toString())
                        && !TextUtils.isEmpty(selling_price.getText().toString())
                        && !TextUtils.isEmpty(tv_describe.getText().toString())
                        ){
                    //发送Google分析代码
                    PhoneUtils.KKHCustomHitBuilder("publish_confirm", 0, "首页-发布宝贝", "发布_确认发布", "首页", "首页");
                    //开始发布宝贝（售价小于10时提示不能发布）
                    plushProduct();
                }else{
                    // Shown when any one of the six checked fields is empty.
                    ToastUtil.showToastText("抱歉，请将信息填写完整噢～");
                }
            }
        });
    /*
     * 点选各种模块实现相应的操作
     */
        //照片说明
        RxViewUtil.clickEvent(contentView.findViewById(R.id.take_photo_helper),
                new RxViewUtil.ClickEvent() {
                    // Each help icon sends its own analytics hit, then opens a help dialog with a
                    // fixed string resource.
                    @Override
                    public void onClick() {
                        //发送Google分析代码
                        PhoneUtils.KKHCustomHitBuilder("publish_photo_introductions", 0, "首页-发布宝贝", "发布_照片说明", "首页", null);
                        //显示照片助手的说明框
                        DialogUtils.showHelpDialog(mActivity, R.string.help_tips);
                    }
                });

        //建议售价栏前面小图标点击事件，显示建议售价栏介绍
        RxViewUtil.clickEvent(contentView.findViewById(R.id.suggested_price),
                new RxViewUtil.ClickEvent() {
                    // Same pattern as the photo help, using the suggested-price text.
                    @Override
                    public void onClick() {
                        //发送Google分析代码
                        PhoneUtils.KKHCustomHitBuilder("publish_advice_price", 0, "首页-发布宝贝", "发布_建议售价说明", "首页", null);
                        //显示建议售价栏的说明框
                        DialogUtils.showHelpDialog(mActivity, R.string.suggest_price);
                    }
                });

        //关于运费前面小图标的点击事件，显示运费介绍框
        RxViewUtil.clickEvent(contentView.findViewById(R.id.about_freight),
                new RxViewUtil.ClickEvent() {
                    // Same pattern, using the freight text.
                    @Override
                    public void onClick() {
                        //发送Google分析代码
                        PhoneUtils.KKHCustomHitBuilder("publish_shipper_introductions", 0, "首页-发布宝贝", "发布_运费说明", "首页", null);
                        //显示运费说明的说明框
                        DialogUtils.showHelpDialog(mActivity, R.string.about_freight);
                    }
                });

        //关于收入前面小图标的点击事件，显示收入介绍框
        RxViewUtil.clickEvent(contentView.findViewById(R.id.income),
                new RxViewUtil.ClickEvent() {
                    // Same pattern, using the income text.
                    @Override
                    public void onClick() {
                        //发送Google分析代码
                        PhoneUtils.KKHCustomHitBuilder("publish_income_introductions", 0, "首页-发布宝贝", "发布_收入说明", "首页", null);
                        //显示收入说明的说明框
                        DialogUtils.showHelpDialog(mActivity, R.string.about_income);
                    }
                });

        //种类选择的点击事件
        RxViewUtil.clickEvent(contentView.findViewById(R.id.tv_kind),
                new RxViewUtil.ClickEvent() {
                    // Request code 13 is matched with result code 102 in onActivityResult, which
                    // fills kind, type and categoryId.
                    @Override
                    public void onClick() {
                        //Google分析代码发送与screenView路径
                        PhoneUtils.KKHCustomHitBuilder("publish_kinds", 0, "首页-发布宝贝", "发布_种类", "首页", "首页-发布宝贝-种类");
                        //跳转到选择种类的页面
                        ChoseKindActivity.newActivity(mActivity, PublishFragment.this, 13);
                    }
                });

        //尺码选择的点击事件
        RxViewUtil.clickEvent(contentView.findViewById(R.id.tv_size),
                new RxViewUtil.ClickEvent() {
                    // choseSize decides from type whether the picker opens at all.
                    @Override
                    public void onClick() {
                        //Google分析代码发送与screenView路径
                        PhoneUtils.KKHCustomHitBuilder("publish_size", 0, "首页-发布宝贝", "发布_尺码", "首页", "首页-发布宝贝-尺码");
                        //跳转到尺码选择的页面
                        choseSize();
                    }
                });

        //品牌选择的点击事件
        RxViewUtil.clickEvent(contentView.findViewById(R.id.tv_brand),
                new RxViewUtil.ClickEvent() {
                    // Result comes back under request 15 with result code 111.
                    @Override
                    public void onClick() {
                        //Google分析代码发送与screenView路径
                        PhoneUtils.KKHCustomHitBuilder("publish_brand", 0, "首页-发布宝贝", "发布_品牌", "首页", "首页-发布宝贝-品牌");
                        //跳转到品牌选择的页面
                        choseBrand();
                    }
                });

        //状态选择的点击事件
        RxViewUtil.clickEvent(mActivity.findViewById(R.id.tv_station),
                new RxViewUtil.ClickEvent() {
                    // Result comes back under request 16 with result code 101.
                    @Override
                    public void onClick() {
                        //Google分析代码发送与screenView路径
                        PhoneUtils.KKHCustomHitBuilder("publish_status", 0, "首页-发布宝贝", "发布_状态", "首页", "首页-发布宝贝-状态");
                        //跳转到状态选择的页面
                        choseStation();
                    }
                });

        //详细描述的点击事件
        RxViewUtil.clickEvent(contentView.findViewById(R.id.tv_describe),
                new RxViewUtil.ClickEvent() {
                    // The current description is handed to the editor, so it opens prefilled.
                    @Override
                    public void onClick() {
                        //Google分析代码发送与screenView路径
                        PhoneUtils.KKHCustomHitBuilder("publish_detail", 0, "首页-发布宝贝", "发布_详细描述", "首页", "首页-发布宝贝-详细描述");
                        //跳转到编辑详细描述的页面
                        editDescribe();
                    }
                });


        //预计收入情况相关
        selling_price.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                // Expected income is 95% of the selling price, formatted to two decimals; a price
                // of 100 shows "￥95.00".
                String price = selling_price.getText().toString().trim();
                if(!TextUtils.isEmpty(price)){
                    tv_income.setText(String.format("￥%.2f", 0.95*Integer.parseInt(price)));
                }else{
                    tv_income.setText("");
                }
            }
        });
        selling_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //如果售价得到焦点，那么发送Google分析代码
                if (hasFocus){
                    PhoneUtils.KKHCustomHitBuilder("publish_sell_price", 0, "首页-发布宝贝", "发布_售价", "首页", null);
                }
            }
        });
    }

    /**
     * 显示大图，点进去看大图
     */
    private void showBigPhoto(int position) {

        // The path and index are both passed, so the big-photo screen can report back which
        // position to delete or move to the front.
        ShowBigPhotoActivity.newActivity(mActivity, this, photoPaths.get(position), position, SHOW_BIG_PHOTO);
    }

    private void takePhoto() {

        // Lazy creation means the popup is built with the activity that is current on the first
        // tap.
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(getActivity());
        }
        getPhotoPop.show();
        // Both listeners are set again on every call, replacing the earlier ones on the same
        // popup.
        getPhotoPop.setSelectPictureListener(new GetPhotoPop.SelectPictureListener() {
            @Override
            public void selectPicture() {
                // The gallery result returns under RESULT_LOAD_IMAGE.
                FileUtils.getPicture(PublishFragment.this);
            }
        });


        getPhotoPop.setSelectTakePhotoListener(new GetPhotoPop.SelectTakePhotoListener() {
            @Override
            public void takePhtoto() {
                try {
                    // Kept for the TAKE_PHOTO result; if opening the camera throws, a toast is
                    // shown and photoUri keeps its previous value.
                    photoUri = FileUtils.getPhoto(PublishFragment.this);
                } catch (Exception e) {
                    ToastUtil.showToastText("无法打开相机");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each branch below tests its own request and result codes independently, so at most the
        // matching branches run for a given result.
        super.onActivityResult(requestCode, resultCode, data);
        //点击添加按钮 获取相机照片
        if (resultCode == mActivity.RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            // startPhotoZoom starts cropping and returns the output path, which is added at once;
            // the list is refreshed only when the crop result arrives.
            String photoPath = FileUtils.startPhotoZoom(this, photoUri);
            photoPaths.add(photoPath);
        }
        //点击添加按钮 剪裁相机照片
        if (requestCode == Constants.CLIP_PHOTO) {

            // A successful crop refreshes the strip. Otherwise the path added just before cropping
            // is removed: two photos plus a cancelled crop of a third returns to two.
            if (resultCode == mActivity.RESULT_OK && data != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                if (photoPaths.size() > 0) {
                    photoPaths.remove(photoPaths.size() - 1);
                }
            }
        }
        //点击添加按钮 获取相册照片
        if (requestCode == Constants.RESULT_LOAD_IMAGE
                && resultCode == mActivity.RESULT_OK && null != data) {
            //剪贴图片

            Uri uri = data.getData();
            // The gallery path follows the same crop flow, so the CLIP_PHOTO branch also confirms
            // or rolls back this entry.
            if (uri != null) {
                String photoPath = FileUtils.startPhotoZoom(this, uri);
                photoPaths.add(photoPath);
            }
        }
        //点击图片删除返回数据的标识
        if (requestCode == SHOW_BIG_PHOTO && resultCode == 1) {
            //删除的位置
            int position = data.getIntExtra("position", -1);
            // The default -1 means no position was returned, and then the list is left unchanged.
            if (position != -1) {
                photoPaths.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }
        //点击图片设置为封面数据的返回标识
        if (requestCode == SHOW_BIG_PHOTO && resultCode == 3) {
            //设为封面的位置
            int position = data.getIntExtra("position", -1);
            // Moving to the front makes the photo the cover: [a, b, c] with position 2 becomes [c,
            // a, b].
            if (position != -1) {
                String coverPath = photoPaths.get(position);
                photoPaths.remove(position);
                photoPaths.add(0, coverPath);
                mAdapter.notifyDataSetChanged();
            }
        }

        //种类选择的返回数据
        if(requestCode == 13 && resultCode == 102){
            // Kind text, type and categoryId are all taken from the same result.
            tv_kind.setText(data.getStringExtra("kind"));
            //从跳转的Activity中获取选择种类的id
            type = data.getIntExtra("type", -1);
            //从跳转的Activity中获取分类的子id，传给宝贝发布的接口使用
            categoryId = data.getIntExtra("categoryId", -1);
            // Any other kind clears the size, so a size chosen for an earlier kind can't carry
            // over.
            if(type == 3){  //种类为3时，尺码直接设为均码
                tv_size.setText("均码");
            }else {
                tv_size.setText("");
            }

        }

        //尺码选择的返回数据
        if(requestCode == 14 && resultCode == 211){
            // Request 14 is paired with result code 211 from the size picker.
            tv_size.setText(data.getStringExtra("size"));
        }

        //品牌选择的返回数据
        if(requestCode == 15 && resultCode == 111){
            // Request 15 is paired with result code 111.
            tv_brand.setText(data.getStringExtra("brand"));
        }

        //状态选择的返回数据
        if(requestCode == 16 && resultCode == 101){
            // Request 16 is paired with result code 101.
            tv_station.setText(data.getStringExtra("status"));
        }

        //详细描述的返回数据
        if(requestCode == 17 && resultCode == 222){
            // Request 17 is paired with result code 222.
            tv_describe.setText(data.getStringExtra("description"));
        }


    }

    /**
     * 描述: 宝贝详细描述
     */
    private void editDescribe(){
        // The "describe" extra is added only when the field has text, so a first edit opens with
        // no prefill.
        Intent intoEditDescribe = new Intent(getActivity(), EditDescribeActivity.class);
        //将详细描述栏显示的数据传过去
        if(!TextUtils.isEmpty(tv_describe.getText().toString().trim())){
            intoEditDescribe.putExtra("describe", tv_describe.getText().toString().trim());
        }
        ActivityUtil.startActivityForResult(this, intoEditDescribe, 17);
    }

    /**
     * 描述: 宝贝状态选择
     */
    private void choseStation(){
        // Starts the status picker with no extras; it answers under request 16.
        Intent intoChoseStation = new Intent(getActivity(), ChoseStationActivity.class);
        ActivityUtil.startActivityForResult(this, intoChoseStation, 16);
    }

    /**
     * 描述: 宝贝品牌选择
     */
    private void choseBrand(){
        // Starts the brand picker with no extras; it answers under request 15.
        Intent intoChoseBrand = new Intent(getActivity(), ChoseBrandActivity.class);
        ActivityUtil.startActivityForResult(this, intoChoseBrand, 15);
    }

    /**
     * 描述: 选择宝贝尺码
     */
    private void choseSize() {
        // The current size is passed so the picker can show it. Type 3 does nothing here, because
        // its size was already fixed to one size.
        if(type == 1 || type ==2){  //种类为1或2时，跳转到尺码选择页面
            ChoseSizeActivity.newActivity(mActivity, PublishFragment.this, type, tv_size.getText().toString(), 14);
        }else if(type == -1){   //未选择种类时提示
            ToastUtil.showToastText("请选选择种类");
        }

    }

    /**
     * 发布宝贝
     */
    private void plushProduct() {

        // Disabled first to block a second submit. The < 10 path, the failure listener and the
        // cancel listener turn it back on, and the delayed finish step checks this state.
        publish.setClickable(false);
        //售价小于10不能发布，并提示
        if(Integer.parseInt(selling_price.getText().toString()) < 10){
            // A selling price below 10 stops here with a dialog, and nothing is sent.
            DialogUtils.showCantPublish(mActivity);
            publish.setClickable(true);
        }else{
            progressDialog = ProgressDialog.show(getActivity(), "", "宝贝发布中请稍等...");
            // The name joins brand and kind with a hyphen, for example brand "A" and kind "B" give
            // "A-B".
            String productName=tv_brand.getText().toString()+ "-" + tv_kind.getText().toString();
            String size = tv_size.getText().toString();
            String brand = tv_brand.getText().toString();
            String status = tv_station.getText().toString();
            String description = tv_describe.getText().toString();
            // A local variable with the same name hides the field, so the field is reached through
            // this.
            Double originalPrice = Double.valueOf(this.originalPrice.getText().toString());
            Double currentPrice = Double.valueOf(selling_price.getText().toString());
            //接口方法：发布宝贝
            InteractionUtil.getInstance().publishProduct(productName,
                    categoryId, size, brand, status, description,
                    originalPrice, currentPrice, photoPaths,
                    new InteractionUtil.InteractionSuccessListener() {
                        @Override
                        public void onSuccess(String successDesc) {

                        }
                    }, new InteractionUtil.InteractionFailureListener() {
                        @Override
                        public void onFailure(HttpException error, String failureDesc) {
                            //发布失败，提示用户
                            ToastUtil.showToastText("发布失败");
                            // Dismisses the progress dialog and re-enables the button, so the user
                            // can try again.
                            progressDialog.dismiss();
                            publish.setClickable(true);
                        }
                    }, new InteractionUtil.InteractionFinishListener() {

                        @Override
                        public void onFinish() {
                            /*
                             *宝贝发布完成后，在主线程延迟500ms执行
                             */
                            KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If the failure or cancel listener re-enabled the button
                                    // before this delayed step runs, the step does nothing.
                                    if(!publish.isClickable()){
                                        progressDialog.dismiss();
                                        // The fragment may have been detached during the 500 ms
                                        // delay, so the activity is checked before it is used.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        //发送广播，更新个人用户的信息，实现添加已发布宝贝到个人用户主界面
                                        Intent intent = new Intent();
                                        // Broadcast so the personal page reloads and shows the new
                                        // item.
                                        intent.setAction(Constants.FRESH_PERSON_FRAGMENT);
                                        getActivity().sendBroadcast(intent);
                                        UIUtils.hideKeyboard(mActivity);
                                        //人为模拟显示用户宝贝
                                        ((MainActivity)getActivity()).getButtonView().onClick(((MainActivity)getActivity()).getButtonView().getPersonView());
                                    }

                                }
                            }, 500);
                        }

                    }, new InteractionUtil.InteractionCancelListener() {

                        @Override
                        public void onCancel() {
                            // A cancelled request restores the button and closes the dialog, the
                            // same as a failure but without a toast.
                            progressDialog.dismiss();
                            publish.setClickable(true);
                        }
                    });
        }

    }

    /**
     * Shows a fixed row of cells. Each position below photoPaths.size() shows a photo, the one at
     * size() is the add button, and any later one is a placeholder.
     */
    class PublishAdaper extends RecyclerView.Adapter<PublishAdaper.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position){

            // With three photos, cells 0–2 show photos, cell 3 is the add button and cells 4–9 are
            // placeholders.
            if(position < photoPaths.size()){
                //从本地路径获取图片
                Bitmap bitmap = Bimp.getLoacalBitmap(photoPaths.get(position));
                // 改变Bitmap大小为480*480
                bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
                        (int) (1.6f * getResources().getDimension(R.dimen.dp)));
                // The bitmap is redrawn into a 480×480 frame with a border of 1.6 dp-dimen units
                // before it is shown.
                holder.imageView.setImageBitmap(bitmap);
            }else if(position == photoPaths.size()){
                holder.imageView.setImageResource(R.drawable.add_product);
            }else{
                holder.imageView.setImageResource(R.drawable.bg_add_photo);
            }


            // position is the value at bind time; notifyDataSetChanged rebinds every cell after a
            // list change, so the captured index follows the current list.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicks on placeholder cells fall through both branches and do nothing.
                    if (position < photoPaths.size()) {
                        //发送Google分析代码
                        PhoneUtils.KKHCustomHitBuilder("publish_browse_photo", 0, "首页-发布宝贝", "发布_浏览照片", "首页", "浏览照片");
                        //进入大图展示页面
                        showBigPhoto(position);
                    } else if (position == photoPaths.size()) {
                        //发送Google分析代码
                        PhoneUtils.KKHCustomHitBuilder("publish_add_photo", 0, "首页-发布宝贝", "发布_添加照片", "首页", "添加照片");
                        //弹出获取照片的选择框
                        takePhoto();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Always ten cells, whatever the number of photos.
            return 10;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * The single image of a cell, looked up once when the holder is created.
             */
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.iv_photo_item);
            }
        }
    }
}
