/*
 * Focus square data: a marquee EventBean plus the hot and chosen moment lists.
 */
package com.zenvoro.kkh.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版关注广场
 */

public class FocusSquareBean {
    EventBean eventVO;//跑马灯
    List<ActivityBean> momentHotList;//热点动态
    List<ActivityBean>  momentChoiceList;//选Ta

    /**
     * Creates and keeps an empty EventBean on the first read if none was set, so this getter never
     * returns null.
     */
    public EventBean getEventVO() {
        if (eventVO == null)
            eventVO = new EventBean();
        return eventVO;
    }

    public void setEventVO(EventBean eventVO) {
        this.eventVO = eventVO;
    }

    /**
     * Unlike the other two getters, this one returns null when the hot list was never set.
     */
    public List<ActivityBean> getMomentHotList() {
        return momentHotList;
    }

    public void setMomentHotList(List<ActivityBean> momentHotList) {
        this.momentHotList = momentHotList;
    }

    public List<ActivityBean> getMomentChoiceList() {
        if (momentChoiceList == null)
            momentChoiceList = new ArrayList<>();
        return momentChoiceList;
    }

    public void setMomentChoiceList(List<ActivityBean> momentChoiceList) {
        this.momentChoiceList = momentChoiceList;
    }
}
