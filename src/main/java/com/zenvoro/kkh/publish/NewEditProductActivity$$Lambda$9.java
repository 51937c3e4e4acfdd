/*
 * Sends editor actions from a TextView to the static handler _lambda$setViewEvent$8 of
 * NewEditProductActivity.
 */
package com.zenvoro.kkh.publish;

import android.view.KeyEvent;
import android.widget.TextView;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$$Lambda$9 implements TextView.OnEditorActionListener {
    /**
     * The listener is stateless, so one shared instance is reused.
     */
    private static final NewEditProductActivity$$Lambda$9 instance = new NewEditProductActivity$$Lambda$9();

    private NewEditProductActivity$$Lambda$9() {
    }

    public static TextView.OnEditorActionListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returns the handler's answer unchanged; in Android, true marks the action as consumed.
        return NewEditProductActivity._lambda$setViewEvent$8(textView, i, keyEvent);
    }
}
