/*
 * Shows a week of seven daily sign-in cells, each with an award and a title, and lets the user
 * sign in for the current day by tapping that day's cell. init inflates the layout and collects
 * the cells in Monday-to-Sunday order. setData pairs each cell with the entry at the same position
 * and styles it as past, today or upcoming by comparing the entry's sequence with curDay. Tapping
 * today's unsigned cell sends a sign-in request. A success or already-signed reply broadcasts a
 * change, may show a TextTipPop above the cell, marks the entry signed and notifies the
 * TotalChangeListener.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.SignatureBean;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到的去处
 */

public class SignatureView extends FrameLayout {
    /**
     * Seven cells, index 0 for Monday through 6 for Sunday; setData indexes this list by entry
     * position, so entries must arrive in the same order.
     */
    private List<ViewHolder> viewHolerList;
    /**
     * Sign-in count that selects the special tip; see the preference checks in setData's reply
     * handler.
     */
    private static final int SIGIN_TAG = 3;
    /**
     * Set by a successful sign-in reply and read by showTipPop and hideTip; it is not cleared
     * after the popup is dismissed.
     */
    private TextTipPop textTipPop = null;
    /**
     * Null until setTotalChangeListener is called; checked before each use.
     */
    private TotalChangeListener totalChangeListener;

    public SignatureView(Context context) {
        super(context);
        init();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignatureView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can reach the day cells.
        LayoutInflater.from(getContext()).inflate(R.layout.view_week_signature, this, true);
        ViewHolder monday = new ViewHolder(findViewById(R.id.Monday));
        ViewHolder tuesday = new ViewHolder(findViewById(R.id.Tuesday));
        ViewHolder wednesday = new ViewHolder(findViewById(R.id.Wednesday));
        ViewHolder thursday = new ViewHolder(findViewById(R.id.Thursday));
        ViewHolder friday = new ViewHolder(findViewById(R.id.Friday));
        ViewHolder saturday = new ViewHolder(findViewById(R.id.Saturday));
        ViewHolder sunday = new ViewHolder(findViewById(R.id.Sunday));
        // The order of the add calls below fixes which cell each entry position lands in.
        viewHolerList = new ArrayList<>();
        viewHolerList.add(monday);
        viewHolerList.add(tuesday);
        viewHolerList.add(wednesday);
        viewHolerList.add(thursday);
        viewHolerList.add(friday);
        viewHolerList.add(saturday);
        viewHolerList.add(sunday);
    }

    /**
     * 设置数据
     *
     * @param curDay         当前是周几
     * @param detailBeanList 每日签到的详情
     */
    public void setData(int curDay, final List<SignatureBean.SignatureDetailBean> detailBeanList) {
        // Stops at the shorter list: five entries leave the Saturday and Sunday cells untouched,
        // and entries past the seventh are ignored.
        for (int position = 0; position < detailBeanList.size() && position < viewHolerList.size(); position++) {
            final SignatureBean.SignatureDetailBean detailBean = detailBeanList.get(position);
            final int finalPosition = position;
            viewHolerList.get(position).tvMoney.setText(detailBean.getIntegerAward());
            viewHolerList.get(position).tvWeek.setText(detailBean.title);
            // Example with curDay 3: sequences 1 and 2 get past styling, 3 gets today styling, and
            // 4 onward get upcoming styling with the shader shown.
            if (detailBean.sequence < curDay) {
                viewHolerList.get(position).setSignatureStatus(true, detailBean.signed);
            } else {
                viewHolerList.get(position).setSignatureStatus(false, detailBean.signed);

                // setToday runs after setSignatureStatus, so for today's cell it hides the shader
                // and restores the enabled award text that the upcoming branch applied.
                if (curDay == detailBean.sequence) {
                    viewHolerList.get(position).setToday(true, detailBean.signed);
                }
            }
            // Every cell gets a listener, but only today's unsigned entry acts on a tap; calling
            // setData again replaces these listeners.
            viewHolerList.get(position).itemView.setOnClickListener(view -> {

                if (!detailBean.signed && detailBean.sequence == curDay) {
                    // Records a tracking hit before the request is sent.
                    PhoneUtils.KKHCustomHitBuilder("check_ins_day",
                            0L, "首页", "签到_签到", null, null);

                    // The request is keyed by the entry's detailId; the reply is read through the
                    // GsonUtil helpers below.
                    InteractionUtil.sigin(detailBean.detailId, result -> {

                        // Once an earlier reply has set signed, any later reply for this entry is
                        // ignored, including error replies.
                        if (detailBean.signed) {
                            // An earlier reply for this cell has already been handled.
                        } else if (GsonUtil.checkForSuccess(result) || "user_already_signin".equals(GsonUtil.getCode(result))) {
                            // A user_already_signin code is handled like success, so the cell
                            // still switches to signed.
                            Intent intent = new Intent();
                            intent.setAction("dynamic");
                            intent.putExtra("key", PersonalWardrobeActivity.TAG_PWA);
                            // TAG_SV in the child extra lets receivers of the "dynamic" broadcast
                            // tell that it came from this view.
                            intent.putExtra("child", TAG_SV);
                            getContext().sendBroadcast(intent);

                            // The server's running sign-in count decides which tip, if any, is
                            // built below.
                            final int signinCount = GsonUtil.getInt(result, "signinCount");
                            // With the preference flag set, only a count equal to 3 builds a new
                            // special tip. Without it, a count below 3 builds the normal tip, and
                            // 3 or more builds the special tip and sets the flag. Example: count 2
                            // gives normal; count 4 gives special and sets the flag.
                            if (PreferenceUtils.getInstance().getSigninTag()) {
                                if (SIGIN_TAG == signinCount) {
                                    textTipPop = new TextTipPop(getContext(), TextTipPop.TYPE_SIGIN_SPECIAL);
                                }
                            } else {
                                if (signinCount < SIGIN_TAG) {
                                    textTipPop = new TextTipPop(getContext(), TextTipPop.TYPE_SIGIN_NORMAL);
                                } else {
                                    textTipPop = new TextTipPop(getContext(), TextTipPop.TYPE_SIGIN_SPECIAL);
                                    PreferenceUtils.getInstance().setSigninTag();
                                }
                            }
                            // Null only if no reply has ever built a popup.
                            if (textTipPop != null) {
                                showTipPop(viewHolerList.get(finalPosition).tvWeek);
                            }

                            // Setting signed here is what the check at the start of this callback
                            // relies on for later replies.
                            detailBean.signed = true;
                            // Shows the check mark and the plain white background in place of the
                            // red stroke.
                            viewHolerList.get(finalPosition).setToday(true, true);
                            if (totalChangeListener != null) {
                                // Passes the cell index (0 to 6), not a count.
                                totalChangeListener.onTotalChange(finalPosition);
                            }
                        } else {
                            // Any other reply shows the server's message and leaves the cell
                            // unsigned.
                            ToastUtil.showToastText(GsonUtil.getMsg(result));
                        }
                    });

                }
            });
        }
    }

    /**
     * Notified with the index of the cell that was just signed.
     */
    public interface TotalChangeListener {
        void onTotalChange(int status);
    }


    /**
     * Holds the views of one day cell; setData applies setSignatureStatus first and then setToday
     * for the current day.
     */
    private class ViewHolder {
        View itemView;
        private final LinearLayout llBg;
        private final TextView tvWeek;
        private final TextView tvMoney;
        private final CheckedTextView ctvMarkStatus;
        /**
         * Overlay shown on upcoming days and hidden for past days and today.
         */
        private View shaderView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            llBg = (LinearLayout) itemView.findViewById(R.id.ll_signature);
            tvWeek = (TextView) itemView.findViewById(R.id.tv_week);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            ctvMarkStatus = (CheckedTextView) itemView.findViewById(R.id.ctv_mark_status);
            shaderView = itemView.findViewById(R.id.shader_view);
        }

        /**
         * 设置今天的状态
         *
         * @param isToday 是不是今天
         * @param signature 是否签到过
         */
        public void setToday(boolean isToday, boolean signature) {
            // Reverses the upcoming-day shader and disabled award. A signed day gets the check
            // mark on a white background; an unsigned day gets a red stroke and no mark.
            shaderView.setVisibility(View.GONE);
            tvMoney.setEnabled(true);
            ctvMarkStatus.setChecked(signature);
            if (signature) {
                ctvMarkStatus.setVisibility(VISIBLE);
                llBg.setBackgroundResource(R.drawable.shape_white_bg);
            } else {
                llBg.setBackgroundResource(R.drawable.shape_white_bg_red_stroke);
                ctvMarkStatus.setVisibility(GONE);
            }
        }

        /**
         * 设置状态
         *
         * @param beforeToday 是不是今天之前的时间
         * @param signature   是否签到过
         */
        public void setSignatureStatus(boolean beforeToday, boolean signature) {
            ctvMarkStatus.setChecked(signature);
            // Clears any earlier strike-through because setData can restyle the same cell; only
            // past unsigned days get it added again below.
            tvMoney.setPaintFlags(tvMoney.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            if (beforeToday) {
                ctvMarkStatus.setVisibility(VISIBLE);
                tvMoney.setEnabled(false);
                tvWeek.setEnabled(false);

                if (!signature) {
                    tvMoney.setPaintFlags(tvMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                shaderView.setVisibility(View.GONE);
            } else {
                // Upcoming days hide the mark even when signed is true.
                ctvMarkStatus.setVisibility(GONE);
                tvMoney.setEnabled(true);
                tvWeek.setEnabled(true);
                shaderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Anchors on the tapped cell's parent. The post runs after the current callback finishes; x is
     * the parent's screen left minus half its width, and y is 66dp above its top. Example: left
     * 300 and width 120 give x 240.
     */
    private void showTipPop(View view) {
        final View rootView = ((View) view.getParent());
        KKHApplicationLike.getMainThreadHandler().post(() -> {
            int[] location = new int[2];
            rootView.getLocationOnScreen(location);
            textTipPop.showAtLocation(rootView, Gravity.NO_GRAVITY,
                    location[0] - rootView.getWidth() / 2,
                    location[1] - PhoneUtils.dip2px(getContext(), 66));
        });

        // After 3000 ms it dismisses whatever popup the field holds at that moment, if that popup
        // is showing.
        KKHApplicationLike.getMainThreadHandler().postDelayed(() -> {
            if (textTipPop.isShowing()) {
                textTipPop.dismiss();
            }
        }, 3000);
    }


    /**
     * Has no effect when no popup was built or it is already hidden.
     */
    public void hideTip() {
        if (textTipPop != null && textTipPop.isShowing()) {
            textTipPop.dismiss();
        }
    }

    /**
     * Sent as the child extra of the sign-in broadcast.
     */
    public static String TAG_SV = "view_signature";

    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setTotalChangeListener(TotalChangeListener totalChangeListener) {
        this.totalChangeListener = totalChangeListener;
    }
}
