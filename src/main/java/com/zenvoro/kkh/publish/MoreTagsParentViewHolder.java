/*
 * Row holder for a tag group header; it finds the name TextView once in the constructor and fills
 * it from a group's name on each bind.
 */
package com.zenvoro.kkh.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.MoreTagsBean;

public class MoreTagsParentViewHolder extends RecyclerView.ViewHolder{

    private final TextView tvTagView;

    public MoreTagsParentViewHolder(View inflate, BaseActivity baseContext) {
        super(inflate);
        tvTagView = (TextView) inflate.findViewById(R.id.tv_tag_name);
    }
    /**
     * Called on each bind to show the group's name.
     */
    public void fresnView(MoreTagsBean.MoreTagsList moreTagsList) {
        tvTagView.setText(moreTagsList.name);
    }
}
