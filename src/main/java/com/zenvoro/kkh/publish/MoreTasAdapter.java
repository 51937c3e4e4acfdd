/*
 * Flattens the groups of a MoreTagsBean into one list for a RecyclerView, with each non-empty
 * group followed by its tags, and picks the row type from each item's class. While flattening,
 * every tag is stamped with its group's id and type. A tag is marked selected when its id appears
 * in the passed id list. The row holders share the tag beans with this adapter, so the selection
 * lives in the beans' isSelected flags. checkTagFull and removeSameGroupTagsSelectStatus keep the
 * three-tag limit and single choice per type-2 group, and getSelectedTag reads the picks back out.
 */
package com.zenvoro.kkh.publish;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.MoreTagsBean;
import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreTasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int PARENT_TYPE = 0;
    private static final int CHILD_TYPE = 1;
    /**
     * Mixed list of MoreTagsList headers and Tags rows in display order; adapter positions index
     * straight into it.
     */
    private List mList;
    private final BaseActivity baseContext;
    private MoreTagsBean.MoreTagsList mMagsList;
    /**
     * Holds only the groups that reached mList, and is used to find a tag's siblings by groupId.
     */
    private List<MoreTagsBean.MoreTagsList> goupList;
    /**
     * Only its size is used, and it counts toward the limit in checkTagFull on top of the selected
     * rows.
     */
    private ArrayList<Integer> tagIds;//已有标签

    /**
     * tagIdsList marks which tags start selected; the last argument is kept as tagIds.
     */
    public MoreTasAdapter(BaseActivity context, MoreTagsBean data, ArrayList<Integer> tagIdsList, ArrayList<Integer> tags) {
        this.tagIds = tags;
        mList = new ArrayList();
        goupList = new ArrayList<>();
        baseContext = context;
        List<MoreTagsBean.MoreTagsList> list = data.list;
        for (int i = 0; i < list.size(); i++) {
            mMagsList = list.get(i);
            // A group with no tags gets no header row.
            if (mMagsList.tagList.size() > 0) {
                for (int k = 0; k < mMagsList.tagList.size(); k++) {
                    MoreTagsBean.Tags tagsNew = mMagsList.tagList.get(k);
                    // Tags named 全新 are removed from the group's own list before it is flattened,
                    // so they are left out of the rows.
                    if (tagsNew.name.equals("全新")) {
                        mMagsList.tagList.remove(tagsNew);
                    }
                }
                mList.add(mMagsList);
                goupList.add(mMagsList);
                for (int j = 0; j < mMagsList.tagList.size(); j++) {
                    MoreTagsBean.Tags tagEntity = mMagsList.tagList.get(j);
                    // parentId and parentType let a row's click handler tell type-2 groups from
                    // the others, and let the adapter find a tag's siblings.
                    tagEntity.parentId = mMagsList.groupId;
                    tagEntity.parentType = mMagsList.type;
                    if (tagIdsList != null) {
                        for (int t = 0; t < tagIdsList.size(); t++) {
                            int tagId = tagIdsList.get(t);
                            // This only ever sets the flag to true, so a tag already flagged stays
                            // selected even when its id is absent.
                            if (tagEntity.id == tagId) {
                                tagEntity.isSelected = true;
                                break;
                            }
                        }
                    }
                    mList.add(tagEntity);
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CHILD_TYPE) {
            return new MoreTagsViewHolder(LayoutInflater.from(baseContext).inflate(R.layout.more_tags_item, parent, false),baseContext,this);
        } else {
            return new MoreTagsParentViewHolder(LayoutInflater.from(baseContext).inflate(R.layout.more_tags_parent_item, parent, false), baseContext);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == CHILD_TYPE) {
            MoreTagsViewHolder viewHolder = (MoreTagsViewHolder) holder;
            MoreTagsBean.Tags bean = (MoreTagsBean.Tags) mList.get(position);
            viewHolder.fresnView(bean);
        } else {
            MoreTagsParentViewHolder viewHolder = (MoreTagsParentViewHolder) holder;
            MoreTagsBean.MoreTagsList bean = (MoreTagsBean.MoreTagsList) mList.get(position);
            viewHolder.fresnView(bean);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a group header is treated as a tag row.
        if (mList.get(position) instanceof MoreTagsBean.MoreTagsList) {
            return PARENT_TYPE;
        } else {
            return CHILD_TYPE;
        }
    }

    /**
     * Rebuilds the same flattened list as the constructor from new data, but it does not remove
     * tags named 全新. No notify method is called here, so the caller must refresh the view.
     */
    public void setData(MoreTagsBean data, ArrayList<Integer> tagIdsList, ArrayList<Integer> tags) {
        this.tagIds = tags;
        mList = new ArrayList();
        goupList = new ArrayList<>();
        List<MoreTagsBean.MoreTagsList> list = data.list;
        for (int i = 0; i < list.size(); i++) {
            mMagsList = list.get(i);
            if (mMagsList.tagList.size() > 0) {

                mList.add(mMagsList);
                goupList.add(mMagsList);
                for (int j = 0; j < mMagsList.tagList.size(); j++) {
                    MoreTagsBean.Tags tagEntity = mMagsList.tagList.get(j);
                    tagEntity.parentId = mMagsList.groupId;
                    tagEntity.parentType = mMagsList.type;
                    if (tagIdsList != null) {

                        for (int t = 0; t < tagIdsList.size(); t++) {
                            int tagId = tagIdsList.get(t);
                            if (tagEntity.id == tagId) {
                                tagEntity.isSelected = true;
                                break;
                            }
                        }
                    }

                    mList.add(tagEntity);
                }
            }
        }
    }

    /**
     * 相关类型的标签选择状态改变
     */
    public void removeSameGroupTagsSelectStatus(MoreTagsBean.Tags tags) {
        // Records whether the group already had a pick. If it did, this click is a swap that
        // leaves the total count unchanged, so no limit check is needed.
        boolean isSelected = false;
        for (int i = 0; i < goupList.size(); i++) {
            if (goupList.get(i).groupId == tags.parentId) {
                List<MoreTagsBean.Tags> sameGroupTagsList = goupList.get(i).tagList;
                for (int j = 0; j < sameGroupTagsList.size(); j++) {
                    if (sameGroupTagsList.get(j).isSelected) {
                        isSelected = true;
                    }
                    sameGroupTagsList.get(j).isSelected = false;
                }
            }
        }
        // Example: with one existing tag and two selected rows, checkTagFull counts 3 and returns
        // false, so a first pick in this group is refused with the toast.
        if (!isSelected) {//原先不存在已选标签
            if (!checkTagFull()) {
                ToastUtil.showToastText("最多选择三个标签哦~");
            } else {
                tags.isSelected = true;
            }
        } else {
            tags.isSelected = true;
        }
        // Redraws every row so the cleared siblings' check images update too.
        notifyDataSetChanged();
    }

    /**
     * 检查所选标签的数量是否满了，满了返回false。
     */
    public boolean checkTagFull() {
        // Starts from the count of existing tags, adds each selected row and stops at 3. Example:
        // tagIds of size 1 plus one selected row gives 2, so it returns true and another tag may
        // be picked. A second selected row reaches 3 and returns false.
        int tagSum = tagIds.size();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof MoreTagsBean.Tags) {
                MoreTagsBean.Tags tag = (MoreTagsBean.Tags) mList.get(i);
                if (tag.isSelected) {
                    tagSum++;
                    if (tagSum >= 3) {
                        return false;
                    }
                }
            }
        }
        return tagSum < 3;
    }

    /**
     * 获取当前所选的列表标签
     */
    public ArrayList<TagsBean> getSelectedTag() {
        // Builds new TagsBean objects that copy each selected tag's id and name in list order, all
        // with selected set to true; the beans in mList are not changed.
        ArrayList<TagsBean> tagList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof MoreTagsBean.Tags) {
                MoreTagsBean.Tags tag = (MoreTagsBean.Tags) mList.get(i);
                if (tag.isSelected) {
                    TagsBean tagsBean = new TagsBean();
                    tagsBean.id = tag.id;
                    tagsBean.name = tag.name;
                    tagsBean.selected = true;
                    tagList.add(tagsBean);
                }
            }
        }
        return tagList;
    }
}
