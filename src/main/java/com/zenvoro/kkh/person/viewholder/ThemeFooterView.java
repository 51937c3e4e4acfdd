/*
 * Drives a theme page footer: a start-time or online line and a sign-up button. getView must run
 * before setData, because setData writes to the views it looks up from the activity. setData
 * always disables commitTV first and never re-enables it, then picks texts by status. Statuses 0,
 * 1 and 9 show the start time from KKTimeUtils, and statuses 2 and 3 show "已上线".
 */
package com.zenvoro.kkh.person.viewholder;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.KKTimeUtils;

public class ThemeFooterView {
    public RelativeLayout footRL;
    public ImageView timeIconIV;
    public TextView timeTV;
    public TextView commitTV;

    public void getView(Activity activity) {
        footRL = (RelativeLayout) activity.findViewById(R.id.theme_time_bg);
        timeIconIV = (ImageView) activity.findViewById(R.id.img);
        timeTV = (TextView) activity.findViewById(R.id.theme_time);
        commitTV = (TextView) activity.findViewById(R.id.affirm_apply);
    }

    /**
     * A status other than 0, 1, 2, 3 or 9 only disables the button and leaves both texts as they
     * were.
     */
    public void setData(int status, int dailyRemain, int personDailyRemain, long startDateTime) {
        commitTV.setEnabled(false);
        switch (status) {
            case 0:
                showStartTime(startDateTime);
                commitTV.setText("报名即将开始");
                break;
            case 1:
                showStartTime(startDateTime);
                // The per-person limit is checked before the daily one; e.g. status 1 with
                // personDailyRemain 0 and dailyRemain 5 shows the per-person full text.
                if (personDailyRemain <= 0) {
                    commitTV.setText(R.string.text_theme_full_person);
                } else if (dailyRemain <= 0) {
                    commitTV.setText(R.string.text_theme_full_daily);
                } else {
                    commitTV.setText("立即报名");
                }
                break;
            case 2:
                timeTV.setText("已上线");
                if (personDailyRemain <= 0) {
                    commitTV.setText(R.string.text_theme_full_person);
                } else if (dailyRemain <= 0) {
                    commitTV.setText(R.string.text_theme_full_daily);
                } else {
                    commitTV.setText("立即报名");
                }
                break;
            case 3:
                timeTV.setText("已上线");
                commitTV.setText(R.string.text_theme_full_daily);
                break;
            case 9:
                showStartTime(startDateTime);
                commitTV.setText(R.string.text_theme_full_daily);
                break;
        }
    }

    private void showStartTime(long startTime) {
        timeTV.setText(KKTimeUtils.getThemeTip(startTime));
    }
}
