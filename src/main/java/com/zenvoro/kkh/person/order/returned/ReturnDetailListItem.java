/*
 * Renders one entry of a return or refund history as a bubble-style list item. The constructor
 * inflates the item layout into this FrameLayout. freshView then fills it from a
 * ReturnDetailBean.ReturnReasonListBean: the creation time, the author label on the left or right,
 * the title, an optional image grid whose taps open a large-photo dialog, the detail rows and a
 * background drawable. The detail rows depend on the outer type argument (1 or 2) and on the
 * entry's own type. The three private helpers apply common visibility patterns to those rows
 * through a Holder that freshView fills with view references on every call. The logged-in user id
 * is read once per instance and compared as text against both the entry's author id and the userId
 * argument.
 */
package com.zenvoro.kkh.person.order.returned;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.ReturnDetailBean;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.StringUtils;
import com.zenvoro.kkh.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Each instance holds one inflated item. freshView can be called again on the same instance to
 * show another entry, because it looks up its child views afresh on every call.
 */
public class ReturnDetailListItem extends FrameLayout{

    /**
     * The logged-in user id becomes text by concatenation with an empty string, once, when the
     * instance is created, so later changes to the stored user info are not seen here. Both the
     * author-side check and the background check compare String.valueOf of an id against this
     * text, so an id of 42 matches only "42".
     */
    private String spUserId = ""+ PreferenceUtils.getInstance().readNewUserInfo().userId;


    public ReturnDetailListItem(Context mContext){
        super(mContext);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout.
        // freshView finds them by id under this, so the inflation has to happen before any
        // freshView call, which the constructor guarantees.
        LayoutInflater.from(getContext()).inflate(R.layout.item_return_detail,this, true);

    }

    /**
     * Binds one entry. type chooses between two label sets for the detail rows. With 1, sub-types
     * 1, 5 and 9 all show the 退货退款 method text; with 2, sub-types 1 and 5 show 仅退款 and sub-type 9
     * shows 退货退款. number appears only in the countdown case, and userId only decides between the
     * self and others backgrounds.
     */
    public void freshView(ReturnDetailBean.ReturnReasonListBean mReturnReasonListBean,int userId,int type,long number,int status){

        // A new Holder is built on each call and dropped at the end. Its only role is to pass all
        // the view references to the helper methods as a single argument.
        Holder mHolder = new Holder();
        mHolder.ll_left_bg = (TextView) ViewHolder.getInstance().get(this,R.id.user_name_left);
        mHolder.ll_right_bg = (TextView) ViewHolder.getInstance().get(this,R.id.user_name_right);
        mHolder.tv_create_time = (TextView) ViewHolder.getInstance().get(this,R.id.create_time);
        mHolder.rl_bg = (LinearLayout) ViewHolder.getInstance().get(this,R.id.bg);
        mHolder.tv_title = (TextView) ViewHolder.getInstance().get(this,R.id.title);
        mHolder.v_line = ViewHolder.getInstance().get(this,R.id.line);
        mHolder.tv_return_amount = (TextView) ViewHolder.getInstance().get(this,R.id.return_amount);
        mHolder.tv_return_type = (TextView) ViewHolder.getInstance().get(this,R.id.return_type);
        mHolder.tv_return_type_reason = (TextView) ViewHolder.getInstance().get(this,R.id.return_reason);
        mHolder.tv_return_description = (TextView) ViewHolder.getInstance().get(this,R.id.return_description);
        mHolder.tv_leftTime_bg = (TextView) ViewHolder.getInstance().get(this,R.id.left_time_bg);
        mHolder.tv_leftTime = (TextView) ViewHolder.getInstance().get(this,R.id.left_time);
        mHolder.v_line1 =  ViewHolder.getInstance().get(this,R.id.line1);
        mHolder.tv_number = (TextView) ViewHolder.getInstance().get(this,R.id.number);

        // Formatting of createTime is left to StringUtils.checkTime, and its result goes straight
        // into the time view.
        String time = StringUtils.checkTime(mReturnReasonListBean.createTime);
        mHolder.tv_create_time.setText(time);
        // Author id 0 is shown as the fixed system label on the left. Every branch hides v_line1
        // and tv_number; only the countdown fallback below shows them again.
        if (String.valueOf(mReturnReasonListBean.userId).equals("0")){
            // The author id is tested against 0 before it is tested against the logged-in id, so
            // an entry with author 0 gets the system label even if the stored user id were also 0.
            // Only entries written by the logged-in user go on the right with their nickname.
            // Every other author's nickname goes on the left.
            mHolder.ll_left_bg.setVisibility(VISIBLE);
            mHolder.ll_right_bg.setVisibility(GONE);
            mHolder.ll_left_bg.setText("空空狐系统");
            mHolder.v_line1.setVisibility(GONE);
            mHolder.tv_number.setVisibility(GONE);
        }else if (String.valueOf(mReturnReasonListBean.userId).equals(spUserId)){
            mHolder.ll_right_bg.setVisibility(VISIBLE);
            mHolder.ll_left_bg.setVisibility(GONE);
            mHolder.ll_right_bg.setText(mReturnReasonListBean.nickname);
            mHolder.v_line1.setVisibility(GONE);
            mHolder.tv_number.setVisibility(GONE);
        }else {
            mHolder.ll_left_bg.setVisibility(VISIBLE);
            mHolder.ll_right_bg.setVisibility(GONE);
            mHolder.ll_left_bg.setText(mReturnReasonListBean.nickname);
            mHolder.v_line1.setVisibility(GONE);
            mHolder.tv_number.setVisibility(GONE);
        }

        // The title is set in every case, with no visibility change and no empty check.
        mHolder.tv_title.setText(mReturnReasonListBean.title);


        // The grid and its label are looked up here, outside Holder, and are used only in this
        // block.
        GridView mMyGridView = (GridView) ViewHolder.getInstance().get(
                this, R.id.search_product_grid_view);
        View mTvPicture = ViewHolder.getInstance().get(this,R.id.tv_picture);



        // The click lambda below captures this array, which Java requires to be final or
        // effectively final.
        final String[]imageList = mReturnReasonListBean.imageList;
        // Null and empty arrays are handled alike, and both hide the picture label and the grid.
        // With three URLs the grid gets three cells.
        if (imageList != null && imageList.length > 0) {
            mTvPicture.setVisibility(VISIBLE);
            mMyGridView.setVisibility(VISIBLE);
            // A new adapter is set on every bind, so the cells show this entry's array and never
            // one from an earlier bind.
            mMyGridView.setAdapter(new GridAdapter(imageList));
            // The tapped position indexes the same array that the adapter shows, so it stays in
            // range. For example, tapping the second cell opens imageList[1].
            mMyGridView.setOnItemClickListener((parent, view, position, id) -> showBigPic(imageList, position));

        } else {
            mTvPicture.setVisibility(GONE);
            mMyGridView.setVisibility(GONE);
        }


        // Outer types 1 and 2 share most of the sub-type handling. Any other value touches no
        // detail row, so each keeps whatever visibility it had from the layout or from an earlier
        // bind.
        if (type==1){
            if( mReturnReasonListBean.type == 1){
                // showOderType turns on only the divider and the method, amount and reason rows.
                // The lines after it still have to set the texts, decide on the description row
                // and hide the countdown.
                showOderType(mHolder);
                mHolder.tv_return_type.setText("退款方式："+"   "+"退货退款");
                // The amount label is followed by two spaces and the other labels by three. For an
                // amount of 12.5 the row reads 退款金额：  12.5.
                mHolder.tv_return_amount.setText("退款金额："+"  "+mReturnReasonListBean.amount);
                mHolder.tv_return_type_reason.setText("退款原因："+"   "+mReturnReasonListBean.reason);
                // The description row appears only for a non-empty description. TextUtils.isEmpty
                // treats null and "" alike, so neither case shows a bare label.
                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                // The countdown is hidden explicitly because an earlier bind of this instance may
                // have shown it.
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);

            }else if(mReturnReasonListBean.type == 2){
                // Sub-types 2, 4 and 8 show no detail rows at all, only the author, time, title,
                // pictures and background.
                hidOderType(mHolder);


            }else if(mReturnReasonListBean.type == 3){
                // Sub-types 3 and 6 share one layout: a reason row under the refusal label, plus
                // an optional description.
                justShOderTypeReason(mHolder,mReturnReasonListBean,"拒绝原因：");


            }else if(mReturnReasonListBean.type == 4){
                hidOderType(mHolder);


            }else if(mReturnReasonListBean.type == 5){
                // This gives the same display as sub-type 1 under outer type 1.
                showOderType(mHolder);
                mHolder.tv_return_type.setText("退款方式："+"   "+"退货退款");
                mHolder.tv_return_amount.setText("退款金额："+"  "+mReturnReasonListBean.amount);
                mHolder.tv_return_type_reason.setText("退款原因："+"   "+mReturnReasonListBean.reason);
                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);


            }else if(mReturnReasonListBean.type == 6){
              // This is the same call as for sub-type 3, so the two render alike.
              justShOderTypeReason(mHolder,mReturnReasonListBean,"拒绝原因：");

            }else if(mReturnReasonListBean.type == 8){
                hidOderType(mHolder);


            }else if(mReturnReasonListBean.type == 9){
                // This is again the same as sub-type 1. Under outer type 1 the method text does
                // not change between sub-types 1, 5 and 9.
                showOderType(mHolder);
                mHolder.tv_return_type.setText("退款方式："+"   "+"退货退款");
                mHolder.tv_return_amount.setText("退款金额："+"  "+mReturnReasonListBean.amount);
                mHolder.tv_return_type_reason.setText("退款原因："+"   "+mReturnReasonListBean.reason);
                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);
            }
            else if(mReturnReasonListBean.type == 10){
                // Intervention entries set the same rows that justShOderTypeReason would, with a
                // different label, written out inline here.
                mHolder.v_line.setVisibility(VISIBLE);
                mHolder.tv_return_amount.setVisibility(GONE);
                mHolder.tv_return_type.setVisibility(GONE);
                mHolder.tv_return_type_reason.setVisibility(VISIBLE);
                mHolder.tv_return_type_reason.setText("介入原因："+"   "+mReturnReasonListBean.reason);

                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);




            }else if(mReturnReasonListBean.type == 11||mReturnReasonListBean.type == 12||mReturnReasonListBean.type == 14||mReturnReasonListBean.type == 18){
                // Four sub-types share the judgement layout, which differs from the refusal and
                // intervention cases only in its reason label.
                mHolder.v_line.setVisibility(VISIBLE);
                mHolder.tv_return_amount.setVisibility(GONE);
                mHolder.tv_return_type.setVisibility(GONE);
                mHolder.tv_return_type_reason.setVisibility(VISIBLE);
                mHolder.tv_return_type_reason.setText("判定原因："+"   "+mReturnReasonListBean.reason);

                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);


            }
            else {
                // Reached by every sub-type not listed above, for example 7, 13 and 15 to 17. With
                // leftTime it shows the countdown, the raw description (with no label, even when
                // empty) and the refund number. Without leftTime it hides the detail rows, and
                // v_line1 and tv_number stay hidden as the author branches above left them.
                if (mReturnReasonListBean.leftTime!=null){
                    // In the countdown layout the reason, amount and method rows are hidden. The
                    // divider, countdown, description, second divider and refund number are shown.
                    mHolder.v_line.setVisibility(VISIBLE);
                    mHolder.tv_return_amount.setVisibility(GONE);
                    mHolder.tv_return_type_reason.setVisibility(GONE);
                    mHolder.tv_return_type.setVisibility(GONE);
                    mHolder.tv_leftTime_bg.setVisibility(VISIBLE);
                    mHolder.tv_leftTime.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.v_line1.setVisibility(VISIBLE);
                    mHolder.tv_number.setVisibility(VISIBLE);
                    mHolder.tv_leftTime.setText(mReturnReasonListBean.leftTime);
                    mHolder.tv_return_description.setText(mReturnReasonListBean.description);
                    // number is concatenated without formatting, so with 1024 the row reads
                    // 退款编号：1024.
                    mHolder.tv_number.setText("退款编号："+number);

                }else {
                    // This hides the same seven views that hidOderType hides, written out inline.
                    mHolder.v_line.setVisibility(GONE);
                    mHolder.tv_return_amount.setVisibility(GONE);
                    mHolder.tv_return_type_reason.setVisibility(GONE);
                    mHolder.tv_return_type.setVisibility(GONE);
                    mHolder.tv_leftTime_bg.setVisibility(GONE);
                    mHolder.tv_leftTime.setVisibility(GONE);
                    mHolder.tv_return_description.setVisibility(GONE);
                }
            }
        }else if (type==2){
            // For outer type 2, sub-type 1 shows the same four rows as showOderType, with their
            // visibility set inline, and uses 仅退款 as the method text.
            if( mReturnReasonListBean.type == 1){
                mHolder.v_line.setVisibility(VISIBLE);
                mHolder.tv_return_type.setVisibility(VISIBLE);
                mHolder.tv_return_type.setText("退款方式："+"   "+"仅退款");
                mHolder.tv_return_amount.setVisibility(VISIBLE);
                mHolder.tv_return_amount.setText("退款金额："+"  "+mReturnReasonListBean.amount);
                mHolder.tv_return_type_reason.setVisibility(VISIBLE);
                mHolder.tv_return_type_reason.setText("退款原因："+"   "+mReturnReasonListBean.reason);

                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);

            }else if(mReturnReasonListBean.type == 2){
                // Sub-types 2, 4 and 8 get the same fully hidden layout as under outer type 1.
                hidOderType(mHolder);

            }else if(mReturnReasonListBean.type == 3){

                // The refusal layout matches outer type 1 for sub-types 3 and 6.
                justShOderTypeReason(mHolder,mReturnReasonListBean,"拒绝原因：");

            }else if(mReturnReasonListBean.type == 4){
                hidOderType(mHolder);

            }else if(mReturnReasonListBean.type == 5){
                mHolder.v_line.setVisibility(VISIBLE);
                mHolder.tv_return_type.setVisibility(VISIBLE);
                mHolder.tv_return_type.setText("退款方式："+"   "+"仅退款");
                mHolder.tv_return_amount.setVisibility(VISIBLE);
                mHolder.tv_return_amount.setText("退款金额："+"  "+mReturnReasonListBean.amount);
                mHolder.tv_return_type_reason.setVisibility(VISIBLE);
                mHolder.tv_return_type_reason.setText("退款原因："+"   "+mReturnReasonListBean.reason);

                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);

            }else if(mReturnReasonListBean.type == 6){
                justShOderTypeReason(mHolder,mReturnReasonListBean,"拒绝原因：");

            }else if(mReturnReasonListBean.type == 11||mReturnReasonListBean.type == 12||mReturnReasonListBean.type == 14||mReturnReasonListBean.type == 18){
                // The judgement sub-types are handled identically under both outer types.
                mHolder.v_line.setVisibility(VISIBLE);
                mHolder.tv_return_amount.setVisibility(GONE);
                mHolder.tv_return_type.setVisibility(GONE);
                mHolder.tv_return_type_reason.setVisibility(VISIBLE);
                mHolder.tv_return_type_reason.setText("判定原因："+"   "+mReturnReasonListBean.reason);

                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);


            }else if(mReturnReasonListBean.type == 8){
                hidOderType(mHolder);


            }else if(mReturnReasonListBean.type == 9){
                // Under outer type 2, sub-type 9 differs from sub-types 1 and 5 only in its method
                // text, which is 退货退款.
                mHolder.v_line.setVisibility(VISIBLE);
                mHolder.tv_return_type.setVisibility(VISIBLE);
                mHolder.tv_return_type.setText("退款方式："+"   "+"退货退款");
                mHolder.tv_return_amount.setVisibility(VISIBLE);
                mHolder.tv_return_amount.setText("退款金额："+"  "+mReturnReasonListBean.amount);
                mHolder.tv_return_type_reason.setVisibility(VISIBLE);
                mHolder.tv_return_type_reason.setText("退款原因："+"   "+mReturnReasonListBean.reason);

                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);

            }
            else if(mReturnReasonListBean.type == 10){
                // This is the same as sub-type 10 under outer type 1.
                mHolder.v_line.setVisibility(VISIBLE);
                mHolder.tv_return_amount.setVisibility(GONE);
                mHolder.tv_return_type.setVisibility(GONE);
                mHolder.tv_return_type_reason.setVisibility(VISIBLE);
                mHolder.tv_return_type_reason.setText("介入原因："+"   "+mReturnReasonListBean.reason);

                if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

                }else {
                    mHolder.tv_return_description.setVisibility(GONE);
                }
                mHolder.tv_leftTime_bg.setVisibility(GONE);
                mHolder.tv_leftTime.setVisibility(GONE);

            }
            else {
                // Outer type 2 handles the same set of sub-types as outer type 1. The same ones,
                // such as 7, therefore land in this countdown-or-hide fallback, and it behaves
                // identically.
                if (mReturnReasonListBean.leftTime!=null){
                    mHolder.v_line.setVisibility(VISIBLE);
                    mHolder.tv_return_amount.setVisibility(GONE);
                    mHolder.tv_return_type_reason.setVisibility(GONE);
                    mHolder.tv_return_type.setVisibility(GONE);
                    mHolder.tv_leftTime_bg.setVisibility(VISIBLE);
                    mHolder.tv_leftTime.setVisibility(VISIBLE);
                    mHolder.tv_return_description.setVisibility(VISIBLE);
                    mHolder.v_line1.setVisibility(VISIBLE);
                    mHolder.tv_number.setVisibility(VISIBLE);
                    mHolder.tv_leftTime.setText(mReturnReasonListBean.leftTime);
                    mHolder.tv_return_description.setText(mReturnReasonListBean.description);
                    mHolder.tv_number.setText("退款编号："+number);

                }else {
                    mHolder.v_line.setVisibility(GONE);
                    mHolder.tv_return_amount.setVisibility(GONE);
                    mHolder.tv_return_type_reason.setVisibility(GONE);
                    mHolder.tv_return_type.setVisibility(GONE);
                    mHolder.tv_leftTime_bg.setVisibility(GONE);
                    mHolder.tv_leftTime.setVisibility(GONE);
                    mHolder.tv_return_description.setVisibility(GONE);
                }
            }
        }

        // Bubble background: "self" variants when the order belongs to the logged-in user, "others" otherwise
        if (String.valueOf(userId).equals(spUserId)){
            // Sub-types 1, 4, 5, 8 and 9 get the buyer drawable, and 2, 3, 6, 7, 10, 16 and 17 get
            // the seller drawable. The type is compared as decimal text, so 10 matches only "10"
            // and never "1".
            if (String.valueOf(mReturnReasonListBean.type).equals("1")){
                mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_self);
            }else if(String.valueOf(mReturnReasonListBean.type).equals("2")){
                mHolder.rl_bg.setBackgroundResource(R.drawable.seller_self);
            }else if(String.valueOf(mReturnReasonListBean.type).equals("3")){
                mHolder.rl_bg.setBackgroundResource(R.drawable.seller_self);
            }else if(String.valueOf(mReturnReasonListBean.type).equals("4")) {
                mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_self);

            }else if(String.valueOf(mReturnReasonListBean.type).equals("5")) {
                mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_self);

            }else if(String.valueOf(mReturnReasonListBean.type).equals("6")) {
                mHolder.rl_bg.setBackgroundResource(R.drawable.seller_self);

            }else if(String.valueOf(mReturnReasonListBean.type).equals("7")) {
                mHolder.rl_bg.setBackgroundResource(R.drawable.seller_self);

            }else if(String.valueOf(mReturnReasonListBean.type).equals("8")) {
                mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_self);

            }else if(String.valueOf(mReturnReasonListBean.type).equals("9")) {
                mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_self);

            }
            else if(String.valueOf(mReturnReasonListBean.type).equals("10")) {
                mHolder.rl_bg.setBackgroundResource(R.drawable.seller_self);

            }else if(String.valueOf(mReturnReasonListBean.type).equals("16")) {
                mHolder.rl_bg.setBackgroundResource(R.drawable.seller_self);

            }else if(String.valueOf(mReturnReasonListBean.type).equals("17")) {
                mHolder.rl_bg.setBackgroundResource(R.drawable.seller_self);

            }else {
                // Sub-types with no buyer or seller mapping, such as 11 or 18, get kkh_bg in both
                // the self chain and the others chain.
                mHolder.rl_bg.setBackgroundResource(R.drawable.kkh_bg);

            }
        }else  if(String.valueOf(mReturnReasonListBean.type).equals("1")){
            // The others chain uses the same sub-type grouping as the self chain, but with the
            // _others drawables.
            mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_others);
        }else if(String.valueOf(mReturnReasonListBean.type).equals("2")){
            mHolder.rl_bg.setBackgroundResource(R.drawable.seller_others);
        }else if(String.valueOf(mReturnReasonListBean.type).equals("3")){
            mHolder.rl_bg.setBackgroundResource(R.drawable.seller_others);
        }else if(String.valueOf(mReturnReasonListBean.type).equals("4")) {
            mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_others);

        }else if(String.valueOf(mReturnReasonListBean.type).equals("5")) {
            mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_others);

        }else if(String.valueOf(mReturnReasonListBean.type).equals("6")) {
            mHolder.rl_bg.setBackgroundResource(R.drawable.seller_others);

        }else if(String.valueOf(mReturnReasonListBean.type).equals("7")) {
            mHolder.rl_bg.setBackgroundResource(R.drawable.seller_others);

        }else if(String.valueOf(mReturnReasonListBean.type).equals("8")) {
            mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_others);

        }else if(String.valueOf(mReturnReasonListBean.type).equals("9")) {
            mHolder.rl_bg.setBackgroundResource(R.drawable.buyer_others);

        }
        else if(String.valueOf(mReturnReasonListBean.type).equals("10")) {
            mHolder.rl_bg.setBackgroundResource(R.drawable.seller_others);

        }
        else if(String.valueOf(mReturnReasonListBean.type).equals("16")) {
            mHolder.rl_bg.setBackgroundResource(R.drawable.seller_others);
        }
        else if(String.valueOf(mReturnReasonListBean.type).equals("17")) {
            mHolder.rl_bg.setBackgroundResource(R.drawable.seller_others);
        }
        else {
            mHolder.rl_bg.setBackgroundResource(R.drawable.kkh_bg);
        }
    }

    /**
     * Shows the divider and a reason row prefixed by reasonLabel and three spaces, and hides the
     * amount and method rows. The description row appears only for a non-empty description, and
     * the countdown is hidden. It is used for sub-types 3 and 6 under both outer types. v_line1
     * and tv_number stay as the author branch set them.
     */
    private void justShOderTypeReason(Holder mHolder, ReturnDetailBean.ReturnReasonListBean mReturnReasonListBean, String reasonLabel) {
        mHolder.v_line.setVisibility(VISIBLE);
        mHolder.tv_return_amount.setVisibility(GONE);
        mHolder.tv_return_type.setVisibility(GONE);
        mHolder.tv_return_type_reason.setVisibility(VISIBLE);
        mHolder.tv_return_type_reason.setText(reasonLabel+"   "+mReturnReasonListBean.reason);

        if (!TextUtils.isEmpty(mReturnReasonListBean.description)){
            mHolder.tv_return_description.setVisibility(VISIBLE);
            mHolder.tv_return_description.setText("详细说明："+"   "+mReturnReasonListBean.description);

        }else {
            mHolder.tv_return_description.setVisibility(GONE);
        }
        mHolder.tv_leftTime_bg.setVisibility(GONE);
        mHolder.tv_leftTime.setVisibility(GONE);
    }

    /**
     * Hides the divider and all six detail rows, leaving the author, time, title, pictures and
     * background. No text is changed, so the hidden rows keep their old text.
     */
    private void hidOderType(Holder mHolder) {
        mHolder.v_line.setVisibility(GONE);
        mHolder.tv_return_amount.setVisibility(GONE);
        mHolder.tv_return_type_reason.setVisibility(GONE);
        mHolder.tv_return_type.setVisibility(GONE);
        mHolder.tv_leftTime_bg.setVisibility(GONE);
        mHolder.tv_leftTime.setVisibility(GONE);
        mHolder.tv_return_description.setVisibility(GONE);
    }

    /**
     * Shows only the four summary views. Callers must set the texts, the description row and the
     * countdown rows themselves afterwards, or those keep their earlier state.
     */
    private void showOderType(Holder mHolder) {
        mHolder.v_line.setVisibility(VISIBLE);
        mHolder.tv_return_type.setVisibility(VISIBLE);
        mHolder.tv_return_amount.setVisibility(VISIBLE);
        mHolder.tv_return_type_reason.setVisibility(VISIBLE);

    }

    /**
     * Holds the child view references that freshView fills on each call. ll_left_bg and
     * ll_right_bg are TextViews that carry the author label on each side, and rl_bg is the
     * LinearLayout whose background sets the bubble style.
     */
    protected class Holder {

        TextView ll_left_bg;
        TextView ll_right_bg;
        TextView tv_create_time;
        LinearLayout rl_bg;
        TextView tv_title;
        View v_line;
        TextView tv_return_type_reason;
        TextView tv_return_type;
        TextView tv_return_amount;
        TextView tv_return_description;
        TextView tv_leftTime_bg;
        TextView tv_leftTime;
        View v_line1;
        TextView tv_number;
    }

    /**
     * Adapter over one entry's image URL strings. It inflates R.layout.grid_item for a new cell
     * and reuses recycled views.
     */
    private class GridAdapter extends BaseAdapter {
        private String[] mList;

        public GridAdapter(String[] list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // The array is non-null here, because freshView builds this adapter only after
            // checking that imageList is non-null and non-empty.
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or stable ids are exposed. The click listener in freshView works
            // from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Inflating with a null parent means the inflater does not apply layout parameters
                // declared on grid_item's root. Recycled views skip inflation.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item, null);
            }
            SimpleDraweeView mImageView = (SimpleDraweeView) convertView.findViewById(R.id.img_view);
            // This logs once per cell bind, including rebinds of recycled views.
            KKLogUtils.e( "SimpleDraweeView");
            // Each string is parsed into a Uri and handed to the Fresco view, which loads it. A
            // recycled cell has its image replaced by the URI at the new position.
            mImageView.setImageURI(Uri.parse(mList[position]));
            return convertView;

        }
    }


    private void showBigPic(String[] list, int position) {

        // Only the single URL at the tapped position is passed to the dialog, not the rest of the
        // array.
        DialogUtils.showBigPhoto(getContext(), list[position]);


    }
}
