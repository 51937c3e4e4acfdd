/*
 * Shows a popup under an anchor view with up to two sections: a level card and a card promoting
 * the tarento program, picked by the two show flags. Each constructor stores its arguments and
 * builds and shows the popup through initView. It then fills the level card in either member or
 * buyer form and calls initEvent. initEvent aligns the arrow image with the anchor once layout
 * finishes and makes the two link texts open web pages. showPop lets the caller toggle the same
 * popup against an anchor later on.
 */
package com.zenvoro.kkh.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class PopTaLTip extends PopupWindow {
    private View view;
    private ImageView triangleIV,levelIV,masterLevelIV,nowLevelIV,updateLevelIV;
    private LinearLayout dividerLL;
    private RelativeLayout tShowRL,lShowRL,progressRL;
    private TextView levelTV,levelTipTV,toLevelTV,progressTV,toTarentoTV,tarentoTipTV;
    private ProgressBar levelPB;

    private Context context;
    /**
     * Level number used to build the drawable names for the level icons in both forms.
     */
    private int level;
    private int score;
    /**
     * Score needed for the next level; it is the divisor of the member progress percentage.
     */
    private int updateScore;
    private boolean showTarentoView =true;//是否显示介绍达人的View
    private boolean showLevelView =true;//是否显示等级的View

    /**
     * Member form: score and updateScore feed the progress bar in setMasterView, so updateScore
     * must be non-zero whenever showLevelView is true.
     */
    public PopTaLTip(Context context, View v, int level, int score, int updateScore, boolean showTarentoView, boolean showLevelView) {
        //会员
        this.context=context;
        this.showTarentoView=showTarentoView;
        this.showLevelView=showLevelView;
        this.level=level;
        this.score=score;
        this.updateScore=updateScore;
        initView(v);
        if(showLevelView){
            setMasterView();
        }
        initEvent(v);
    }

    /**
     * Buyer form: score and updateScore stay 0 because only setVisitorView runs, and it shows a
     * single level icon without progress.
     */
    public PopTaLTip(Context context,View v,int level,boolean showTarentoView,boolean showLevelView) {
        //买家等级
        this.context=context;
        this.level=level;
        this.showTarentoView=showTarentoView;
        this.showLevelView=showLevelView;
        initView(v);
        if(showLevelView){
            setVisitorView();
        }
        initEvent(v);
    }

    @TargetApi(19)
    private void initView(View v){
        // The popup is shown at the end of this method, so the constructors' setMasterView or
        // setVisitorView calls fill in a popup that is already on screen.
        view = View.inflate(context,R.layout.view_reference_tal,null);

        triangleIV= (ImageView) view.findViewById(R.id.triangleIV);
        tShowRL= (RelativeLayout) view.findViewById(R.id.tShowRL);
        lShowRL= (RelativeLayout) view.findViewById(R.id.lShowRL);
        dividerLL= (LinearLayout) view.findViewById(R.id.dividerLL);

        levelTV= (TextView)view.findViewById(R.id.levelTV);
        levelIV= (ImageView) view.findViewById(R.id.levelIV);
        toLevelTV= (TextView) view.findViewById(R.id.toLevelTV);

        progressRL= (RelativeLayout) view.findViewById(R.id.progressRL);
        masterLevelIV= (ImageView) view.findViewById(R.id.masterLevelIV);
        levelTipTV= (TextView) view.findViewById(R.id.levelTipTV);
        nowLevelIV= (ImageView) view.findViewById(R.id.nowLevelIV);
        updateLevelIV= (ImageView) view.findViewById(R.id.updateLevelIV);
        levelPB= (ProgressBar) view.findViewById(R.id.levelPB);
        progressTV= (TextView) view.findViewById(R.id.progressTV);

        toTarentoTV= (TextView) view.findViewById(R.id.toTarentoTV);
        tarentoTipTV= (TextView) view.findViewById(R.id.tarentoTipTV);
        // A tip stored in preferences wins; a null or empty one falls back to the string resource.
        String tip=PreferenceUtils.getInstance().getTarentoTip();
        if(TextUtils.isEmpty(tip))
            tip=context.getString(R.string.text_tarento_dialog_tip);
        tarentoTipTV.setText(tip);

        setViewShow();

        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        //show
        show(v);
    }

    private void setViewShow(){
        // Both flags true shows both sections plus the divider, and only showLevelView shows just
        // the level section. Any other case, including both flags false, shows only the tarento
        // section, so the popup never ends up with no section.
        if(showTarentoView&&showLevelView){//需要显示
            tShowRL.setVisibility(View.VISIBLE);
            lShowRL.setVisibility(View.VISIBLE);
            dividerLL.setVisibility(View.VISIBLE);
        }else if(showLevelView){
            lShowRL.setVisibility(View.VISIBLE);
            tShowRL.setVisibility(View.GONE);
            dividerLL.setVisibility(View.GONE);
        }else{
            tShowRL.setVisibility(View.VISIBLE);
            lShowRL.setVisibility(View.GONE);
            dividerLL.setVisibility(View.GONE);
        }
    }

    private void show(View v){
        // From API 19 the popup drops below the anchor, shifted 40 px left, with 80 passed as the
        // gravity. Older releases lack that four-argument overload, so showAtLocation places it
        // with the same gravity value and no offset.
        if(Build.VERSION.SDK_INT>=19){
            showAsDropDown(v,-40,0,80);
        }else{
            showAtLocation(v,80,0,0);
        }
    }

    public void showPop(View v){
        // Toggle: a call while visible closes the popup. Reopening does not recompute the arrow
        // margin, because the layout listener removed itself after its first run.
        if(isShowing()){
            dismiss();
        }else{
            show(v);
        }
    }

    //会员的等级标识（Master）
    private void setMasterView(){
        levelTV.setText("VIP");
        levelTV.setTextSize(14);
        levelTV.setTextColor(0xFF35A9CB);
        String packageName=context.getApplicationInfo().packageName;
        Resources resources =context.getResources();
        // Drawable names are built from level and resolved by name in the app package at run time.
        // For example, level 3 gives icon_vip_3 and icon_vip_3_w, and icon_vip_4_w for the next
        // level.
        masterLevelIV.setImageResource(resources.getIdentifier("icon_vip_"+level,"drawable",packageName));
        nowLevelIV.setImageResource(resources.getIdentifier("icon_vip_"+level+"_w","drawable",packageName));
        // From level 10 upward there is no next-level icon, so that image is hidden.
        if(level<10){
            updateLevelIV.setImageResource(resources.getIdentifier("icon_vip_"+(level+1)+"_w","drawable",packageName));
        }else{
            updateLevelIV.setVisibility(View.GONE);
        }
        // Integer percentage: score 30 with updateScore 120 gives 3000/120 = 25, and the text
        // beside it reads 30/120.
        levelPB.setProgress(100*score/updateScore);
        progressTV.setText(score+"/"+updateScore);

        progressRL.setVisibility(View.VISIBLE);
        levelIV.setVisibility(View.GONE);
        levelTipTV.setVisibility(View.GONE);
    }

    //买家的等级标识
    private void setVisitorView(){
        levelTV.setText("买家等级");
        int levelId=context.getResources().getIdentifier("icon_vip_"+level,"drawable",context.getApplicationInfo().packageName);
        levelIV.setImageResource(levelId);

        // The buyer form swaps the member progress row for the single level icon and its tip text.
        progressRL.setVisibility(View.GONE);
        levelIV.setVisibility(View.VISIBLE);
        levelTipTV.setVisibility(View.VISIBLE);
    }

    private void initEvent(final View anchorView){
        //布局完成后，根据anchorView的位置设置小三角形的leftMargin
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除全局布局事件监听
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取到底部view的坐标值，来决定小箭头的位置
                int popAnchor[] = new int[2];
                int anchor[] = new int[2];
                view.getLocationOnScreen(popAnchor);
                anchorView.getLocationOnScreen(anchor);
                //计算小三角形位置
                int offsetXOfmTriangle=anchor[0]+anchorView.getWidth()/2-popAnchor[0];
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) triangleIV.getLayoutParams();
                layoutParams.leftMargin=offsetXOfmTriangle-30;
                triangleIV.setLayoutParams(layoutParams);
            }
        });
        //我也想当达人
        toTarentoTV.setOnClickListener(v -> {
            // Each link passes its own text twice to PhoneUtils.KKHSimpleHitBuilder, then opens
            // its page in EventWebViewActivity.
            PhoneUtils.KKHSimpleHitBuilder("我也想当达人","我也想当达人");
            EventWebViewActivity.newActivity(context, "http://events.shop.example/event/191");
        });
        //如何升级
        toLevelTV.setOnClickListener(v -> {
            PhoneUtils.KKHSimpleHitBuilder("如何升级","如何升级");
            EventWebViewActivity.newActivity(context, "http://store.shop.example/rule/EvaluateLevel");
        });
    }

}
