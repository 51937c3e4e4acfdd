/*
 * Presents a list of order-status filters, highlights the one currently in use and hands the
 * chosen filter back to the caller as the activity result. The caller passes the current filter as
 * the int extra status. initView wires every row and the back arrow to onClick, then greys the
 * matching row. onClick maps each row to a result code from 0 to 6 and finishes, while the back
 * arrow and the system back key both return RESULT_OK.
 */
package com.zenvoro.kkh.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;

public class MoreStationActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_station);
        ImageView m_back= (ImageView) findViewById(R.id.iv_left_img);
        m_back.setOnClickListener(this);
        RelativeLayout all_order= (RelativeLayout) findViewById(R.id.all_order);
        all_order.setOnClickListener(this);
        RelativeLayout wait_pay= (RelativeLayout) findViewById(R.id.wait_pay);
        wait_pay.setOnClickListener(this);
        RelativeLayout wait_shipment= (RelativeLayout) findViewById(R.id.wait_shipment);
        wait_shipment.setOnClickListener(this);
        RelativeLayout have_cancel= (RelativeLayout) findViewById(R.id.have_cancel);
        have_cancel.setOnClickListener(this);
        RelativeLayout have_shipment= (RelativeLayout) findViewById(R.id.have_shipment);
        have_shipment.setOnClickListener(this);
        RelativeLayout have_finish= (RelativeLayout) findViewById(R.id.have_finish);
        have_finish.setOnClickListener(this);
        RelativeLayout refunding= (RelativeLayout) findViewById(R.id.refunding);
        refunding.setOnClickListener(this);

        // A missing extra defaults to 0, so the all-orders row is highlighted.
        int index=getIntent().getIntExtra("status",0);
        setItemGrey(index);
    }

    /**
     * Indexes 0 to 5 follow the same order as the result codes in onClick; the refunding row, code
     * 6, has no case, so index 6 or any other value leaves every row unhighlighted.
     */
    private void setItemGrey(int index) {
        switch (index){
            case 0:
                ((RelativeLayout)findViewById(R.id.all_order)).setBackgroundColor(0xffdcdcdc);
                break;
            case 1:
                ((RelativeLayout)findViewById(R.id.wait_pay)).setBackgroundColor(0xffdcdcdc);
                break;
            case 2:
                ((RelativeLayout)findViewById(R.id.wait_shipment)).setBackgroundColor(0xffdcdcdc);
                break;
            case 3:
                ((RelativeLayout)findViewById(R.id.have_cancel)).setBackgroundColor(0xffdcdcdc);
                break;
            case 4:
                ((RelativeLayout)findViewById(R.id.have_shipment)).setBackgroundColor(0xffdcdcdc);
                break;
            case 5:
                ((RelativeLayout)findViewById(R.id.have_finish)).setBackgroundColor(0xffdcdcdc);
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_img:
                // RESULT_OK is -1, outside the filter codes 0 to 6, so the caller can tell a plain
                // back from a selection; code 0 shares its value with RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.all_order:
                // Each code below is the same index setItemGrey uses for that row; for example,
                // choosing wait_pay returns 1, which would highlight wait_pay if passed back in as
                // status.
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
            case R.id.refunding:
                setResult(6);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before finishing, or it is never delivered
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
