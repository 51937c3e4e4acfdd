/*
 * Builds one row per payout account, made of an icon, a name, and either the account text or a
 * bind prompt. setData swaps in a new list and refreshes, and it ignores null. getView inflates or
 * reuses a row through the ViewHold cache and shows the choice mark on the first row only.
 * ViewHold.setView then picks the icon and label by account type and shows the account text or the
 * bind prompt depending on whether an account string is present.
 */
package com.zenvoro.kkh.person.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.bean.AccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现账户适配器
 */
public class TakeMoneyAccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before any setData call.
     */
    private List<AccountBean> data;

    public TakeMoneyAccountAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<AccountBean> accountBeanList) {
        // A null list keeps the current data and skips the refresh.
        if (accountBeanList != null) {
            this.data = accountBeanList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // The holder is stored as the row's tag, so findViewById runs only once for each inflated
        // row and not on every rebind.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_money_account, null);
            viewHold.getView(convertView);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // 选中选择框的显示
        if (position == 0) {
            viewHold.accountChoiceIV.setVisibility(View.VISIBLE);
        } else {
            // Must be reset explicitly, because a recycled row may have been the first row and
            // still show the mark.
            viewHold.accountChoiceIV.setVisibility(View.GONE);
        }

        viewHold.setView(data.get(position));
        return convertView;
    }

    class ViewHold {
        public ImageView accountIconIV;
        public TextView accountNameTV;
        public TextView accountTV;
        public ImageView accountChoiceIV;
        public TextView bindTV;

        /**
         * Caches the five child views; it runs once per newly inflated row, before any setView
         * call.
         */
        public void getView(View convertView) {
            accountIconIV = (ImageView) convertView.findViewById(R.id.accountIconIV);
            accountNameTV = (TextView) convertView.findViewById(R.id.accountNameTV);
            accountTV = (TextView) convertView.findViewById(R.id.accountTV);
            accountChoiceIV = (ImageView) convertView.findViewById(R.id.accountChoiceIV);
            bindTV = (TextView) convertView.findViewById(R.id.bindTV);
        }

        public void setView(AccountBean accountBean) {
            // Type 2 uses the weichat icon and the take_money_wx label, and type 1 uses the alipay
            // icon and the take_money_ali label; for any other type, icon and name are left
            // untouched.
            if (accountBean.getType() == 2) {
                setWxAccount(accountBean);
            } else if (accountBean.getType() == 1) {
                setAliAccount(accountBean);
            }

            // An empty or null account hides accountTV and shows bindTV, and a non-empty one does
            // the reverse.
            if (TextUtils.isEmpty(accountBean.getAccount())) {
                accountTV.setVisibility(View.GONE);
                bindTV.setVisibility(View.VISIBLE);
            } else {
                accountTV.setVisibility(View.VISIBLE);
                bindTV.setVisibility(View.GONE);
            }
        }

        private void setAliAccount(AccountBean accountBean) {
            accountIconIV.setImageResource(R.drawable.pay_icon_alipay);
            accountNameTV.setText(R.string.take_money_ali);
            // Text is set only when an account exists; otherwise setView hides accountTV, so any
            // old text it holds stays invisible.
            if (!TextUtils.isEmpty(accountBean.getAccount())) {
                accountTV.setText("账号：" + accountBean.getAccount());
            }
        }

        private void setWxAccount(AccountBean accountBean) {
            accountIconIV.setImageResource(R.drawable.pay_icon_weichat);
            accountNameTV.setText(R.string.take_money_wx);
            if (!TextUtils.isEmpty(accountBean.getAccount())) {
                // This kind labels its account as a nickname ("昵称"), while the other kind uses
                // "账号".
                accountTV.setText("昵称：" + accountBean.getAccount());
            }
        }
    }
}
