/*
 * A tab cell that inflates its own layout into itself and exposes a title, an optional label icon
 * and a red dot marker. Callers set the text and images and toggle the icon and dot with View
 * visibility constants. They read the current state back through the getters.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;

/**
 * Description:带标题、标签图标和小红点的标签视图
 */

public class CustomerTabView extends RelativeLayout {

    private CheckedTextView mTitleCTV;
    private ImageView mLabelIV;
    private ImageView mRedDotIV;

    /**
     * Only a Context constructor exists, so the view is created in code; XML inflation needs a
     * constructor that also takes an AttributeSet.
     */
    public CustomerTabView(Context context) {
        super(context);
        initView();
    }


    private void initView() {

        // Passing attachToRoot as true makes the inflated views children of this layout, which is
        // why findViewById on this view finds them right after.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab, this, true);
        mTitleCTV = (CheckedTextView) findViewById(R.id.titleCTV);
        mLabelIV = (ImageView) findViewById(R.id.labelIV);
        mRedDotIV = (ImageView) findViewById(R.id.redDotIV);
    }

    public void setTitle(int resID) {

        mTitleCTV.setText(resID);
    }

    public void setTitle(String title) {

        mTitleCTV.setText(title);
    }

    public void setLabel(int resID) {

        mLabelIV.setImageResource(resID);
    }

    /**
     * visible is one of View.VISIBLE, INVISIBLE or GONE and is handed to the label image view.
     */
    public void setLabelVisibility(int visible) {

        mLabelIV.setVisibility(visible);
    }

    public void setRedDotVisibility(int visible) {

        mRedDotIV.setVisibility(visible);
    }

    /**
     * Returns the dot's current visibility constant so callers can check whether it is showing.
     */
    public int getRedDotVisibility() {

        return mRedDotIV.getVisibility();
    }

    public int getLabelVisibility() {

        return mLabelIV.getVisibility();
    }

}
