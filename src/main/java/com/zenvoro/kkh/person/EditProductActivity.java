/*
 * Lets a seller edit an existing product listing. It loads the product by id and fills the price,
 * size, brand, condition and description fields plus a horizontal photo strip, then resubmits
 * everything in one request. Field pickers and the large-photo viewer are separate screens started
 * with request code 191. They report back through distinct result codes that onActivityResult
 * dispatches on, alongside camera, gallery and crop results. allImg is the shared photo list:
 * setData fills it, the photo flows append, remove or reorder entries, the adapter draws it and
 * plushProduct sends it. The publish button's clickable flag also marks whether a submission is in
 * flight.
 */
package com.zenvoro.kkh.person;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.publish.ChoseBrandActivity;
import com.zenvoro.kkh.publish.ChoseKindActivity;
import com.zenvoro.kkh.publish.ChoseSizeActivity;
import com.zenvoro.kkh.publish.ChoseStationActivity;
import com.zenvoro.kkh.publish.EditDescribeActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.CloseKeyBoard;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.GetPhotoPop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EditProductActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_suggested_price)
    private TextView tvSuggestedPrice;
    @ViewInject(R.id.tv_income)
    private TextView tvIncome;
    @ViewInject(R.id.tv)
    private TextView tv_title;
    @ViewInject(R.id.ib_back)
    private RelativeLayout mBack;
    @ViewInject(R.id.tv_size)
    private TextView tvSize;
    @ViewInject(R.id.tv_kind)
    private TextView tvKind;
    @ViewInject(R.id.tv_brand)
    private TextView tv_brand;
    @ViewInject(R.id.tv_station)
    private TextView tvStation;
    @ViewInject(R.id.publish)
    private View publish;
    @ViewInject(R.id.original_price)
    private EditText originalPrice;
    @ViewInject(R.id.selling_price)
    private EditText sellingPrice;
    @ViewInject(R.id.tv_describe)
    private TextView tvDescribe;
    /**
     * Camera output target stored when the camera option is chosen and read back when the
     * TAKE_PHOTO result arrives.
     */
    private Uri photoUri;
    private PublishAdaper mAdapter;
    private GetPhotoPop getPhotoPop;
    /**
     * Holds two kinds of entries: String paths for photos added on this screen and
     * ProductDetailBean.Image objects for photos already on the server; list order is display and
     * upload order.
     */
    private List allImg = new ArrayList();
    /**
     * Comes from the "id" extra with default 0 and is used only for the detail request; submission
     * uses the id inside the loaded bean instead.
     */
    private int productId;
    private ProductDetailBean productsMessageBean;
    /**
     * Stays -1 until the kind picker returns a type, and the size picker opens only for types 1
     * and 2, so size cannot be re-picked before a kind is chosen.
     */
    private int type = -1;
    /**
     * Seeded from the loaded product, then replaced by whatever the kind picker returns (-1 if it
     * sends none).
     */
    private int categoryId;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plush);
        ViewUtils.inject(this);
        // With no "id" extra this is 0, and the detail request is made with 0.
        productId = getIntent().getIntExtra("id", 0);

        mBack.setVisibility(View.VISIBLE);
        tv_title.setText("编辑宝贝");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter has no data of its own; it reads allImg directly, so every change to allImg
        // needs a notify call to show up.
        mAdapter = new PublishAdaper();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void getDataFromNet() {
        InteractionUtil.getInstance().getProductDetail(productId, new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                // Only a response that GsonUtil reports as successful fills the form; the failure
                // listener does nothing, so the fields simply stay empty.
                if (GsonUtil.checkForSuccess(result)) {
                 setData(result);
                }
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    private void setData(String result) {
        // Needs mAdapter from initView, because the last step refreshes it.
        productsMessageBean = GsonUtil.jsonToBean(result, ProductDetailBean.class);
        categoryId = productsMessageBean.product.categoryId;
        // The int cast drops any fraction, e.g. an original price of 99.9 shows as "99", and this
        // text is what plushProduct later parses.
        originalPrice.setText(String.valueOf((int) productsMessageBean.product.originalPrice));
        sellingPrice.setText(String.valueOf((int) productsMessageBean.product.currentPrice));//售价
        // The kind label is fixed text here regardless of categoryId, and type is left at -1.
        tvKind.setText("衣服");
        tvSize.setText(productsMessageBean.product.size);
        tv_brand.setText(productsMessageBean.product.brand);
        // Condition codes 1 to 4 map to fixed labels; any other code leaves the field empty, which
        // then fails the completeness check in plushProduct.
        if (productsMessageBean.product.condition == 1) {
            tvStation.setText("全新 带吊牌");
        } else if (productsMessageBean.product.condition == 2) {
            tvStation.setText("全新 从未使用");
        } else if (productsMessageBean.product.condition == 3) {
            tvStation.setText("九成新 无明显使用痕迹");
        } else if (productsMessageBean.product.condition == 4) {
            tvStation.setText("八成新 少量磨损");
        } else {
            tvStation.setText("");
        }
        tvDescribe.setText(productsMessageBean.product.description);
        // Suggested range is 30%–50% of the original price with two decimals, e.g. 100 gives
        // "￥30.00 - ￥50.00"; the text watcher below formats the same range differently.
        tvSuggestedPrice.setText(String.format("￥%.2f" + " - " + "￥%.2f",
                (float) (productsMessageBean.product.originalPrice * 0.3),
                (float) (productsMessageBean.product.originalPrice * 0.5)));
        // Shows 95% of the selling price, e.g. 200 gives "￥190.00".
        tvIncome.setText(String.format("￥%.2f", (float) (productsMessageBean.product.currentPrice * 0.95)));
        // Clearing first keeps a repeated load from duplicating the server images.
        allImg.clear();
        allImg.addAll(productsMessageBean.product.images);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setViewEvent() {
        originalPrice.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String price = originalPrice.getText().toString().trim();
                // Recomputes the suggested range on every edit, using integer truncation and a
                // floor of 10.
                if (!TextUtils.isEmpty(price)) {
                    CloseKeyBoard.setupUI(findViewById(R.id.root_layout), baseContext);
                    // Both bounds at most 10, e.g. "20": 6 and 10, so a single "￥10" is shown.
                    if ((int)(Integer.parseInt(price) * 0.3) <= 10 && (int)(Integer.parseInt(price) * 0.5) <= 10) {
                        int downPrice = 10;
                        tvSuggestedPrice.setText("￥" + downPrice);
                    } else if ((int)(Integer.parseInt(price) * 0.3) <= 10 && (int)(Integer.parseInt(price) * 0.5) >= 10) {
                        int hightPrice = (int) (Integer.parseInt(price) * 0.5);
                        tvSuggestedPrice.setText("￥" + "10" + " - " + "￥" + hightPrice);
                    } else {
                        int downPrice = (int) (Integer.parseInt(price) * 0.3);
                        int hightPrice = (int) (Integer.parseInt(price) * 0.5);
                        tvSuggestedPrice.setText("￥" + downPrice + " - " + "￥" + hightPrice);
                    }
                } else {
                    tvSuggestedPrice.setText("");
                }
            }
        });

        sellingPrice.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String price = sellingPrice.getText().toString().trim();
                if (!TextUtils.isEmpty(price)) {
                    // Same 95% rule as setData, e.g. "200" gives "￥190.00"; clearing the field
                    // clears the income text.
                    tvIncome.setText(String.format("￥%.2f", (float) (Integer.parseInt(price) * 0.95)));
                } else {
                    tvIncome.setText("");
                }
            }
        });
    }

    /**
     * Starts this screen for a result, with flag as the request code; the caller later receives
     * Constants.edit_product_activity as the result code on success.
     */
    public static void newActivity(BaseActivity baseContext, int id, int flag) {
        Intent intent = new Intent(baseContext, EditProductActivity.class);
        intent.putExtra("id", id);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);

    }

    private void getPhoto() {
        // The popup is created once and reused; both listeners are set again on each show,
        // replacing the previous ones.
        if (getPhotoPop == null) {
            getPhotoPop = new GetPhotoPop(baseContext);
        }
        getPhotoPop.show();
        getPhotoPop.setSelectPictureListener(new GetPhotoPop.SelectPictureListener() {
            @Override
            public void selectPicture() {
                FileUtils.getPicture(baseContext);
            }
        });
        getPhotoPop.setSelectTakePhotoListener(new GetPhotoPop.SelectTakePhotoListener() {
            @Override
            public void takePhtoto() {
                // Keeps the camera target so the TAKE_PHOTO result can hand it to the crop step.
                photoUri = FileUtils.getPhoto(baseContext);
            }
        });
    }

    /**
     * xUtils wires these ids to this method during ViewUtils.inject.
     */
    @OnClick({R.id.ib_back, R.id.take_photo_helper,
            R.id.suggested_price, R.id.about_freight, R.id.tv_income,
            R.id.tv_kind, R.id.tv_size, R.id.tv_brand, R.id.tv_station,
            R.id.tv_describe, R.id.publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.publish:
                plushProduct();
                break;
            case R.id.take_photo_helper:
                showHelpDialog();
                break;
            case R.id.suggested_price:
                showAboutSuggestedPriceDialog();
                break;
            case R.id.about_freight:
                showAboutFreightDialog();
                break;
            case R.id.tv_income:
                showAboutInComeDialog();
                break;
            case R.id.tv_kind:
                // Every picker and the photo viewer use request code 191; onActivityResult tells
                // them apart by result code.
                ChoseKindActivity.newActivity(baseContext, 191, categoryId);
                break;
            case R.id.tv_size:
                if (type == 1 || type == 2) {
                    ChoseSizeActivity.newActivity(baseContext, type, categoryId, tvSize.getText().toString(), 191);
                }
                break;
            case R.id.tv_brand:
                ChoseBrandActivity.newActivity(baseContext, 191);
                break;
            case R.id.tv_station:
                ChoseStationActivity.newActivity(baseContext, tvStation.getText().toString(), 191);
                break;
            case R.id.tv_describe:
                EditDescribeActivity.newActivity(baseContext, tvDescribe.getText().toString(), 191);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code 1: photo taken with the camera
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            // The path is appended before the crop result comes back; the CLIP_PHOTO branch then
            // keeps or drops it.
            String photoPath = FileUtils.startPhotoZoom(baseContext, photoUri);
            allImg.add(photoPath);
        }

        // A successful crop only refreshes the strip; otherwise the last entry, the path appended
        // when the crop was started, is removed again.
        if (requestCode == Constants.CLIP_PHOTO) {
            if (resultCode == RESULT_OK && data != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                allImg.remove(allImg.size() - 1);
            }
        }

        // Gallery picks follow the same pattern as the camera: crop starts, the path is appended,
        // and the CLIP_PHOTO result decides whether it stays.
        if (requestCode == Constants.RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String photoPath = FileUtils.startPhotoZoom(baseContext, uri);
                allImg.add(photoPath);
            }
        }
        // Result codes 1 to 3 come from the photo viewer and the Constants codes from the pickers;
        // each carries its value in a differently named extra.
        if (requestCode == 191) {
            switch (resultCode) {
                // Result codes 1 and 2 are handled identically: the entry at the returned position
                // is deleted.
                case 1:
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        allImg.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        allImg.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    // move the chosen photo to the front as the main photo
                    position = data.getIntExtra("position", -1);
                    // Example: with [a, b, c] and position 2, c is taken out and reinserted at
                    // index 0, giving [c, a, b].
                    if (position != -1) {
                        Object o = allImg.get(position);
                        allImg.remove(position);
                        allImg.add(0, o);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case Constants.chose_station_activity:
                    tvStation.setText(data.getStringExtra("status"));
                    break;
                case Constants.chose_kind_activity:
                    tvKind.setText(data.getStringExtra("kind"));
                    // The new kind can change both the type and the category that the size picker
                    // uses.
                    type = data.getIntExtra("type", -1);
                    categoryId = data.getIntExtra("categoryId", -1);
                    // Type 3 gets a fixed one-size label; any other type clears the size, so a
                    // size must be picked again for the new kind.
                    if (type == 3) {
                        tvSize.setText("均码");
                    }else {
                        tvSize.setText("");
                    }
                    break;
                case Constants.chose_size_activity:
                    tvSize.setText(data.getStringExtra("size"));
                    break;
                case Constants.chose_brand_activity:
                    tv_brand.setText(data.getStringExtra("brand"));
                    break;
                case Constants.edit_describe_activity:
                    tvDescribe.setText(data.getStringExtra("description"));
                    break;
            }
        }
    }

    private void showAboutFreightDialog() {
        DialogUtils.showHelpDialog(baseContext, R.string.about_freight);
    }

    private void showAboutSuggestedPriceDialog() {
        DialogUtils.showHelpDialog(baseContext, R.string.suggest_price);
    }

    private void showAboutInComeDialog() {
        DialogUtils.showHelpDialog(baseContext, R.string.about_income);
    }

    private void showHelpDialog() {
        DialogUtils.showHelpDialog(baseContext, R.string.help_tips);
    }

    private void plushProduct() {
        // Disabled first so repeated taps cannot submit twice; every exit path below re-enables it
        // except a completed save, which closes the screen.
        publish.setClickable(false);
        // Kind is not checked because setData and the kind picker always leave text in it.
        if (!TextUtils.isEmpty(tvSize.getText().toString()) &&
                !TextUtils.isEmpty(tv_brand.getText().toString()) &&
                !TextUtils.isEmpty(tvStation.getText().toString()) &&
                !TextUtils.isEmpty(originalPrice.getText().toString()) &&
                !TextUtils.isEmpty(sellingPrice.getText().toString()) &&
                !TextUtils.isEmpty(tvDescribe.getText().toString())) {
            // Selling prices below 10 are rejected with a dialog before anything is sent.
            if (Integer.parseInt(sellingPrice.getText().toString()) < 10) {
                DialogUtils.showCantPublish(baseContext);
                publish.setClickable(true);
                return;
            }
            // Example: brand "B" and kind "K" give the name "B-K".
            String productName = tv_brand.getText().toString() + "-" + tvKind.getText().toString();
            String size = tvSize.getText().toString();
            String brand = tv_brand.getText().toString();
            String status = tvStation.getText().toString();
            String description = tvDescribe.getText().toString();
            Double originalPrice = Double.valueOf(this.originalPrice.getText().toString());
            Double currentPrice = Double.valueOf(this.sellingPrice.getText().toString());
            // If the detail never loaded, the bean is null and the tap just re-enables the button.
            if (productsMessageBean == null || productsMessageBean.product == null) {
                publish.setClickable(true);
                return;
            }
            final ProgressDialog progressDialog = ProgressDialog.show(baseContext, "", "宝贝修改中请稍等...");
            // Shadows the field on purpose in effect: the id sent is the one from the loaded bean,
            // not the intent extra.
            int productId = productsMessageBean.product.id;
            // allImg is passed as is, mixing local path strings and server Image objects.
            InteractionUtil.getInstance().publishProduct(productName, categoryId, size, brand,
                    status, description, originalPrice, currentPrice,
                    productId, allImg, new InteractionUtil.InteractionSuccessListener() {
                @Override
                public void onSuccess(String result) {
                }
            }, new InteractionUtil.InteractionFailureListener() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtil.showToastText("修改失败");
                    progressDialog.dismiss();
                    publish.setClickable(true);
                }
            }, new InteractionUtil.InteractionFinishListener() {
                @Override
                public void onFinish() {
                    // The 500 ms delay gives the failure or cancel listener time to re-enable the
                    // button before success is assumed.
                    KKHApplicationLike.getMainThreadHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // a failure or cancel has already made the button clickable again
                            if (publish.isClickable()) {
                                return;
                            }
                            progressDialog.dismiss();
                            ToastUtil.showToastText("修改成功");
                            // Tells the caller that the edit was saved, using the result code
                            // newActivity's caller expects.
                            setResult(Constants.edit_product_activity);
                            ActivityUtil.finishActivity(baseContext);
                        }
                    }, 500);
                }
            }, new InteractionUtil.InteractionCancelListener() {
                @Override
                public void onCancel() {
                    progressDialog.dismiss();
                    ToastUtil.showToastText("修改失败");
                    publish.setClickable(true);
                }
            });
        } else {
            ToastUtil.showToastText("抱歉，请将信息填写完整噢～");
            publish.setClickable(true);
        }

    }

    /**
     * Draws a fixed strip of ten cells from allImg.
     */
    class PublishAdaper extends RecyclerView.Adapter<PublishAdaper.MyViewHolder> {
        @Override
        public PublishAdaper.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(baseContext).inflate(R.layout.item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(PublishAdaper.MyViewHolder holder, final int position) {
            // Cells below allImg.size() show photos: local paths are decoded and framed into a
            // 480×480 bitmap, server images load by URL through Fresco.
            if (position < allImg.size()) {
                if (allImg.get(position) instanceof String) {
                    Bitmap bitmap = Bimp.getLoacalBitmap((String) allImg.get(position));
                    bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (getResources().getDimension(R.dimen.dp) * 1.6f));
                    holder.imageView.setImageBitmap(bitmap);
                } else {
                    holder.imageView.setImageURI(Uri.parse(((ProductDetailBean.Image) allImg.get(position)).url));
                }
            } else if (position == allImg.size()) {
                // The cell right after the last photo is the add tile that opens the photo popup.
                holder.imageView.setImageResource(R.drawable.add_product);
            } else {
                // Remaining cells are inert placeholders; e.g. with 3 photos, cells 0–2 are
                // photos, 3 is the add tile and 4–9 are placeholders.
                holder.imageView.setImageResource(R.drawable.bg_add_photo);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time and is compared against the list
                    // size at the moment of the click.
                    if (position < allImg.size()) {
                        // Opens the viewer on the whole list; its delete and set-main results come
                        // back under request code 191.
                        ShowBigPhotoActivity.newActivity(baseContext, allImg, position, 191);
                    } else if (position == allImg.size()) {
                        getPhoto();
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
            SimpleDraweeView imageView;
            public MyViewHolder(View view) {
                super(view);
                imageView = (SimpleDraweeView) view.findViewById(R.id.iv_photo_item);
            }
        }

    }
}
