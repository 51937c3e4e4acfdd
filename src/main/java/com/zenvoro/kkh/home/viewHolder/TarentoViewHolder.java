/*
 * Binds a row listing creators as a grid. It has an optional section header and a grid whose
 * adapter is built from a list of ListBean items. Unlike the single-bean holders, setData takes
 * the whole list plus the row's index. Tapping a cell logs an event and opens that cell's user
 * wardrobe page, passing the row index and the tapped position along.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.home.adapter.TarentoAdapter;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.List;

public class TarentoViewHolder extends BaseHolder{

    private GridView tarentoGV;
    private TextView titleTV,descriptionTV;
    private RelativeLayout titleRL;

    public TarentoViewHolder(View itemView) {
        super(itemView);
        tarentoGV = (GridView)itemView.findViewById(R.id.tarentoGV);
        titleRL = (RelativeLayout) itemView.findViewById(R.id.titleRL);
        titleTV = (TextView) itemView.findViewById(R.id.titleTV);
        descriptionTV = (TextView) itemView.findViewById(R.id.descriptionTV);

    }

    /**
     * A new TarentoAdapter is built on every bind, so the grid always shows the list passed in. A
     * null titleBean hides the header, and a non-null one shows it again.
     */
    public void setData(Context context, List<GoodsBean.DataBean.ListBean> list, GoodsBean.DataBean.TitleBean titleBean, int index) {


        if(titleBean==null){
            titleRL.setVisibility(View.GONE);
        }else{
            titleRL.setVisibility(View.VISIBLE);
            titleTV.setText(titleBean.name);
            descriptionTV.setText(titleBean.description);
        }

        TarentoAdapter adapter = new TarentoAdapter(context,list);
        tarentoGV.setAdapter(adapter);

        // The listener is replaced on each bind so the captured index always matches the row
        // currently shown.
        bindEvent(index);

    }

    private void bindEvent(final int index) {
        tarentoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhoneUtils.KKHCustomHitBuilder("home_tarento_user", 0L, "首页", "首页_达人榜_用户", "首页", "用户主页");
                // The userId is read from the adapter's item at the tapped position, so it follows
                // whatever list the grid holds at tap time. The row index and the cell position go
                // to the page as the next two arguments.
                PersonalWardrobeActivity.newActivity((BaseActivity) itemView.getContext(),
                        ((GoodsBean.DataBean.ListBean) parent.getAdapter().getItem(position)).data.userId,
                        index, position, 1003);
            }
        });
    }
}
