/*
 * Order-status picker that is opened for a result and reports the chosen status as the result
 * code. The caller passes the current status in the "status" extra. initView registers every row
 * and the back arrow on this one listener and marks the current row. Each row tap returns its
 * status number and finishes. Leaving without a choice, by the arrow or the system back key,
 * returns Activity.RESULT_OK (-1), which lies outside the status numbers 0 to 7, so the caller can
 * tell it apart from a selection.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;

public class MoreStationActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_station);

        ImageView m_back = (ImageView) findViewById(R.id.iv_left_img);
        m_back.setOnClickListener(this);

        RelativeLayout all_order = (RelativeLayout) findViewById(R.id.all_order);
        all_order.setOnClickListener(this);
        RelativeLayout wait_pay = (RelativeLayout) findViewById(R.id.wait_pay);
        wait_pay.setOnClickListener(this);
        RelativeLayout wait_shipment = (RelativeLayout) findViewById(R.id.wait_shipment);
        wait_shipment.setOnClickListener(this);
        RelativeLayout have_cancel = (RelativeLayout) findViewById(R.id.have_cancel);
        have_cancel.setOnClickListener(this);
        RelativeLayout have_shipment = (RelativeLayout) findViewById(R.id.have_shipment);
        have_shipment.setOnClickListener(this);
        RelativeLayout have_finish = (RelativeLayout) findViewById(R.id.have_finish);
        have_finish.setOnClickListener(this);
        RelativeLayout refunding = (RelativeLayout) findViewById(R.id.refunding);
        refunding.setOnClickListener(this);
        RelativeLayout wait_comment = (RelativeLayout) findViewById(R.id.wait_comment);
        wait_comment.setOnClickListener(this);

        // If the extra is missing, the value defaults to 0, which marks the all-orders row.
        int index = getIntent().getIntExtra("status", 0);
        setItemGrey(index);
    }


    /**
     * Makes at most one check mark visible, chosen by the status number; for example, 2 shows
     * wait_shipment_check. Numbers with no case, such as 6, change nothing.
     */
    private void setItemGrey(int index) {
        switch (index) {
            case 0:
                findViewById(R.id.all_order_check).setVisibility(View.VISIBLE);
                break;
            case 1:
                findViewById(R.id.wait_pay_check).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.wait_shipment_check).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.have_cancel_check).setVisibility(View.VISIBLE);
                break;
            case 4:
                findViewById(R.id.have_shipment_check).setVisibility(View.VISIBLE);
                break;
            case 5:
                findViewById(R.id.have_finish_check).setVisibility(View.VISIBLE);
                break;
            case 7:
                findViewById(R.id.wait_comment_check).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each status row maps to a fixed number that must match the number setItemGrey reads for
        // the same row. Refunding is 6 and wait_comment is 7, although refunding is registered
        // earlier.
        switch (v.getId()) {
            case R.id.iv_left_img:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.all_order:
                // Status 0 equals Activity.RESULT_CANCELED, so the caller has to treat a 0 result
                // as the all-orders choice.
                setResult(0);
                finish();
                break;
            case R.id.wait_pay:
                setResult(1);
                finish();
                break;
            case R.id.wait_shipment:
                setResult(2);
                finish();
                break;
            case R.id.have_cancel:
                setResult(3);
                finish();
                break;
            case R.id.have_shipment:
                setResult(4);
                finish();
                break;
            case R.id.have_finish:
                setResult(5);
                finish();
                break;
            case R.id.wait_comment:
                setResult(7);
                finish();
                break;
            case R.id.refunding:
                setResult(6);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before finishing, otherwise it is not delivered
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
