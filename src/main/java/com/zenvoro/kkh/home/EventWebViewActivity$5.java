/*
 * Share-menu listener for EventWebViewActivity. Each popup item calls a ShareUtils method with the
 * activity's baseContext, a share text, shareLink and cover. These fields are read from this$0 at
 * click time, so later changes to them are picked up. Weibo has two paths, chosen by the static
 * shareByWish flag.
 */
package com.zenvoro.kkh.home;

import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.view.SharePop;

class EventWebViewActivity$5 implements SharePop.OnclickPopItemListener
{
    final EventWebViewActivity this$0;

    EventWebViewActivity$5(EventWebViewActivity eventwebviewactivity)
    {
        this$0 = eventwebviewactivity;
    }

    @Override
    public void shareToCircle()
    {
        // Circle, QQ and Qzone all pass wechatMoment as their text; only Weixin uses wechatFriend.
        ShareUtils.shareEventsToCircle(this$0.baseContext, this$0.wechatMoment, this$0.shareLink, this$0.cover);
    }

    @Override
    public void shareToQQ()
    {
        ShareUtils.shareEventsToQQ(this$0.baseContext, this$0.wechatMoment, this$0.shareLink, this$0.cover);
    }

    @Override
    public void shareToQzone()
    {
        ShareUtils.shareEventsToQzone(this$0.baseContext, this$0.wechatMoment, this$0.shareLink, this$0.cover);
    }

    @Override
    public void shareToWeiBo()
    {
        // shareByWish is static, so it is shared by every activity instance. When it is false a
        // plain event share runs; when true the wish variant also gets a success hook.
        if(!EventWebViewActivity.shareByWish)
        {
            ShareUtils.shareEventsToWeiBo(this$0.baseContext, this$0.cover, this$0.sinaWeibo, this$0.shareLink);
        } else
        {
            // Both Weibo calls put cover before the text and shareLink last, unlike the other
            // share methods.
            ShareUtils.wishShareToWeiBo(this$0.baseContext, this$0.cover, this$0.sinaWeibo, this$0.shareLink,
                    EventWebViewActivity$5$$Lambda$1.lambdaFactory$(this));
        }
    }

    /**
     * Runs after a successful wish share to Weibo and has the activity fetch its wish share
     * content.
     */
    final void _lambda$shareToWeiBo$0()
    {
        this$0.getWishShareContent();
    }

    @Override
    public void shareToWeixin()
    {
        ShareUtils.shareEventsToWeXin(this$0.baseContext, this$0.wechatFriend, this$0.shareLink, this$0.cover);
    }
}
