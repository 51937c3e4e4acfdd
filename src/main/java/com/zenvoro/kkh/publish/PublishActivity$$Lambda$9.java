/*
 * Stateless editor-action listener whose single shared instance passes each action to the static
 * PublishActivity._lambda$setViewEvent$8.
 */
package com.zenvoro.kkh.publish;

import android.view.KeyEvent;
import android.widget.TextView;

import java.lang.invoke.LambdaForm$Hidden;

final class PublishActivity$$Lambda$9 implements TextView.OnEditorActionListener {
    private static final PublishActivity$$Lambda$9 instance = new PublishActivity$$Lambda$9();

    private PublishActivity$$Lambda$9() {
    }

    public static TextView.OnEditorActionListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return PublishActivity._lambda$setViewEvent$8(textView, actionId, keyEvent);
    }
}
