/*
 * Acts as the app's Application class: the Tinker loader starts first and hands all lifecycle work
 * to KKHApplicationLike, named by string.
 */
package com.zenvoro.kkh.base;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class KKHTinkerApplication extends TinkerApplication {


    public KKHTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.zenvoro.kkh.base.KKHApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
