/*
 * Shows one round of user head pictures in a RecyclerView, one per entry in the list. Binding
 * loads each scaled picture, and a tap opens that user's personal wardrobe by the user's id.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.model.UserBean;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKLogUtils;

import java.util.List;

public class PriseDynamicUserAdapter extends RecyclerView.Adapter<PriseDynamicUserAdapter.UserHeadViewHolder> {

    /**
     * Kept by reference, so the caller's later changes to the list reach this adapter only after
     * it is notified.
     */
    private List<UserBean> userBeanList;
    private Context mContext;

    public PriseDynamicUserAdapter(Context context, List<UserBean> users) {
        this.mContext = context;
        this.userBeanList = users;
    }

    @Override
    public UserHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_headimg, null));
    }

    @Override
    public void onBindViewHolder(UserHeadViewHolder holder, int position) {
        KKLogUtils.e("");
        holder.mUserHeadIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(userBeanList.get(position).getHeadpic(), "150w")));
        // The lambda captures the bind position and reads the list again at tap time, so it opens
        // whichever user is at that index when tapped.
        holder.mUserHeadIV.setOnClickListener(v -> PersonalWardrobeActivity.newActivity(mContext, Integer.valueOf(userBeanList.get(position).getUserId())));

    }

    @Override
    public int getItemCount() {
        // No cap here, unlike the other adapters in this package: every user in the list gets a
        // tile, and an empty list shows nothing.
        return userBeanList.size();
    }

    public class UserHeadViewHolder extends RecyclerView.ViewHolder {
        private MySimpleDraweeView mUserHeadIV;

        public UserHeadViewHolder(View itemView) {
            super(itemView);
            mUserHeadIV = (MySimpleDraweeView) itemView.findViewById(R.id.userHeadIV);
        }
    }
}
