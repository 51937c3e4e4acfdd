/*
 * Renders one dealer post in a product detail list: its text, a horizontal strip of images, and
 * actions to copy the text, save every image and open a share popup. The constructor sets up the
 * strip's layout manager and white dividers once, and setData builds a fresh image adapter and
 * attaches the click listeners for the bound post. Saving goes through downloadImage, which asks
 * InternetBridge to fetch each URL into FileUtils.downloadImgPath and, once a download completes,
 * shows a toast and broadcasts a media scan.
 */
package com.zenvoro.kkh.self.viewholder;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.self.adapter.ProductDetailDealerImageAdapter;
import com.zenvoro.kkh.self.bean.ProductDetailDealerBean;
import com.zenvoro.kkh.self.view.ProductDetailActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.InternetBridge;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.recyclerviewdivider.VerticalDividerItemDecoration;
import com.zhy.http.okhttp.bean.BaseBean;
import com.zhy.http.okhttp.listener.NetWorkPostFileListener;

public class ProductDetailDealerViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView mRecycler;
    /**
     * This is the context handed in by the caller. It is used for the clipboard, the media-scan
     * broadcast and the share cast, while view setup uses itemView's context.
     */
    private Context mContext;
    private ProductDetailDealerImageAdapter adapter;
    private TextView mShowTextTv;
    private TextView mCopyTextTv;
    private TextView mSavePicTv;
    private TextView mShareTv;

    public ProductDetailDealerViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mShowTextTv = (TextView) itemView.findViewById(R.id.product_detail_dealer_text);
        mRecycler = (RecyclerView) itemView.findViewById(R.id.product_detail_dealer_recycler);
        mCopyTextTv = (TextView) itemView.findViewById(R.id.copy_text);
        mSavePicTv = (TextView) itemView.findViewById(R.id.save_picture);
        mShareTv = (TextView) itemView.findViewById(R.id.share_pic);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal orientation lays the images out as a single row that scrolls sideways.
        mRecycler.setLayoutManager(linearLayoutManager);

        // The decoration is added once here, because adding it in setData would stack another
        // divider on every bind.
        mRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(itemView.getContext())
                .color(Color.WHITE)
                .sizeResId(R.dimen.recycler_view_divider)
                .build());
    }


    public void setData(final ProductDetailDealerBean.DataBean.ShowBean showBean) {
        // A new adapter is built from getImages() on each bind, so the strip always shows the
        // current post's images.
        adapter = new ProductDetailDealerImageAdapter(itemView.getContext(), showBean.getImages());
        mRecycler.setAdapter(adapter);
        mShowTextTv.setText(showBean.getContent());
        mSavePicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToastText("下载开始……");
                for (int i=0; i<showBean.getImages().size(); i++){
                    // The long and the int are added before the string is joined, so with millis
                    // 5000 and i = 2 the name becomes "5002.jpg".
                    String fileName = System.currentTimeMillis()+i+".jpg";
                    downloadImage(showBean.getImages().get(i).getUrl(), FileUtils.downloadImgPath, fileName);
                }
            }
        });
        mCopyTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(showBean.getContent());
                ToastUtil.showToastText("复制成功");
            }
        });
        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProductDetailActivity) mContext).showSharedPop();
            }
        });
    }

    private void downloadImage(String url, final String filePath, final String fileName){
        // null is passed as the fourth argument, and the progress, request-error and network-error
        // handlers are empty, so only a successful download produces feedback.
        InternetBridge.getInstance().downloadFile(url, filePath, fileName, null, new NetWorkPostFileListener<String>() {
            @Override
            public void inProgress(float progress, long total) {

            }

            @Override
            public void requestCompleted(String o) {
                ToastUtil.showToastText("图片下载成功。");
                // let the media scanner index the saved image so it shows up in the gallery
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath + fileName)));
            }

            @Override
            public void requestError(BaseBean bean) {

            }

            @Override
            public void netWorkError() {

            }
        });
    }

}
