/*
 * Feeds a list of ImageBean into a grid of FocusIconContentViewHolder cells, one per image. Each
 * holder receives the whole image list so that a tap can open the pager over all images, while
 * binding passes only the URL at that position.
 */
package com.zenvoro.kkh.focus.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ImageBean;

import java.util.List;

public class FocusSquareContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, because getItemCount and binding read it directly.
     */
    private List<ImageBean> images;
    private LayoutInflater inflate;
    private Context mContext;

    public FocusSquareContentAdapter(Context mContext, List<ImageBean> images) {
        this.mContext = mContext;
        this.inflate = LayoutInflater.from(mContext);
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FocusIconContentViewHolder(inflate.inflate(R.layout.item_focus_content, null),images,mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FocusIconContentViewHolder)holder).setData(images.get(position).getUrl());
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
