/*
 * Builds a full-screen popup that lets the user report someone or add or remove them from the
 * blacklist, keeping the blacklist row's check state and label in step with the isBlack flag. The
 * constructor finds the views, applies the current flag and wires all click handlers. Removal is
 * handled here through NewInteractionUtils.removeBlack. Adding is handed to the
 * OnClickPopItemListener, and the caller can then flip the shown state with setBlackState. Cancel
 * and the background both close the popup.
 */
package com.zenvoro.kkh.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.person.view.FeedActivity;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.NewInteractionUtils;

public class FeedBlackPop extends PopupWindow {

    private LinearLayout reportLL;
    private LinearLayout blackLL;
    private CheckedTextView blackCTV;
    private TextView blackTV;
    private TextView cancelTV;
    private View bgView;
    private Context context;

    private int userID;
    private boolean isBlack;

    /**
     * setBlack runs only after blackCTV and blackTV are found, because it writes to them. The
     * MATCH_PARENT size lets bgView cover the screen, so a tap outside the panel closes it.
     */
    public FeedBlackPop(Context context,int userID,boolean isBlack){
        this.context = context;
        this.userID = userID;
        this.isBlack = isBlack;
        View view = View.inflate(context, R.layout.view_pop_for_feed,null);
        reportLL = (LinearLayout) view.findViewById(R.id.reportLL);
        blackLL = (LinearLayout) view.findViewById(R.id.blackLL);
        blackCTV = view.findViewById(R.id.blackCTV);
        blackTV = view.findViewById(R.id.blackTV);
        cancelTV = view.findViewById(R.id.cancelTV);
        bgView = view.findViewById(R.id.bg_view);
        setBlack();
        initEvent();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    /**
     * Flips the flag and redraws the row; on the add path the popup never changes isBlack itself,
     * so callers use this afterwards.
     */
    public void setBlackState(){
        isBlack = !isBlack;
        setBlack();
    }
    private void setBlack() {
        blackCTV.setChecked(isBlack);
        blackTV.setText(isBlack ? "移除黑名单":"加入黑名单");
    }

    /**
     * Until this is set, taps on the blacklist row do nothing at all, including removal.
     */
    private OnClickPopItemListener listener;

    public void setOnClickPopItemListener(OnClickPopItemListener listener){
        this.listener = listener;
    }

    public interface OnClickPopItemListener{
        void onBlackListener();
    }


    private void initEvent() {
        reportLL.setOnClickListener(v -> {
            // The report screen opens only when showGoLoginDialog returns false.
            if (!InteractionUtil.getInstance().showGoLoginDialog(context)){
                FeedActivity.newActivity(context,"举报");
            }
        });
        blackLL.setOnClickListener(v -> {
            if(null != listener){
                if (isBlack){
                    // The flag flips and the popup closes only inside the callback, so if it never
                    // runs the popup stays open with the old label.
                    NewInteractionUtils.removeBlack(userID,o->{
                        isBlack = !isBlack;
                        setBlack();
                        dismiss();
                    });
                }else{
                    // The popup closes before the listener runs, and isBlack is left unchanged
                    // here.
                    dismiss();
                    listener.onBlackListener();
                }
            }
        });
        cancelTV.setOnClickListener(v -> {
            dismiss();
        });
        bgView.setOnClickListener(v -> dismiss());
    }
}
