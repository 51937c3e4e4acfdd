/*
 * Supplies one thumbnail per URL in commentImg to a comment's picture GridView. Tapping a
 * thumbnail opens ImagePagerActivity on the whole list, starting at that picture. The list is held
 * by reference, and setData swaps in a new list and tells the grid to redraw.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.order.ImagePagerActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CommentsPictureAdapter extends BaseAdapter {
    private final Activity mContext;
    private List<String> commentImg;

    public CommentsPictureAdapter(Activity mContext, List<String> commentImg) {
        this.mContext = mContext;
        this.commentImg = commentImg;
    }

    @Override
    public int getCount() {
        return commentImg.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new item view is inflated for every position. The delete
        // icon from comment_item_photo is hidden each time.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.comment_item_photo, null);
        SimpleDraweeView imageView = (SimpleDraweeView) inflate.findViewById(R.id.iv_photo_item);
        ImageView ivDelete = (ImageView) inflate.findViewById(R.id.iv_delete);
        ivDelete.setVisibility(View.GONE);
        imageView.setImageURI(Uri.parse(commentImg.get(position)));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the commentImg field when tapped, so after setData it passes
                // the current list along with the tapped position.
                ImagePagerActivity.newActivity(mContext, commentImg, position);
            }
        });
        return inflate;
    }

    public void setData(List<String> commentImg) {
        this.commentImg = commentImg;
        notifyDataSetChanged();
    }
}
