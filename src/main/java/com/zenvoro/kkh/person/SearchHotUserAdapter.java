package com.zenvoro.kkh.person;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.PersonBean;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.List;

/**
 * Rows of users (following / fans lists): avatar, nickname and a follow button that follows or
 * unfollows the row's user; no button on the logged-in user's own row.
 */
public class SearchHotUserAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonBean> mList;

    public SearchHotUserAdapter(Context context, List<PersonBean> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<PersonBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addAllItem(List<PersonBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PersonBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user, null);
        }
        final PersonBean person = mList.get(position);
        SimpleDraweeView userPhoto = ViewHolder.get(convertView, R.id.user_photo);
        final ImageView ivAttention = ViewHolder.get(convertView, R.id.iv_attention);
        TextView userName = ViewHolder.get(convertView, R.id.user_name);
        ImageView masterIV = ViewHolder.get(convertView, R.id.masterIV);
        userPhoto.setImageURI(Uri.parse(FileUtils.scaleImageUrl(person.headpic, "100w")));
        TextUtilsKK.setTextGradient(userName, person.nickname, person.signinCount);
        masterIV.setVisibility(person.vType == 1 ? View.VISIBLE : View.GONE);
        if (person.userId == PreferenceUtils.getInstance().getUserId()) {
            ivAttention.setVisibility(View.GONE);
        } else {
            ivAttention.setVisibility(View.VISIBLE);
            ivAttention.setImageResource(person.follow ? R.drawable.btn_followed : R.drawable.btn_follow);
        }
        ivAttention.setOnClickListener(v -> {
            if (InteractionUtil.getInstance().showGoLoginDialog(mContext)) {
                return;
            }
            InteractionUtil.InteractionSuccessListener done = result -> {
                if (GsonUtil.checkForSuccess(result)) {
                    person.follow = !person.follow;
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            };
            if (person.follow) {
                InteractionUtil.getInstance().cancelAttention("" + person.userId, done);
            } else {
                InteractionUtil.getInstance().attentionUser("" + person.userId, done);
            }
        });
        return convertView;
    }
}
