/*
 * Lets the user choose tags from groups loaded from the server, starting from a list of tag ids
 * handed in by the caller. getTags fetches the groups, moves each passed id that appears in a
 * group into a preselected list, and builds or refreshes the adapter with both lists. tagIds is
 * shared state: getTags shrinks it, setAffirmStatus reads it, and the confirm click returns what
 * is left of it. Pull-to-refresh runs the same fetch again. Confirm sends back the adapter's
 * selected tags plus the leftover ids under result code 1011.
 */
package com.zenvoro.kkh.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.MoreTagsBean;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class MoreTagsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_ok)private TextView tv_ok;
    @ViewInject(R.id.ib_back)private TextView  ib_back;

    private KKHPtrFrameLayout ptrFrameLayout;
    private LoadMoreRecyclerView recyclerView;
    private MoreTasAdapter moreTasAdapter;
    /**
     * Holds the caller's ids; after each successful load it contains only ids that match no tag in
     * any group.
     */
    private ArrayList<Integer> tagIds;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.more_tags_activity);
        ViewUtils.inject(this);
        ptrFrameLayout = (KKHPtrFrameLayout) findViewById(R.id.refresh_layout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(
                baseContext));
        ib_back.setOnClickListener(this);
        tagIds=getIntent().getIntegerArrayListExtra("tagIds");
    }

    public static void newActivity(BaseActivity baseContext, ArrayList<Integer> tagId) {
        Intent intent = new Intent(baseContext,
                MoreTagsActivity.class);
        intent.putIntegerArrayListExtra("tagIds",tagId);
        // 1011 is the request code, and the confirm click also uses it as the result code.
        baseContext.startActivityForResult(intent, 1011);
    }
    @Override
    public void getDataFromNet() {
        showNetWorkPop();
        getTags();
    }

    public void getTags(){
        InteractionUtil.getInstance().getMoreTags(new InteractionUtil.InteractionSuccessListener() {
            @Override
            public void onSuccess(String result) {
                // The refresh spinner and the loading popup are closed before the success check,
                // so they end even when the response reports failure.
                ptrFrameLayout.refreshComplete();
                dismissNetWorkPop();
                if(GsonUtil.checkForSuccess(result)) {
                    MoreTagsBean moreTagsBean = GsonUtil.jsonToBean(result,MoreTagsBean.class);

                    ArrayList<Integer> tempList=new ArrayList<Integer>();
                    // Example: with tagIds [3, 7, 9] and tag 7 in a group, tempList becomes [7]
                    // and tagIds becomes [3, 9].
                    for (int i = 0; i < moreTagsBean.list.size(); i++) {
                        MoreTagsBean.MoreTagsList MoreTagsList = moreTagsBean.list.get(i);
                        for (int j = 0; j < MoreTagsList.tagList.size(); j++) {
                            MoreTagsBean.Tags tags=MoreTagsList.tagList.get(j);
                            for(int k=0;k<tagIds.size();k++){
                                if(tagIds.get(k).intValue()==tags.id){
                                    // remove(k) is the index overload, so it returns the Integer
                                    // it takes out, and that value goes into tempList.
                                    tempList.add(tagIds.remove(k));
                                }
                            }
                        }
                    }

                    // Only the first load sets the confirm button state. Later refreshes swap the
                    // adapter's data, preselecting the tags that were selected before.
                    if (moreTasAdapter == null) {
                        moreTasAdapter = new MoreTasAdapter(baseContext,
                                moreTagsBean,tempList,tagIds);
                        recyclerView.setAdapter(moreTasAdapter);
                        setAffirmStatus();
                    } else {
                        // Ids matched on earlier loads were already taken out of tagIds, so they
                        // come back through the adapter's current selection instead.
                        for (TagsBean selected : moreTasAdapter.getSelectedTag()) {
                            tempList.add(selected.id);
                        }
                        moreTasAdapter.setData(moreTagsBean,tempList,tagIds);
                        moreTasAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new InteractionUtil.InteractionFailureListener() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ptrFrameLayout.refreshComplete();
                dismissNetWorkPop();
            }
        });
    }

    private void setAffirmStatus() {
        // Confirm is active when leftover ids remain or at least one tag is selected, and inactive
        // and grey otherwise.
        if(tagIds.size()>0||moreTasAdapter.getSelectedTag().size()>0){
            tv_ok.setTextColor(Color.parseColor("#fe7167"));
            tv_ok.setClickable(true);
        }else{
            tv_ok.setTextColor(Color.parseColor("#787878"));
            tv_ok.setClickable(false);
        }
    }

    @Override
    protected void setViewEvent() {

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromNet();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first successful load there is no adapter, so the click does nothing
                // and no result is set.
                if(moreTasAdapter!=null){
                    PhoneUtils.KKHCustomHitBuilder("select_tag_confirm",0,"请选择标签","请选择标签_确定",null,null);
                    Intent intent=new Intent();
                    intent.putExtra("tagsList", moreTasAdapter.getSelectedTag());
                    // The leftover ids go back as well, so the caller keeps ids that no group on
                    // this screen could show.
                    intent.putExtra("tagIds", tagIds);
                    setResult(1011, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Closes without setResult, so the caller gets a cancelled result and the caller's
                // tag list stays as it was.
                finish();
                PhoneUtils.KKHCustomHitBuilder("select_tag_cancel",0,"请选择标签","请选择标签_取消",null,null);
                break;
            default:
                break;
        }
    }

    /**
     * Only a true value changes anything; false leaves the button unchanged, and only
     * setAffirmStatus ever greys it out.
     */
    public void setOkBtnEnabled(boolean flag){
        if(flag==true){
            tv_ok.setTextColor(Color.parseColor("#fe7167"));
            tv_ok.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the same cancel event as the back text in onClick, after the screen has been
        // closed.
        PhoneUtils.KKHCustomHitBuilder("select_tag_cancel",0,"请选择标签","请选择标签_取消",null,null);
    }
}
