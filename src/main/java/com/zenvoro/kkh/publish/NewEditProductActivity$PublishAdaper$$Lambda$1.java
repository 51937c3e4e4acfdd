/*
 * Click listener for an item bound by PublishAdaper. It carries the int captured in
 * onBindViewHolder and calls the adapter's _lambda$onBindViewHolder$0 with that int and the
 * clicked view.
 */
package com.zenvoro.kkh.publish;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class NewEditProductActivity$PublishAdaper$$Lambda$1 implements View.OnClickListener {
    private final NewEditProductActivity.PublishAdaper arg$1;
    /**
     * Fixed when the listener is built, so a click reports the value from that binding even if the
     * adapter's data changes before the click.
     */
    private final int arg$2;

    private NewEditProductActivity$PublishAdaper$$Lambda$1(NewEditProductActivity.PublishAdaper publishAdaper, int i) {
        this.arg$1 = publishAdaper;
        this.arg$2 = i;
    }

    private static View.OnClickListener get$Lambda(NewEditProductActivity.PublishAdaper publishAdaper, int i) {
        return new NewEditProductActivity$PublishAdaper$$Lambda$1(publishAdaper, i);
    }

    public static View.OnClickListener lambdaFactory$(NewEditProductActivity.PublishAdaper publishAdaper, int i) {
        // A new listener is made for each call, so each bound item keeps its own int.
        return new NewEditProductActivity$PublishAdaper$$Lambda$1(publishAdaper, i);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Order passed: captured int first, clicked view second.
        this.arg$1._lambda$onBindViewHolder$0(this.arg$2, view);
    }
}
