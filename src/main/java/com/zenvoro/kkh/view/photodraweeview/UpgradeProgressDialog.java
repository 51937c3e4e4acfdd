/*
 * A 280 dp wide dialog that shows an upgrade's progress as text and a bar, and ignores touches
 * outside it. Its views are found in onCreate, so both setters work only once the dialog has been
 * shown.
 */
package com.zenvoro.kkh.view.photodraweeview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.UIUtils;

public class UpgradeProgressDialog extends AlertDialog {



    private TextView progressTV;
    private ProgressBar progressBar;


    public UpgradeProgressDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_upgrade_progress);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = UIUtils.dip2px(getContext(),280);

        // Clearing both flags lets the dialog window take focus and work with the input method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);

        progressTV = (TextView) findViewById(R.id.content_view_text);
        progressBar = (ProgressBar) findViewById(R.id.content_view_progress);
    }


    public void setProgressTV(String progressText) {

        progressTV.setText(progressText);
    }

    /**
     * The value goes straight to the bar, so it is read against whatever maximum the bar has.
     */
    public void setProgressBar(int progress) {
        progressBar.setProgress(progress);
    }
}
