/*
 * Shows a paged list of comment notifications. initView wires the header, adapter, pull-to-refresh
 * and load-more callbacks, then requests page 1. Every fetch goes through
 * getMessageCommentFromNet, which either replaces the list (refresh) or appends to it (load more),
 * and advances pageNum after each successful response. On a refresh that returns items, the first
 * item's id is written to table_comment_id only when that table has no rows yet. After a response
 * is handled, setEmptyPage chooses between the list and the empty placeholder.
 */
package com.zenvoro.kkh.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.NotificationsBean;
import com.zenvoro.kkh.database.MessageIdsDb;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HeadView;
import com.zenvoro.kkh.view.LoadMoreListView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.ut.mini.UTAnalytics;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageCommentsActivity extends BaseActivity {

    protected KKHPtrFrameLayout mSwipeLayout;
    protected LoadMoreListView mListView;
    protected NotificationsBean mNotificationsBean;
    protected MessageCommentAdapter mAdapter;
    /**
     * The next page to request: reset to 1 on refresh and incremented only after a successful
     * response, so a failed load-more asks for the same page again.
     */
    protected int pageNum = 1;
    private RelativeLayout emptyContent;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        ((HeadView) findViewById(R.id.head_view)).setTitleText("评论");
        ((HeadView) findViewById(R.id.head_view)).setLeftClickListener(() -> finish());
        emptyContent = (RelativeLayout) findViewById(R.id.empty_content);
        mSwipeLayout = (KKHPtrFrameLayout) findViewById(R.id.layout_swipe);
        mListView = (LoadMoreListView) findViewById(R.id.load_more_list);

        mAdapter = new MessageCommentAdapter(this);
        mListView.setAdapter(mAdapter);
        // This popup is dismissed in both the success and the failure callback of
        // getMessageCommentFromNet.
        showNetWorkPop();
        // Passing false makes the results append to the adapter and keeps pageNum as it is.
        mListView.setLoadMoreDataListener(() -> getMessageCommentFromNet(false));

        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getMessageCommentFromNet(true);
            }

        });
        // The first load runs as a refresh, so pageNum becomes 1 and the adapter data is replaced
        // rather than appended.
        getMessageCommentFromNet(true);
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("ProductSource1", "msg_comment");
        // The focus screen makes the same call with 6 instead of 2.
        PreferenceUtils.getInstance().deleteGeTuiMsg(2);
    }

    private void getMessageCommentFromNet(final boolean isFirst) {
        if (isFirst)
            pageNum = 1;
        // The first lambda handles every response body, success or server error. The second
        // handles transport errors and does not call setEmptyPage, so the placeholder keeps its
        // previous state.
        InteractionUtil.getInstance().notificationsComment(pageNum,(String result)->  {
            if (GsonUtil.checkForSuccess(result)) {
                mNotificationsBean = GsonUtil.jsonToBean(result, NotificationsBean.class);
                // The swipe layout is only ever made visible here, never hidden, so a later empty
                // page leaves it shown.
                if (mNotificationsBean.list != null && mNotificationsBean.list.size() > 0) {
                    findViewById(R.id.layout_swipe).setVisibility(View.VISIBLE);
                }
                if (isFirst) {
                    mAdapter.setData(mNotificationsBean.list);
                    mSwipeLayout.refreshComplete();
                    if(mNotificationsBean.list != null && mNotificationsBean.list.size()>0) {
                        //查看该数据库是否有值
                        MessageIdsDb db = new MessageIdsDb(this);
                        SQLiteDatabase reader = db.getReader();
                        String sql = "select * from table_comment_id order by comment_id asc";
                        Cursor cursor = reader.rawQuery(sql, null);
                        // moveToNext returns false only when the query found no rows, so an id is
                        // inserted only into an empty table. For example, if the table is empty
                        // and the first item's id is 57, then 57 is inserted; on a later refresh
                        // where the first id is 60, nothing is written.
                        if (!cursor.moveToNext()) {
                            db.getWriter().execSQL("insert into table_comment_id (comment_id) values (" + mNotificationsBean.list.get(0).id + ")");
                        }
                        cursor.close();
                        db.close();
                    }
                } else {
                    mAdapter.addAllItem(mNotificationsBean.list);
                }
                // This runs after both a refresh and a load-more. After a refresh, pageNum is 2,
                // so the next load-more requests page 2.
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
                // Only a refresh starts the pull indicator, so it is ended only when isFirst is
                // true; loadComplete below ends the load-more state.
                if (isFirst)
                    mSwipeLayout.refreshComplete();
            }
            mListView.loadComplete();
            dismissNetWorkPop();
            setEmptyPage();
        },(HttpException error, String msg)-> {
            mSwipeLayout.refreshComplete();
            mListView.loadComplete();
            dismissNetWorkPop();
        });
    }

    /**
     * Rebuilds the placeholder text and icon each time, then shows either the placeholder or the
     * list, depending on the list view's current row count.
     */
    private void setEmptyPage() {
        TextView upTv = (TextView) emptyContent.findViewById(R.id.empty_up_txt);
        ImageView centerIcon = (ImageView) emptyContent.findViewById(R.id.empty_icon);
        upTv.setText(getResources().getString(R.string.my_empty_comment));


        upTv.setVisibility(View.VISIBLE);
        centerIcon.setVisibility(View.VISIBLE);

        // For example, if a refresh returns no items, setData leaves zero rows, so the placeholder
        // is shown and the list is hidden.
        if (mListView.getCount() > 0) {
            emptyContent.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

        } else {
            emptyContent.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

}
