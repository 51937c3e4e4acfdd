/*
 * Lists a user's dynamic posts, one PersonalWardrobeDynamicViewHolder per moment. The owning
 * screen can replace, append or remove entries, or adjust the like count of an entry, by adapter
 * position.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.bean.PersonalDynamicListBean;
import com.zenvoro.kkh.person.viewholder.PersonalWardrobeDynamicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PersonalWardrobeDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PersonalDynamicListBean.DataBean.MomentsBean> list = new ArrayList<>();

    public PersonalWardrobeDynamicAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list itself, so later addData and removeData change that list. It must
     * not be null, since getItemCount reads its size.
     */
    public void setData(List<PersonalDynamicListBean.DataBean.MomentsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<PersonalDynamicListBean.DataBean.MomentsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A full refresh is used so that every row after the removed one is rebound with its new
     * position.
     */
    public void removeData(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * An lType of 1 adds one like and any other value removes one: a moment with 5 likes goes to 6
     * for lType 1 and to 4 for lType 0.
     */
    public void resetLikeData(int lType, int position) {
        list.get(position).getMoment().setlType(lType);
        if (lType == 1) {
            int likeNum = list.get(position).getMoment().getLikes() + 1;
            list.get(position).getMoment().setLikes(likeNum);
        } else {
            int likeNum = list.get(position).getMoment().getLikes() - 1;
            list.get(position).getMoment().setLikes(likeNum);
        }
        // Only the touched moment changed, so only its row is rebound.
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalWardrobeDynamicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_focus_viewholder, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PersonalWardrobeDynamicViewHolder) holder).setData(list.get(position), position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


}
