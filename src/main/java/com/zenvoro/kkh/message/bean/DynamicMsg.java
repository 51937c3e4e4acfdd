/*
 * Response shape for a dynamic-message request: BaseBean fields plus a data object whose
 * notifications list holds the DynamicMsgContent items. Callers check both data and the list for
 * null before use.
 */
package com.zenvoro.kkh.message.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

public class DynamicMsg extends BaseBean{
    private DynamicListMsg data;

    public DynamicListMsg getData() {
        return data;
    }

    public void setData(DynamicListMsg data) {
        this.data = data;
    }

    public static class DynamicListMsg{
        private List<DynamicMsgContent> notifications;

        public List<DynamicMsgContent> getNotifications() {
            return notifications;
        }

        public void setNotifications(List<DynamicMsgContent> notifications) {
            this.notifications = notifications;
        }
    }
}
