/*
 * A popup explaining the user's level, anchored under a tapped view. The constructor that takes
 * only a level shows the buyer-level view: a single level icon plus tip text. The constructor that
 * also takes score and updateScore shows the VIP view, with current and next icons and a progress
 * bar. Each constructor inflates the layout and shows the popup in initView, then fills it in,
 * then calls initEvent. initEvent positions the pointer triangle once the popup has been laid out,
 * and makes a tap on its body dismiss it.
 */
package com.zenvoro.kkh.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;

public class PopLevelTip extends PopupWindow {

    private View view;
    private Context context;
    private int level;
    private int score;
    private int updateScore;
    private ImageView triangleIV;
    private ImageView levelIV;
    private TextView levelTV;
    private TextView toLevelTV;
    private RelativeLayout progressRL;
    private ImageView nowLevelIV;
    private ImageView updateLevelIV;
    private ProgressBar levelPB;
    private TextView progressTV;
    private ImageView masterLevelIV;
    private TextView levelTipTV;

    /**
     * In this constructor score and updateScore are never set and stay 0; only the master
     * constructor reads them.
     */
    public PopLevelTip(Context context, View v, int level) {
        this.context = context;
        this.level = level;
        initView(v);
        setVisitorView();
        initEvent(v);
    }

    public PopLevelTip(Context context, View v, int level, int score, int updateScore) {
        this.context = context;
        this.level = level;
        this.score = score;
        this.updateScore = updateScore;
        initView(v);
        setMasterView();
        initEvent(v);

    }

    private void setMasterView() {
        levelTV.setText("VIP");
        levelTV.setTextSize(14);
        levelTV.setTextColor(0xFF35A9CB);

        String packageName = context.getApplicationInfo().packageName;
        Resources resource = context.getResources();
        // Drawables are looked up by name at run time, so an icon_vip_<level> resource must exist
        // for each level passed in. getIdentifier returns 0 when no drawable has that name.
        masterLevelIV.setImageResource(resource.getIdentifier("icon_vip_" + level, "drawable", packageName));
        nowLevelIV.setImageResource(resource.getIdentifier("icon_vip_" + level + "_w", "drawable", packageName));
        // Level 10 is treated as the top level. For example, level 3 shows icon_vip_4_w as the
        // next step, while level 10 hides the next-level icon.
        if (level < 10) {
            updateLevelIV.setImageResource(resource.getIdentifier("icon_vip_" + (level + 1) + "_w", "drawable", packageName));
        } else {
            updateLevelIV.setVisibility(View.GONE);
        }

        // Integer arithmetic: score 45 with updateScore 60 gives 4500 / 60 = 75. Score 59 gives
        // 98, because the division truncates.
        levelPB.setProgress(score * 100 / updateScore);
        progressTV.setText(score + "/" + updateScore);
        progressRL.setVisibility(View.VISIBLE);

        levelIV.setVisibility(View.GONE);
        levelTipTV.setVisibility(View.GONE);
    }

    private void setVisitorView() {
        levelTV.setText("买家等级");
        // Same naming scheme as the VIP view, but uses the plain icon without the _w suffix.
        int levelIcoId = context.getResources().getIdentifier("icon_vip_" + level, "drawable", context.getApplicationInfo().packageName);
        levelIV.setImageResource(levelIcoId);

        progressRL.setVisibility(View.GONE);
        levelIV.setVisibility(View.VISIBLE);
        levelTipTV.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initView(View v) {
        view = View.inflate(context, R.layout.view_reference_level, null);
        triangleIV = (ImageView) view.findViewById(R.id.triangleIV);
        levelTV = (TextView) view.findViewById(R.id.levelTV);
        levelIV = (ImageView) view.findViewById(R.id.levelIV);
        toLevelTV = (TextView) view.findViewById(R.id.toLevelTV);
        progressRL = (RelativeLayout) view.findViewById(R.id.progressRL);
        masterLevelIV = (ImageView) view.findViewById(R.id.masterLevelIV);

        levelTipTV = (TextView) view.findViewById(R.id.levelTipTV);
        nowLevelIV = (ImageView) view.findViewById(R.id.nowLevelIV);
        updateLevelIV = (ImageView) view.findViewById(R.id.updateLevelIV);
        levelPB = (ProgressBar) view.findViewById(R.id.levelPB);
        progressTV = (TextView) view.findViewById(R.id.progressTV);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the popup close it, and lets the
        // popup take key events such as Back.
        setFocusable(true);
        setOutsideTouchable(true);
        // The popup is already showing before setVisitorView or setMasterView runs. Those methods
        // change the inflated views in place, so the shown content updates.
        show(v);
    }

    private void show(View v) {
        // The gravity overload of showAsDropDown exists only from KitKat on; older versions fall
        // back to placing the popup at the centre of the anchor's window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showAsDropDown(v, 0, 0, Gravity.CENTER);
        } else {
            showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * A toggle: calling it with the popup open closes it, otherwise it is shown again at the same
     * anchor.
     */
    public void showPop(View v) {
        if (this.isShowing()) {
            dismiss();
        } else {
            show(v);
        }
    }

    private void initEvent(final View v) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the triangle placement run only once, on the
                // first layout pass after showing. This also avoids a loop, because
                // setLayoutParams triggers another layout.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int popLocation[] = new int[2];
                int acLocation[] = new int[2];
                view.getLocationOnScreen(popLocation);
                v.getLocationOnScreen(acLocation);

                // Point the triangle at the horizontal centre of the anchor view
                int leftMargin = acLocation[0] + v.getWidth() / 2 - popLocation[0];
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) triangleIV.getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                triangleIV.setLayoutParams(layoutParams);
            }
        });

        // A tap anywhere on the popup body closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        toLevelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
