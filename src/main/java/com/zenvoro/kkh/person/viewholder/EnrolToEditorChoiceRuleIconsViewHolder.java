/*
 * Row holder with three tappable sections. Each opens the same rule page in the in-app web view,
 * differing only in the positionId parameter, 1, 2 or 3.
 */
package com.zenvoro.kkh.person.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.home.EventWebViewActivity;

/**
 * @ClassName: EnrolToEditorChoiceRuleIconsViewHolder
 * @Description: 进入编辑精选规则
 */

public class EnrolToEditorChoiceRuleIconsViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout mExcellentLl;
    private LinearLayout mPictureLl;
    private LinearLayout mRuleLl;

    /**
     * The given context is captured by the click lambdas and used to start the web view screen.
     */
    public EnrolToEditorChoiceRuleIconsViewHolder(View itemView, Context mContext) {
        super(itemView);
        mExcellentLl = (LinearLayout) itemView.findViewById(R.id.excellent_content);
        mPictureLl = (LinearLayout) itemView.findViewById(R.id.picture_content);
        mRuleLl = (LinearLayout) itemView.findViewById(R.id.rule_content);
        // Each section maps to one fixed page URL; changing a positionId here changes which rule
        // page that section opens.
        mExcellentLl.setOnClickListener((l) -> EventWebViewActivity.newActivity(mContext,"http://store.shop.example/rule/Selection?positionId=1"));
        mPictureLl.setOnClickListener((l) -> EventWebViewActivity.newActivity(mContext,"http://store.shop.example/rule/Selection?positionId=2"));
        mRuleLl.setOnClickListener((l) -> EventWebViewActivity.newActivity(mContext,"http://store.shop.example/rule/Selection?positionId=3"));
    }

}
