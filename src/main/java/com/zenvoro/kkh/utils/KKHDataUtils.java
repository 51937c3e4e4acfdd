/*
 * Flattens server feed responses into the row lists that list screens show, and holds small
 * helpers for popups, event conversion and rating steps. reSortData sorts entries into content
 * rows (built by dataListToItem) and banners (split by bannerListToItem), then inserts each banner
 * at its seat. getFocusDynamicList does the same with dynamics and banners, and on refresh adds a
 * divider item. getPopOrder reads and clears flags in Constants and PreferenceUtils, so repeated
 * calls can return different results. eventBeanToMessageBean adapts an event into the
 * MessageListBean shape that JumpActivityUtils.getJumpClz reads.
 */
package com.zenvoro.kkh.utils;

import com.zenvoro.kkh.bean.EventBean;
import com.zenvoro.kkh.bean.GoodsBean;
import com.zenvoro.kkh.bean.MessageListBean;
import com.zenvoro.kkh.focus.new2.model.BannersBean;
import com.zenvoro.kkh.focus.new2.model.FollowProductBean;
import com.zenvoro.kkh.focus.new2.model.TotalDynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. All methods are static, and getPopOrder is the only one that changes
 * shared flags.
 */
public class KKHDataUtils {

    /**
     *
     * @param dataList 接口数据源
     * @param showTitle 显示分割条
     */
    public static List<GoodsBean.DataBean> reSortData(List<GoodsBean.DataBean> dataList, boolean showTitle) {
        List<GoodsBean.DataBean> desDataList = new ArrayList<>();
        List<GoodsBean.DataBean> desBannerList = new ArrayList<>();
        for (GoodsBean.DataBean data : dataList) {
            // A switch on a String throws NullPointerException for a null value, so every entry
            // needs a non-null style and style.type. Unknown types are dropped.
            switch (data.style.type) {
                case "KKThemeEntity":
                    desDataList.add(data);
                    break;
                case "KKTarento2Entity":
                case "KKTarentoEntity":
                case "KKProductEntity":
                case "KKRecommendEntity":
                    dataListToItem(desDataList, data, showTitle);
                    break;
                case "KKRecommendActiveEntity":
                case "KKNTSDiscoverEntity":
                    desBannerList.add(data);

                    break;
                case "KKBannerTarentoEntity":
                    desBannerList.add(data);
                    break;
                case "KKHTMLEntity":
                case "KKActivityEntity":
                case "KKNewUserVisibleEntity":
                    bannerListToItem(desBannerList,data);
                    break;
                default:
                    break;
            }
        }

        if (desBannerList.size() > 0) {
            for (int i = 0; i < desBannerList.size(); i++) {
                GoodsBean.DataBean bannerBean = desBannerList.get(i);
                // Only the first list entry's seat is read, so each banner needs at least one list
                // entry.
                int position = bannerBean.list.get(0).data.seat;
                if (position < 0) {//默认第一个位置
                    desDataList.add(0, bannerBean);
                } else if ((position + i) < desDataList.size()) {
                    // Adding i offsets each seat by the number of banners already inserted.
                    // Example: with 10 rows and seats 2 then 5, the first banner lands at index 2
                    // and the second at index 6. A seat past the end appends.
                    desDataList.add(position + i, bannerBean);
                } else {
                    desDataList.add(bannerBean);
                }
            }
        }
        return desDataList;
    }

    private static void bannerListToItem(List<GoodsBean.DataBean> desBannerList, GoodsBean.DataBean data) {
        for (GoodsBean.DataBean.ListBean listBean : data.list) {
            // DataBean is a non-static inner class, so a throwaway GoodsBean instance is needed to
            // create it. Each banner entry becomes its own one-entry item sharing the parent's
            // style and title.
            GoodsBean.DataBean dataBean = new GoodsBean().new DataBean();
            dataBean.style = data.style;
            dataBean.title = data.title;
            dataBean.list = new ArrayList<>();
            dataBean.list.add(listBean);
            desBannerList.add(dataBean);
        }
    }

    /**
     * 循环添加
     * @param desDataList
     * @param data
     * @param showTitle
     */
    private static void dataListToItem(List<GoodsBean.DataBean> desDataList,GoodsBean.DataBean data , boolean showTitle) {
        boolean isFirst = true;
        // One-column styles get one entry per row, and other styles get two. Example: five entries
        // give rows [0,1], [2,3], [4]. When showTitle is set, only the first row carries the
        // section title.
        if (data.style.column == 1) {
            for (GoodsBean.DataBean.ListBean listBean : data.list) {
                GoodsBean.DataBean dataBean = new GoodsBean().new DataBean();
                dataBean.style = data.style;
                if (isFirst&&showTitle) {
                    dataBean.title = data.title;
                }
                dataBean.list = new ArrayList<>();
                dataBean.list.add(listBean);
                desDataList.add(dataBean);
                isFirst = false;
            }
        } else {
            for (int i = 0; i < data.list.size(); i++) {
                GoodsBean.DataBean dataBean = new GoodsBean().new DataBean();
                dataBean.style = data.style;
                if (isFirst&&showTitle) {
                    dataBean.title = data.title;
                }
                dataBean.list = new ArrayList<>();
                dataBean.list.add(data.list.get(i));
                // The extra increment plus the loop's own increment step through the entries in
                // pairs. The bounds check keeps an odd last entry alone in its row.
                i++;
                if (i < data.list.size()) {
                    dataBean.list.add(data.list.get(i));
                }
                desDataList.add(dataBean);
                isFirst = false;
            }
        }
    }

    public static final int FLAG_AUTH = -1;
    public static final int FLAG_LOGIN_RED_PACKEK = 1 ;
    public static final int FLAG_OPEN_RED_PACKEK = 2 ;
    public static final int FLAG_MINI_RED_PACKEK = 3 ;
    public static final int FLAG_SIGN = 3 ;

    /**
     * 返回需要显示弹窗标记，同一个时间段，只显示其中一个
     * @return
     */
    public static int getPopOrder() {
        // Starts as FLAG_SIGN, which is also the result when no branch below changes it.
        int flag = FLAG_SIGN ;
        if (Constants.isFromMainLoginPop) {
            flag = FLAG_AUTH;
            // The login-pop flag is cleared as it is read, so FLAG_AUTH is returned once per
            // setting of that flag.
            Constants.isFromMainLoginPop = false;
        } else {
            if (PreferenceUtils.getInstance().getUserId() != 0) {
                if (Constants.isFromClickRedPocket) {
                    flag = FLAG_OPEN_RED_PACKEK;
                } else {
                    flag = FLAG_SIGN;
                }
            } else {
                boolean setFirstStartApp = PreferenceUtils.getInstance().getFirstStartApp();
                if (setFirstStartApp) {
                    // Marks first start as done, so the login red packet flag is returned only on
                    // the first call for a logged-out user.
                    PreferenceUtils.getInstance().setFirstStartApp();
                    flag = FLAG_LOGIN_RED_PACKEK;
                }
            }
        }

        return flag ;
    }

    /**
     * 远端动态数据转换
     * @param productData
     * @return
     */
    public static List<TotalDynamicBean> getFocusDynamicList(FollowProductBean productData, long lastID, boolean isRefresh) {
        List<TotalDynamicBean> desList = new ArrayList<>();
        List<TotalDynamicBean> resDynamicList = productData.getTotalDynamics();
        List<BannersBean> resBannerList = productData.getBanners();
        boolean hasLastID = false;

        // Returns empty only when both dynamics and banners are empty. With banners alone, the
        // list is built from banners (and a divider on refresh).
        if (KKUtils.listIsEmpty(resDynamicList)) {
            if (KKUtils.listIsEmpty(resBannerList)) {
                return desList;
            }
        } else {
            for (TotalDynamicBean data : resDynamicList) {
                // Source 1 and 2 map to styles 1 and 2. Any other source keeps its existing style,
                // which matters because only styles 1 and 2 are scanned for lastID below.
                if (data.getDynamict().getSource() == 1) {
                    data.setStyle(1);
                } else if (data.getDynamict().getSource() == 2) {
                    data.setStyle(2);
                }
                desList.add(data);
            }
        }

        //border banner item
        for (int i = 0; i < resBannerList.size(); i++) {
            TotalDynamicBean dataBean = new TotalDynamicBean();
            dataBean.setStyle(0);
            int position = resBannerList.get(i).getSeat();
            dataBean.setBannerBean(resBannerList.get(i));
            // Seats are 1-based here: seat 1 or less goes first, and seat n goes to index n-1 plus
            // the banners already inserted. Example: seat 3 for the second banner lands at index
            // 3.
            if ((position - 1) < 0) {//默认第一个位置
                desList.add(0, dataBean);
            } else if ((position - 1 + i) < desList.size()) {
                desList.add(position - 1 + i, dataBean);
            } else {
                desList.add(dataBean);
            }
        }

        //border line item
        if (isRefresh) {
            int dynamicsCount = 0;
            for (int i = 0; i < desList.size(); i++) {
                TotalDynamicBean data = desList.get(i);
                if (data.getStyle() == 1 || data.getStyle() == 2) {
                    // Pinned items (topType 1), banners (style 0) and other styles are skipped, so
                    // dynamicsCount counts only ordinary dynamics.
                    if (data.getDynamict().getTopType() != 1) {
                        dynamicsCount++;
                        if (!hasLastID) {//still keep search
                            if (lastID == data.getDynamict().getId()) {
                                hasLastID = true;
                                TotalDynamicBean lineBean = new TotalDynamicBean();
                                lineBean.setStyle(3);
                                // When lastID matches the first ordinary dynamic, the divider goes
                                // after it. Otherwise it goes just before the matched item. The
                                // break stops the loop from scanning the shifted list.
                                if (dynamicsCount == 1) {//if the first element , add the next element
                                    desList.add(i + 1, lineBean);
                                } else {//add current item
                                    desList.add(i, lineBean);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        // On refresh with no match for lastID, the divider (style 3) is appended at the end.
        if (isRefresh) {//not found the update line , add the item to end of list
            if (!hasLastID) {
                TotalDynamicBean lineBean = new TotalDynamicBean();
                lineBean.setStyle(3);
                desList.add(lineBean);
            }
        }
        return desList;
    }

    public static MessageListBean eventBeanToMessageBean(EventBean.EventDetailBean data) {
        MessageListBean messageBean = new MessageListBean();
        MessageListBean.Event event = new MessageListBean.Event();
        //共有属性
        messageBean.forwardType = data.forwardType;
        messageBean.forwardSubType = data.forwardSubType;
        // The same bizId is copied into option, id and productId, so whichever field getJumpClz
        // reads for this forwardType gets it.
        messageBean.option = data.bizId;
        messageBean.id = data.bizId;
        messageBean.productId = data.bizId;
        //MessageListBean.Event 属性
        event.link = data.link;
        event.cover = data.pic;
        event.name = data.title;
        event.id = data.id;
        event.wechatFriend = data.wechatFriend;
        event.wechatMoment = data.wechatMoment;
        event.sinaWeibo = data.sinaWeibo;
        event.shareLink = data.shareLink;

        messageBean.event = event;
        return messageBean;
    }

    /**
     * 获取星级step
     * @param score
     * @return
     */
    public static float getStartStep(float score) {
        // Rounds to half steps for a rating bar: a whole score is kept, and any fraction becomes
        // .5. Examples: 3.2 gives 3.5, 3.0 gives 3.0, and -0.2 floors to -1 and gives -0.5.
        int integerScroe = (int) Math.floor(score);
        float ratingBarScore = integerScroe;
        if (score != integerScroe) {
            ratingBarScore = integerScroe + 0.5f;
        } else {
            ratingBarScore = score;
        }
        return ratingBarScore;
    }
}
