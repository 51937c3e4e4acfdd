/*
 * Drives an automatic carousel on a CustomDurationViewPager by posting delayed update messages to
 * itself. Each update advances one page and queues the next, which forms a loop. Other messages
 * pause the loop, restart it, or move the position after a manual swipe. Every message first
 * clears any queued update, so at most one update is ever pending.
 */
package com.zenvoro.kkh.home.bl;

import android.os.Handler;
import android.os.Message;

import com.zenvoro.kkh.view.CustomDurationViewPager;

/**
 * <p>处理轮播图的消息</p>
 */
public class ImageHandler extends Handler {
        /**
         * 请求更新显示的View。
         */
        public static final int MSG_UPDATE_IMAGE  = 1;
        /**
         * 请求暂停轮播。
         */
        public static final int MSG_KEEP_SILENT   = 2;
        /**
         * 请求恢复轮播。
         */
        public static final int MSG_BREAK_SILENT  = 3;
        /**
         * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
         * 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
         * 则应该播放的是第一页，如果继续按照原来的第二页播放，则导致从第三页开始。
         */
        public static final int MSG_PAGE_CHANGED  = 4;

        /**
         * When this is null, every message is ignored and the carousel never moves.
         */
        private CustomDurationViewPager viewPager;

        /**
         * 轮播间隔时间
         */
        private long speed;

        /**
         * The last page index shown or reported. Example: if the user swipes to page 5, the next
         * update shows page 6.
         */
        private int currentItem = 0;

        public ImageHandler(CustomDurationViewPager viewPager, Long speed) {
            this.viewPager = viewPager;
            this.speed=speed;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewPager != null) {
                // 清除待发送的更新消息
                if (hasMessages(MSG_UPDATE_IMAGE)) {
                    removeMessages(MSG_UPDATE_IMAGE);
                }
                switch (msg.what) {
                    case MSG_PAGE_CHANGED:
                        // Nothing is rescheduled here, so rotation stays stopped until a resume or
                        // update message arrives.
                        currentItem = msg.arg1;
                        break;
                    case MSG_UPDATE_IMAGE:
                        currentItem++;
                        viewPager.setCurrentItem(currentItem);
                        // Re-posting after each advance is what keeps the loop running at the
                        // interval in speed.
                        sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, speed);
                        break;
                    case MSG_KEEP_SILENT:
                        break;
                    case MSG_BREAK_SILENT:
                        sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, speed);
                        break;
                }
            }
        }
}
