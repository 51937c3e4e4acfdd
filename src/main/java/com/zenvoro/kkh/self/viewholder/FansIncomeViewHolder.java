/*
 * Binds one fan's income record to a list row, showing the avatar, a gradient-styled name, the
 * follow time and a signed income amount, and makes the whole row open that fan's income screen.
 * The constructor looks up the four child views once, and setData fills them each time a record is
 * bound.
 */
package com.zenvoro.kkh.self.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.fresco.MySimpleDraweeView;
import com.zenvoro.kkh.self.bean.FansIncomeBean;
import com.zenvoro.kkh.self.view.FansIncomeActivity;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.TextUtilsKK;

public class FansIncomeViewHolder extends RecyclerView.ViewHolder {

    private MySimpleDraweeView userHeadIV;
    private TextView userNameTV;
    private TextView attentionTimeTV;
    private TextView incomeTV;

    public FansIncomeViewHolder(View itemView) {
        super(itemView);
        userHeadIV = (MySimpleDraweeView) itemView.findViewById(R.id.userHeadIV);
        userNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
        attentionTimeTV = (TextView) itemView.findViewById(R.id.attentionTimeTV);
        incomeTV = (TextView) itemView.findViewById(R.id.incomeTV);
    }


    /**
     * Every call replaces the row's click listener, so a tap on a reused holder always acts on the
     * most recently bound record.
     */
    public void setData(final FansIncomeBean incomeBean){
        // Only a non-empty headpic is loaded. An empty one clears the image view.
        if (!TextUtils.isEmpty(incomeBean.headpic)){
            userHeadIV.setImageURI(Uri.parse(FileUtils.scaleImageUrl(incomeBean.headpic, "600w")));
        } else {
            userHeadIV.setImageURI((Uri) null);
        }
        // signinCount goes to setTextGradient together with the name, and the same value is passed
        // on to FansIncomeActivity when the row is tapped.
        TextUtilsKK.setTextGradient(userNameTV,incomeBean.nickName,incomeBean.signinCount);
        attentionTimeTV.setText(incomeBean.followTime);
        // The amount text is built by putting "+" in front of the string that getMoneyFloat
        // returns.
        incomeTV.setText("+"+ KKUtils.getMoneyFloat(incomeBean.income));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FansIncomeActivity.newActivity(itemView.getContext(),incomeBean.nickName,incomeBean.userId,incomeBean.signinCount);
            }
        });
    }
}
