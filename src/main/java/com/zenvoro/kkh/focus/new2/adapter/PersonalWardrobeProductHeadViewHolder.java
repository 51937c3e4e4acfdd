/*
 * Binds the header of a wardrobe product list. It shows the product count and a notice area, and
 * how that area looks and responds to a tap depends on whether the logged-in user from
 * PreferenceUtils is the wardrobe owner, masterId. setData sets the count and then calls
 * setNotice, which sets visibility and text again and registers a new click listener each time.
 * This way a recycled header reflects only its latest data.
 */
package com.zenvoro.kkh.focus.new2.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.view.NoticeActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeProductFragment;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.view.MarqueeTextView;

public class PersonalWardrobeProductHeadViewHolder extends RecyclerView.ViewHolder{

    private TextView mNoticeTipTV, mNumTV;
    private MarqueeTextView mNoticeCTV;
    private RelativeLayout mNoticeRL;

    /**
     * May be null; it is checked before each call.
     */
    private PersonalWardrobeProductFragment.OnClickNoticeListener listener;

    public PersonalWardrobeProductHeadViewHolder(View itemView, PersonalWardrobeProductFragment.OnClickNoticeListener listener) {
        super(itemView);
        this.listener = listener;

        mNoticeRL = (RelativeLayout) itemView.findViewById(R.id.noticeRL);
        mNoticeCTV = (MarqueeTextView) itemView.findViewById(R.id.noticeCTV);
        mNoticeTipTV = (TextView) itemView.findViewById(R.id.noticeTipTV);
        mNumTV = (TextView) itemView.findViewById(R.id.numTV);
    }

    public void setData(String notice, int masterId, long productNum){
        // A count of zero hides the label; any other value fills the tip_product_num format
        // string, so 12 is put into its placeholder.
        if(0 == productNum) {
            mNumTV.setVisibility(View.GONE);
        } else {
            mNumTV.setVisibility(View.VISIBLE);
            mNumTV.setText(String.format(itemView.getContext().getString(R.string.tip_product_num), productNum));
        }

        setNotice(notice, masterId);
    }

    private void setNotice(String notice, int masterId) {
        // Empty notice: a non-owner gets the whole area hidden, while the owner sees the tip text.
        // The owner branch leaves the area's own visibility as it was.
        if (TextUtils.isEmpty(notice)){
            if(masterId != PreferenceUtils.getInstance().getUserId()){
                mNoticeRL.setVisibility(View.GONE);
            }
            // The text view's checked state is false while the notice is empty and true once a
            // notice exists.
            mNoticeCTV.setChecked(false);
            mNoticeCTV.setText(notice);

            if(masterId == PreferenceUtils.getInstance().getUserId()){
                mNoticeTipTV.setVisibility(View.VISIBLE);
            } else {
                mNoticeTipTV.setVisibility(View.GONE);
            }
        } else {
            // A non-empty notice shows the area with its text and hides the tip, whoever is
            // viewing.
            mNoticeRL.setVisibility(View.VISIBLE);
            mNoticeCTV.setChecked(true);
            mNoticeCTV.setText(notice);
            mNoticeTipTV.setVisibility(View.GONE);
        }

        // The listener captures masterId and notice from this call, and the owner test runs again
        // at tap time against the current user id.
        mNoticeRL.setOnClickListener(v -> {
            // the wardrobe owner edits the notice, other users are passed to the listener
            if(masterId == PreferenceUtils.getInstance().getUserId()) {
                PhoneUtils.KKHSimpleHitBuilder("客态个人衣柜_广播", "用户衣柜客态");
                // Started for a result with request code 1001 so the hosting Activity can match
                // the reply. The view's context must be an Activity for this cast.
                NoticeActivity.newActivityForResult((Activity) itemView.getContext(), 1001, notice);
            } else {
                PhoneUtils.KKHSimpleHitBuilder("主态个人衣柜_广播", "主态用户衣柜");
                if (listener != null) listener.onClickNoticeListener();
            }
        });
    }
}
