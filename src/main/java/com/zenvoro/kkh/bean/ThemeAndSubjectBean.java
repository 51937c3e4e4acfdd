/*
 * Plain model of a response carrying a list of themes, each with its own list of products, plus an
 * event block with a speed value and a list of event entries. The toString overrides nest, so
 * printing the top bean prints the whole tree for logging.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class ThemeAndSubjectBean{

    public String code;
    public String msg;
    public ThemeAndEvent themeAndEvent;

    @Override
    public String toString() {
        // Labels themeAndEvent as subAndEvent in the output, so log text uses that name rather
        // than the field name.
        return "ThemeAndSubjectBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", subAndEvent=" + themeAndEvent +
                '}';
    }

    public static class ThemeAndEvent {

        public Event event;
        public List<Theme> theme;

        @Override
        public String toString() {
            return "SubAndEvent{" +
                    "event=" + event +
                    ", theme=" + theme +
                    '}';
        }
    }

    public static class Event {

        public long speed;
        /**
         * Events has no toString override, so this list prints each entry as the default class
         * name and hash code.
         */
        public List<Events> events;

        @Override
        public String toString() {
            return "Event{" +
                    "speed=" + speed +
                    ", events=" + events +
                    '}';
        }
    }

    public static class Events {

        public int id;
        public String title;
        public String link;
        public String cover;
        public String sinaWeibo;
        public String wechatFriend;
        public String wechatMoment;
        public String remark;
        public String shareLink;

    }

    public static class Theme {

        public int id;
        public String name;
        public String cover;
        public List<IndexThemeProductVOList> indexThemeProductVOList;

        /**
         * The name field is left out, so two themes that differ only by name print the same.
         */
        @Override
        public String toString() {
            return "Theme{" +
                    "id=" + id +
                    ", cover='" + cover + '\'' +
                    ", indexThemeProductVOList=" + indexThemeProductVOList +
                    '}';
        }
    }

    public static class IndexThemeProductVOList {

        public int id;
        public String cover;
        public String brand;
        public float currentPrice;

        @Override
        public String toString() {
            return "IndexThemeProductVOList{" +
                    "id=" + id +
                    ", cover='" + cover + '\'' +
                    ", brand='" + brand + '\'' +
                    ", currentPrice=" + currentPrice +
                    '}';
        }

    }
}
