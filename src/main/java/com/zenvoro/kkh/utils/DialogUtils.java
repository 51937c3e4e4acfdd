/*
 * Builds and shows the app's confirmation, notice and prompt dialogs through static helpers, so a
 * screen can ask a question or show a message with one call. Most helpers construct one of several
 * custom dialog types, call show() first, then set the message (a string resource id or a runtime
 * string) and attach an adapter. That adapter forwards the positive or negative button to the
 * caller's PositiveClickListener or NegativeClickListener. Some helpers also record analytics hits
 * on confirm or cancel, finish the current activity, reset shared publish state, or read and write
 * preference flags. The store-rating prompts go through toMarket and goMarket to open the app's
 * store page, preferring a fixed list of installed market apps. Every helper returns void, so
 * callers never hold a dialog reference and cannot dismiss one themselves.
 */
package com.zenvoro.kkh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.camera.CameraDraftManager;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.init.binding.PhoneBindingActivityByLuckMoney;
import com.zenvoro.kkh.init.login.LoginActivity;
import com.zenvoro.kkh.person.view.ThemeListActivity;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.view.BigPicDialog;
import com.zenvoro.kkh.view.CommentOrderDialog;
import com.zenvoro.kkh.view.CustomDialog;
import com.zenvoro.kkh.view.CustomDialog2;
import com.zenvoro.kkh.view.CustomRegisterDialog;
import com.zenvoro.kkh.view.CustomSingleButtonDialog;
import com.zenvoro.kkh.view.CustomSingleButtonDialog2;
import com.zenvoro.kkh.view.DraftDialog;
import com.zenvoro.kkh.view.HelpDialog;
import com.zenvoro.kkh.view.PermissionDialog;
import com.zenvoro.kkh.view.ReadDraftDialog;
import com.zenvoro.kkh.view.RegisterCustomDialog;
import com.zenvoro.kkh.view.WBWebView;
import com.zenvoro.kkh.view.photodraweeview.CustomDialogForUpgrade;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so nothing here tracks which dialogs are open; each
 * dialog lives only as long as its own window.
 */
public class DialogUtils {

    /**
     * Callback for the confirming button. Helpers call it from inside the dialog's click handler,
     * so a null listener is not rejected when the dialog is built; it throws only when that button
     * is pressed.
     */
    public interface PositiveClickListener {
        void positiveClick();
    }

    /**
     * Callback for the declining or alternative button. The method is spelled negativeClilck, and
     * every implementation must use that exact spelling to override it.
     */
    public interface NegativeClickListener {
        void negativeClilck();
    }

    public static void showUnBindWechat(Context baseContext, PositiveClickListener positiveClickListener) {
        CustomDialog dialog = new CustomDialog(baseContext);
        // The text and listener are applied after show(). Every helper in this class calls show()
        // before configuring its dialog, so new helpers should keep that order.
        dialog.show();
        dialog.setMessage(R.string.unbind_wechat_account);
        // Only positiveClick reaches the caller. The negative handler is empty, so declining the
        // unbind produces no callback at all.
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showEvaluateReviewDlg(Context baseContext, PositiveClickListener positiveClickListener) {
        // PermissionDialog is used here as a notice: the i_know string goes into setTitle, and
        // only the positive button is forwarded.
        PermissionDialog dialog = new PermissionDialog(baseContext);
        dialog.show();
        dialog.setMessage(R.string.can_not_review_evaluate);
        dialog.setTitle(R.string.i_know);
        dialog.setOnDialogClickListener(new PermissionDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showEvaluateReplyDlg(Context baseContext, PositiveClickListener positiveClickListener) {
        // Same PermissionDialog notice as showEvaluateReviewDlg; only the message resource
        // differs.
        PermissionDialog dialog = new PermissionDialog(baseContext);
        dialog.show();
        dialog.setMessage(R.string.can_not_reply_evaluate);
        dialog.setTitle(R.string.i_know);
        dialog.setOnDialogClickListener(new PermissionDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showExitPublishEvaluateDlg(Context baseContext, PositiveClickListener positiveClickListener) {
        // Confirms leaving the evaluation publish flow. The caller performs the actual exit inside
        // positiveClick; declining does nothing here.
        CustomDialog dialog = new CustomDialog(baseContext);
        dialog.show();
        dialog.setMessage(R.string.exit_publish_evaluate);
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showShareEvaluateSuccessDlg(Context baseContext, PositiveClickListener positiveClickListener) {
        // Confirmation after sharing an evaluation. It uses the same two-button CustomDialog as
        // the other confirms, with only the positive button forwarded.
        CustomDialog dialog = new CustomDialog(baseContext);
        dialog.show();
        dialog.setMessage(R.string.share_evaluate_success);
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showCommentOrderDlg(Context baseContext, String commentStr, PositiveClickListener positiveClickListener) {
        // Shows commentStr in a CommentOrderDialog styled with R.style.Dialog. This dialog's
        // listener uses onCancel and onConfirm rather than positive and negative methods.
        CommentOrderDialog dialog = new CommentOrderDialog(baseContext, R.style.Dialog);
        dialog.show();
        dialog.setmCommentTv(commentStr);
        dialog.setOnDialogClickListener(new CommentOrderDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                // The cancel button only records an analytics hit, using the same label as both
                // event and action and the dialog name as page. No caller callback runs on this
                // path.
                PhoneUtils.KKHSimpleHitBuilderWithTitle("评价弹框_取消", "评价弹框_取消", "评价弹框");
            }

            @Override
            public void onConfirm() {
                // Confirm forwards straight to the caller, with no analytics hit on this branch.
                positiveClickListener.positiveClick();
            }
        });
    }

    public static void showEditMessageBackDlg(Context baseContext, PositiveClickListener positiveClickListener) {
        // Two-button confirm for backing out of message editing; only the positive choice is
        // forwarded.
        CustomDialog dialog = new CustomDialog(baseContext);
        dialog.show();
        dialog.setMessage(R.string.edit_message_back_dialog);
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showEditLocationBackDlg(Context baseContext, String cityName, PositiveClickListener positiveClickListener) {
        CustomDialog dialog = new CustomDialog(baseContext);

        dialog.show();
        // cityName fills the placeholder in the edit_location_back_dialog template via
        // String.format. If that placeholder is %s, a null cityName prints as the text null rather
        // than throwing.
        String message = String.format(baseContext.getString(R.string.edit_location_back_dialog), cityName);
        // setMyMessage takes the already formatted String, whereas setMessage in the other helpers
        // takes a resource id.
        dialog.setMyMessage(message);

        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showCameraPermission(Context baseContext, PositiveClickListener positiveClickListener) {
        // Camera-permission explanation built on PermissionDialog. Only its positive button
        // reaches the caller; declining leaves no callback.
        PermissionDialog customDialg2 = new PermissionDialog(baseContext);
        customDialg2.show();
        customDialg2.setMessage(R.string.camera_permission);
        customDialg2.setOnDialogClickListener(new PermissionDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /**
     * Asks whether to keep an unfinished camera post. Positive (save draft) and negative (confirm
     * cancel) are both forwarded, so both listeners must be non-null by the time a button is
     * pressed. eventId is accepted but not read in this body.
     */
    public static void showCameraDraft(Context baseContext, final int eventId, PositiveClickListener positiveClickListener, final NegativeClickListener negativeClickListener) {
        DraftDialog customDialg = new DraftDialog(baseContext, R.style.Dialog);
        customDialg.show();
        customDialg.setMessage(R.string.camera_cancel_publish);
        customDialg.setPositiveText(baseContext.getResources().getString(R.string.save_draft));
        customDialg.setNegativeText(baseContext.getResources().getString(R.string.confirm_cancel));
        // 0xFFA0A0A0 is an ARGB int: alpha FF means fully opaque, and red, green and blue are each
        // A0, that is 160. This is the same gray as the #a0a0a0 text used in showQuitEdit.
        customDialg.setNegativeTextColor(0xFFA0A0A0);
        customDialg.setOnDialogClickListener(new DraftDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();

            }

            @Override
            public void negativeClick() {
                negativeClickListener.negativeClilck();

            }
        });
    }

    /**
     * Offers to restore a saved camera draft. The buttons go to the two listeners, but cancelling
     * the dialog finishes the host activity, which is why an Activity rather than a plain Context
     * is required.
     */
    public static void showReadCameraDraft(final Activity baseContext, final CameraDraftBean cameraDraftBean, final boolean hasPhotoFlag, PositiveClickListener positiveClickListener, final NegativeClickListener negativeClickListener) {
        ReadDraftDialog customDialg = new ReadDraftDialog(baseContext, R.style.Dialog);
        customDialg.show();
        // Reads cameraDraftBean.cameraAndAlbumPhotoPaths immediately, so a null cameraDraftBean
        // throws here, before any button exists. hasPhotoFlag is passed along with the paths.
        customDialg.setHasPhotoFlag(hasPhotoFlag, cameraDraftBean.cameraAndAlbumPhotoPaths);
        customDialg.setMessage(R.string.read_draft_message);
        customDialg.setPositiveText(baseContext.getResources().getString(R.string.confirm_read_draft));
        customDialg.setNegativeText(baseContext.getResources().getString(R.string.cancel_read_draft));
        customDialg.setNegativeTextColor(0xFFA0A0A0);
        customDialg.setOnDialogClickListener(new ReadDraftDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {
                negativeClickListener.negativeClilck();
            }
        });
        // Android calls OnCancelListener when the dialog is cancelled, for example by the back
        // key. That path therefore ends the whole screen, not just the dialog.
        customDialg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消事件接口，返回键退出事件也算是取消事件
                baseContext.finish();

            }
        });
    }

    public static void showCompleteOrder(Context baseContext, PositiveClickListener positiveClickListener) {
        // Two-button confirm for completing an order. The caller's positiveClick performs the
        // completion; declining is silent.
        CustomDialog customDialg2 = new CustomDialog(baseContext);
        customDialg2.show();
        customDialg2.setMessage(R.string.complete_order);
        customDialg2.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /**
     * Leave-editing prompt that relabels the standard CustomDialog buttons after show(). The
     * cancel button becomes continue editing in gray, and the ok button becomes give up; give up
     * is the one wired to positiveClick.
     */
    public static void showQuitEdit(Context context, PositiveClickListener positiveClickListener) {

        CustomDialog customDialg = new CustomDialog(context);
        customDialg.show();
        // The views are looked up on the dialog that is already shown. If R.id.cancel or R.id.ok
        // were missing, findViewById would return null and the setText call that follows would
        // throw a NullPointerException.
        customDialg.setMessage(R.string.edit_pubish);
        ((TextView) customDialg.findViewById(R.id.cancel)).setText("继续编辑");
        ((TextView) customDialg.findViewById(R.id.cancel)).setTextColor(Color.parseColor("#a0a0a0"));
        ((TextView) customDialg.findViewById(R.id.ok)).setText("放弃");
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showCheckEmail(Activity mContext, PositiveClickListener positiveClickListener) {
        // Email-check confirm. Only the positive button is forwarded to the caller.
        CustomDialog customDialg = new CustomDialog(mContext);
        customDialg.show();
        customDialg.setMessage(R.string.chheck_meail);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showAffirmDelete(BaseActivity baseContext, PositiveClickListener positiveClickListener, boolean isHasChild) {
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        // isHasChild picks the message. True shows the delete_root_comment warning, false shows
        // the plain affirm_delete text; the button wiring is identical in both cases.
        if (isHasChild)
            customDialg.setMessage(R.string.delete_root_comment);
        else
            customDialg.setMessage(R.string.affirm_delete);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void UnFavorites(Context mContext, PositiveClickListener positiveClickListener) {
        // Confirms removing a favorite. The caller's callback performs the removal; the negative
        // branch is empty.
        CustomDialog customDialg = new CustomDialog(mContext);
        customDialg.show();
        customDialg.setMessage(R.string.cancel_favoirtes);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();

            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showAffirmDeleteProduct(BaseActivity baseContext, PositiveClickListener positiveClickListener) {


        // Product-deletion confirm; the deletion itself is left to the caller's positiveClick.
        CustomDialog dialog = new CustomDialog(baseContext);
        dialog.show();
        dialog.setMessage(R.string.affirm_delete_product);
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showDrawBack(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Drawback (refund) application confirm, following the same single-callback CustomDialog
        // pattern.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.application_for_drawaback);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showCanDelayOrder(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Confirm for delaying an order; only a positive answer produces a callback.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.can_delay_order);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showPayConfirm(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Payment confirm. The caller starts the payment in positiveClick, while cancelling or
        // declining leaves the order untouched here.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.pay_confirm);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /**
     * When priseForSelf is true, the dialog is shown and dismissed at once, and positiveClick runs
     * synchronously before this method returns. When it is false, the message is set and the
     * callback waits for the positive button. The listener is attached in both cases but can only
     * fire in the false case.
     */
    public static void showSelfPraise(Context context, boolean priseForSelf, PositiveClickListener positiveClickListener) {
        CustomDialog customDialg = new CustomDialog(context);
        customDialg.show();
        if (!priseForSelf) {
            customDialg.setMessage(R.string.prise_self);
        } else {
            // Dismissing before calling back keeps an empty, unlabeled dialog from staying on
            // screen while the caller's action runs.
            customDialg.dismiss();
            positiveClickListener.positiveClick();
        }
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showDisagreeReturnMoney(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Confirm for refusing a refund request, using the same single-callback pattern as the
        // other order confirms.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.disagree_return_money);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showHaveGetForSeller(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Confirm that the seller has received the goods; only the positive button is forwarded.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.have_get_for_seller);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showAddReturnAddress(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Prompt to add a return address before continuing; the caller acts in positiveClick.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.add_return_address);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showReturnChange(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Confirm for switching to a return or exchange; declining is silent.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.return_change);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showAgreeReturnMoney(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Confirm for agreeing to a refund of money only.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.agree_return_money);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showAgreeReturnAll(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Confirm for agreeing to a full return; it mirrors showAgreeReturnMoney with a different
        // message.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.agree_return_all);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showExitLogin(BaseActivity baseContext, PositiveClickListener positiveClickListener) {


        // Logout confirm. The caller performs the logout in positiveClick.
        CustomDialog dialog = new CustomDialog(baseContext);
        dialog.show();
        dialog.setMessage(R.string.exit_login);
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showChoseReturnTypeRemind(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // CustomDialog2's listener has a single method matching positiveClick, so the caller's
        // listener is passed as a method reference. This dialog has no negative path to forward.
        CustomDialog2 customDialg = new CustomDialog2(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.chose_return_type_remind);
        customDialg.setOnDialogClickListener(positiveClickListener::positiveClick);
    }

    public static void showReturnKKHHelp(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Same CustomDialog2 pattern as showChoseReturnTypeRemind, with the return_kkh_help
        // message.
        CustomDialog2 customDialg = new CustomDialog2(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.return_kkh_help);
        customDialg.setOnDialogClickListener(positiveClickListener::positiveClick);
    }

    public static void showGiveUpReturnMoney(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Same CustomDialog2 pattern, used for giving up a refund; only one callback is available.
        CustomDialog2 customDialg = new CustomDialog2(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.give_up_return_money);
        customDialg.setOnDialogClickListener(positiveClickListener::positiveClick);
    }

    public static void showDisagreeReturnAll(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Same CustomDialog2 pattern, used for refusing a full return.
        CustomDialog2 customDialg = new CustomDialog2(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.disagree_return_all);
        customDialg.setOnDialogClickListener(positiveClickListener::positiveClick);
    }

    public static void showBigPhoto(final Context baseContext, final Bitmap bitmap) {
        // Full-size preview of an in-memory Bitmap. The sibling overload takes a file path
        // instead.
        final BigPicDialog bigPicDialog = new BigPicDialog(baseContext);
        bigPicDialog.show();
        bigPicDialog.setImage(bitmap);
    }

    public static void showBigPhoto(final Context baseContext, final String path) {
        // Path overload of the big-picture preview. The dialog receives the path string, not a
        // decoded bitmap.
        final BigPicDialog bigPicDialog = new BigPicDialog(baseContext);
        bigPicDialog.show();
        bigPicDialog.setImage(path);
    }

    /**
     * 帮助
     *
     * @param message
     */
    public static void showHelpDialog(Activity baseContext, String message, HelpDialog.OnDialogClickListener onDialogClickListener) {
        // Shows a free-text help message. Here the listener is attached before the message is set,
        // the reverse of most helpers, which still both run after show().
        final HelpDialog helpDialog = new HelpDialog(baseContext);
        helpDialog.show();
        helpDialog.setOnDialogClickListener(onDialogClickListener);

        helpDialog.setMessages(message);

    }

    public static void showHelpDialog(Activity baseContext, int messageID, HelpDialog.OnDialogClickListener onDialogClickListener) {
        // Resource-id variant of the help dialog that also takes a click listener.
        final HelpDialog helpDialog = new HelpDialog(baseContext);
        helpDialog.show();
        helpDialog.setOnDialogClickListener(onDialogClickListener);
        helpDialog.setMessages(messageID);
    }

    public static void showHelpDialog(Activity baseContext, int messageID) {
        // Help dialog without any listener, for a plain notice identified by a resource id.
        final HelpDialog helpDialog = new HelpDialog(baseContext);
        helpDialog.show();
        helpDialog.setMessages(messageID);
    }

    public static void showRemindLoginDialog(final BaseActivity baseContext) {
        // Prompts a signed-out user to register or log in. The left button does nothing.
        RegisterCustomDialog dialog = new RegisterCustomDialog(baseContext);
        dialog.show();
        dialog.setMessage(R.string.affirm_register);
        dialog.setOnDialogClickListener(new RegisterCustomDialog.OnDialogClickListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                //去登陆界面
                LoginActivity.newActivity(baseContext);
                // Finishing after starting the login screen removes this activity from the back
                // stack, so leaving login does not return to it.
                ActivityUtil.finishActivity(baseContext);
            }
        });
    }


    public static void showBinding(final BaseActivity baseContext, PositiveClickListener positiveClickListener, NegativeClickListener negativeClickListener) {
        // The left button (switch account) goes to the negative listener and the right button (go
        // bind) to the positive one. Both labels are literal strings set after the message.
        RegisterCustomDialog dialog = new RegisterCustomDialog(baseContext);
        dialog.show();
        dialog.setMessage(R.string.affirm_to_binding);
        dialog.setLeftText("换个账号");
        dialog.setRightText("去绑定");
        dialog.setOnDialogClickListener(new RegisterCustomDialog.OnDialogClickListener() {
            @Override
            public void leftClick() {
                //换个账号
                negativeClickListener.negativeClilck();
            }

            @Override
            public void rightClick() {
                //去绑定
                positiveClickListener.positiveClick();
            }
        });
    }

    public static void showBindingRemind(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Binding prompt. Confirm logs setting_safe_account_bind_confirm and then calls the
        // caller; cancelling the dialog logs setting_safe_account_bind_cancel. The negative
        // button's handler itself logs nothing.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.binding_remind);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                // The hit is sent before the callback, so it is recorded even if the callback
                // throws or finishes the activity.
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_confirm", 0L, "账号安全", "设置_账号安全_账号绑定_确定", null, null);
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
        // This listener runs when the dialog is cancelled, for example by the back key, and that
        // is the only way the cancel hit is recorded.
        customDialg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_cancel", 0L, "账号安全", "设置_账号安全_账号绑定_取消", null, null);
            }
        });


    }

    public static void showEmailBindingRemind(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Same body as showBindingRemind: the same binding_remind message, event ids and labels
        // behind a separate entry point.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.binding_remind);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_confirm", 0L, "账号安全", "设置_账号安全_账号绑定_确定", null, null);
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
        customDialg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_cancel", 0L, "账号安全", "设置_账号安全_账号绑定_取消", null, null);
            }
        });
    }

    public static void showWechatBindingRemind(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Another copy of the binding prompt, with the same message and the same confirm and
        // cancel hits.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.binding_remind);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_confirm", 0L, "账号安全", "设置_账号安全_账号绑定_确定", null, null);
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
        customDialg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_cancel", 0L, "账号安全", "设置_账号安全_账号绑定_取消", null, null);
            }
        });
    }

    public static void showSinaBindingRemind(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Another copy of the binding prompt; its behavior matches showBindingRemind exactly.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.binding_remind);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_confirm", 0L, "账号安全", "设置_账号安全_账号绑定_确定", null, null);
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
        customDialg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_cancel", 0L, "账号安全", "设置_账号安全_账号绑定_取消", null, null);
            }
        });
    }

    public static void showQQBindingRemind(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Binding prompt whose confirm path is identical to the others.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.binding_remind);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_confirm", 0L, "账号安全", "设置_账号安全_账号绑定_确定", null, null);
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
        // Lambda form of the same cancel listener the other binding prompts use as an anonymous
        // class; the behavior is unchanged.
        customDialg.setOnCancelListener(dialog -> {
            PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_cancel", 0L, "账号安全", "设置_账号安全_账号绑定_取消", null, null);
        });
    }

    public static void showWechatUnBindingRemind(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Unbinding prompt. It reuses the bind_confirm and bind_cancel event ids but with
        // unbinding labels, so reports can tell binding from unbinding only by the label.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.dialog_content_unbind_wx);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_confirm", 0L, "账号安全", "设置_账号安全_账号解绑_确定", null, null);
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
        customDialg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_cancel", 0L, "账号安全", "设置_账号安全_账号解绑_取消", null, null);
            }
        });
    }

    public static void showSinaUnBindingRemind(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Same unbinding pattern with its own message resource; the event ids and labels match
        // showWechatUnBindingRemind.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.dialog_content_unbind_sina);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_confirm", 0L, "账号安全", "设置_账号安全_账号解绑_确定", null, null);
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
        customDialg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_cancel", 0L, "账号安全", "设置_账号安全_账号解绑_取消", null, null);
            }
        });
    }

    public static void showQQUnBindingRemind(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        // Same unbinding pattern again, with a lambda cancel listener that logs the unbinding
        // cancel label.
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.dialog_content_unbind_qq);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_confirm", 0L, "账号安全", "设置_账号安全_账号解绑_确定", null, null);
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
        customDialg.setOnCancelListener(dialog -> {
            PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_cancel", 0L, "账号安全", "设置_账号安全_账号解绑_取消", null, null);
        });
    }

    public static void showRegHasFull(Context context) {
        // Default-message overload: it reads reg_has_full_detail from resources and delegates to
        // the String version.
        showRegHasFull(context, context.getString(R.string.reg_has_full_detail));
    }

    public static void showRegHasFull(final Context context, String message) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.show();
        // The positive label is go take a look and the negative label is cancel. Both are literal
        // strings set after the message.
        dialog.setMyMessage(message);

        dialog.setPositiveText("去看看");
        dialog.setNegativeText("取消");
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                // 先弹框再跳转
                if (!InteractionUtil.getInstance().showGoLoginDialog(context)) {
                    // ThemeListActivity opens only when showGoLoginDialog returns false. A true
                    // result ends this click with no navigation.
                    ThemeListActivity.newActivity(context);
                }
            }

            @Override
            public void negativeClick() {
                // The negative button dismisses explicitly and has no caller callback.
                dialog.dismiss();
            }
        });
    }

    /**
     * 不需要跳转
     */
    public static void themeDetailDialog(final Context context, String message) {
        // Single-button notice with no listener, so its only effect is to show message until it is
        // closed.
        final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
        dialog.show();
        dialog.setMyMessage(message);
    }

    public static void showRegHasFullAndFinishActivity(final Activity context) {
        final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
        dialog.show();
        dialog.setMessage(R.string.reg_has_full_detail);
        // The single button finishes the passed activity, so this helper needs an Activity rather
        // than a Context.
        dialog.setOnDialogClickListener(() -> {
                    context.finish();
                }
        );
    }

    public static void showSubmitSuccessDialog(BaseActivity baseContext, int regMore) {
        final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(baseContext);
        dialog.show();
        // %d takes regMore directly. For example, 3 yields a message saying registration succeeded
        // and 3 more items can be ticked today.
        dialog.setMessage(String.format("报名成功，今天您还可以勾选%d个宝贝继续参与噢。", regMore));
    }

    public static void showHasReged(Context context) {
        final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
        dialog.show();
        // Fixed literal notice that the item is already registered today, with no listener.
        dialog.setMyMessage("宝贝今日已报名，看看其他的吧～");
    }

    public static void showIsLate(BaseActivity baseContext) {
        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        // Resource-based single-button notice for joining too late.
        customDialg.setMessage(R.string.no_join);
    }

    public static void showMarketDialog(final Context baseContext) {
        // The rating prompt appears only while an instance of HeartDetailActivity is registered
        // with ActivityController. Otherwise the call does nothing and the launch count stays
        // unchanged.
        if (ActivityController.getInstance().getActivity(HeartDetailActivity.class.getName()) != null) {
            final ShowMarketDialog showMarketDialog = new ShowMarketDialog(baseContext);
            showMarketDialog.show();
            // Touching outside does not close this prompt, so the user has to press a button or
            // use the back key.
            showMarketDialog.setCanceledOnTouchOutside(false);
            // Every display adds one to the stored launch count, for example 4 becomes 5,
            // whichever button is pressed later.
            PreferenceUtils.getInstance().setLaunchCount(PreferenceUtils.getInstance().getLaunchCount() + 1);
            showMarketDialog.setOnShowMarketDialogListener(new ShowMarketDialog.ShowMarketDialogListener() {
                @Override
                public void onClickPositiveButton() {
                    // The store is opened first and the prompt dismissed afterwards. The negative
                    // handler is empty.
                    toMarket(baseContext);
                    showMarketDialog.dismiss();
                }

                @Override
                public void onClickNegativeButton() {

                }
            });
        }
    }

    public static void showMarketDialogNoLogin(final Context baseContext) {
        final ShowMarketDialog showMarketDialog = new ShowMarketDialog(baseContext);
        showMarketDialog.show();
        // Same prompt without the HeartDetailActivity check; it also calls goneShit() on the
        // dialog right after show().
        showMarketDialog.goneShit();
        showMarketDialog.setCanceledOnTouchOutside(false);
        // As in showMarketDialog, the launch count goes up by one on every display.
        PreferenceUtils.getInstance().setLaunchCount(PreferenceUtils.getInstance().getLaunchCount() + 1);
        showMarketDialog.setOnShowMarketDialogListener(new ShowMarketDialog.ShowMarketDialogListener() {
            @Override
            public void onClickPositiveButton() {
                toMarket(baseContext);
                showMarketDialog.dismiss();
            }

            @Override
            public void onClickNegativeButton() {

            }
        });
    }

    /**
     * Looks up installed app-market activities and opens this app's store page in the first
     * preferred market found. If none is found, it uses a generic market: URI. Any exception along
     * the way falls back to WBWebView.
     */
    private static void toMarket(final Context baseContext) {
        try {
            List<String> packageNameList = new ArrayList<String>();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_MARKET);
            // queryIntentActivities lists every activity that handles ACTION_MAIN with
            // CATEGORY_APP_MARKET. A package may appear more than once, which is harmless because
            // the list is only checked with contains().
            List<ResolveInfo> infos = baseContext.getPackageManager()
                    .queryIntentActivities(intent, 0);
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                ResolveInfo resolveInfo = infos.get(i);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String packageName = activityInfo.packageName;
                packageNameList.add(packageName);
            }
            // The packages are checked in a fixed order and the first match wins. If the second
            // and fourth listed packages are both installed, the second is used.
            if (packageNameList.contains("com.qihoo.appstore")) { // 360市场
                goMarket(baseContext, "com.qihoo.appstore");
            } else if (packageNameList.contains("com.tencent.android.qqdownloader")) { // 应用宝
                goMarket(baseContext, "com.tencent.android.qqdownloader");
            } else if (packageNameList.contains("com.baidu.appsearch")) { // 百度市场
                goMarket(baseContext, "com.baidu.appsearch");
            } else if (packageNameList.contains("com.hiapk.marketpho")) { // 安卓市场
                goMarket(baseContext, "com.hiapk.marketpho");
            } else if (packageNameList.contains("com.wandoujia.phoenix2")) { // 豌豆荚
                goMarket(baseContext, "com.wandoujia.phoenix2");
            } else {
                Uri uri = Uri.parse("market://details?id=com.zenvoro.kkh");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseContext.startActivity(it);
            }
        } catch (Exception e) {
            // An ActivityNotFoundException when nothing can open the URI, or any other failure in
            // the lookup or launch, lands here and opens WBWebView instead.
            WBWebView.newActivity(baseContext);
        }

    }

    /**
     * 信息提示框 可传不同的信息
     *
     * @param baseContext
     * @param help
     */
    public static void showRemindToWBDialog(final Context baseContext, int help) {
        // Same as the resource-id showHelpDialog without a listener, but it accepts any Context
        // instead of an Activity.
        final HelpDialog helpDialog = new HelpDialog(baseContext);
        helpDialog.show();
        helpDialog.setMessages(help);
    }

    /**
     * 转到应用程序商店应用详情界面
     *
     * @param activity
     * @param marketPkg 应用市场包名
     */
    private static void goMarket(Context activity, String marketPkg) {
        // Builds the same details URI as the generic fallback, but setPackage pins it to marketPkg
        // so only that market app may handle it. No NEW_TASK flag is added here.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.parse("market://details?id=com.zenvoro.kkh");
        intent.setData(uri);
        intent.setPackage(marketPkg);
        // If marketPkg cannot handle the URI, startActivity throws, and toMarket's catch opens
        // WBWebView instead.
        activity.startActivity(intent);
    }

    public static void showAwardDialog(final BaseActivity baseContext, String awardTip) {
        // The award tip shows until the user picks don't remind again. That choice stores true,
        // and once the flag is true later calls return without showing anything.
        boolean isShow = PreferenceUtils.getInstance().getHasAward();
        if (!isShow) {
            final CustomDialog dialog = new CustomDialog(baseContext);
            dialog.show();
            dialog.setMyMessage(awardTip);
            dialog.setPositiveText("知道了");
            dialog.setNegativeText("不再提醒");
            dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
                // The positive button (got it) stores nothing, so the same tip appears again on
                // the next call.
                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {
                    PreferenceUtils.getInstance().setHasAward(true);
                }
            });
        }
    }

    public static void showBindingPhone(final Activity mActivity) {
        // Asks the user to bind a phone number to protect the coin balance; the positive label is
        // bind now and the negative label is cancel.
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.show();
        dialog.setMyMessage("为了保障您账号内空空币的的安全， 请先绑定手机号");
        dialog.setPositiveText("立即绑定");
        dialog.setNegativeText("取消");
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                // mActivity is cast to BaseActivity here, so passing any other Activity throws a
                // ClassCastException only when this button is pressed.
                PhoneBindingActivityByLuckMoney.newActivity((BaseActivity) mActivity);
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /**
     * 注册时弹出框提示昵称含有特殊字符
     *
     * @param baseContext
     */
    public static void showRegisterDialogForName(BaseActivity baseContext) {
        // Registration notice that the nickname contains special characters, shown with its
        // literal text on CustomRegisterDialog.
        CustomRegisterDialog customDialg = new CustomRegisterDialog(baseContext);
        customDialg.show();
        customDialg.setMyMessage("昵称含有特殊字符");
    }


    public static void showWishShareDialog(BaseActivity baseContext, String msg) {
        // Single-button notice showing the caller's runtime text msg.
        CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        customDialg.setMyMessage(msg);
    }

    public static void showCantChangeNickNameDialog(BaseActivity baseContext) {
        CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.cant_change_nickname);
    }

    public static void showPriceRemind(BaseActivity baseContext) {
        // setTitle receives the i_konw resource, a different id from the i_know used by the
        // PermissionDialog helpers.
        CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.price_remind);
        customDialg.setTitle(R.string.i_konw);
    }

    /**
     * Confirms abandoning a publish. Positive clears the shared publish state and finishes
     * baseActivity; negative only dismisses.
     */
    public static void showCancleAddDialog(final BaseActivity baseActivity, final int eventId, String message) {
        final CustomDialog dialog = new CustomDialog(baseActivity);
        dialog.show();
        dialog.setMyMessage(message);
        dialog.setPositiveText("确定");
        dialog.setNegativeText("取消");
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                // The camera draft is cleared only when eventId is at most 0: 0 clears it, while
                // 12 keeps it. The static Bimp lists and categoryId are reset in both cases, so
                // every screen reading them sees the emptied state.
                if (eventId <= 0) {
                    CameraDraftManager.clearCameraDraft();
                }
                //清空临时存储图片集合和相机拍摄照片路径
                Bimp.tempSelectBitmap.clear();
                Bimp.cameraAndAlbumPhotoPaths.clear();
                //清空当前发布的宝贝类型id
                PublishActivity.categoryId = -1;
                //关闭当前界面
                baseActivity.finish();
            }

            @Override
            public void negativeClick() {
                dialog.dismiss();

            }
        });

    }

    public static void showIngIncomeTip(Context context) {
        // This constructor takes the button label directly, here the literal OK text, instead of
        // the dialog's default label.
        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(context, "确定");
        customDialg.show();
        customDialg.setMessage(R.string.income_ing_dialog);
    }

    public static void showCantPublish(Activity mActivity) {

        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(mActivity);
        customDialg.show();
        // Resource-based single-button notice that publishing is not allowed.
        customDialg.setMessage(R.string.not_publish);
    }

    public static void showSensitiveWords(Activity mActivity, String msg) {

        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(mActivity);
        customDialg.show();
        // setMessageString is given the caller's runtime text, which carries the sensitive-word
        // message.
        customDialg.setMessageString(msg);
    }

    /**
     * Shows the same not_publish message as showCantPublish through the same dialog type.
     */
    public static void show(Activity mActivity) {

        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(mActivity);
        customDialg.show();
        customDialg.setMessage(R.string.not_publish);
    }

    public static void showCantEdit(Activity baseContext) {
        // Uses CustomSingleButtonDialog2 rather than CustomSingleButtonDialog; like the others in
        // this group, it attaches no listener.
        final CustomSingleButtonDialog2 customDialg = new CustomSingleButtonDialog2(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.not_edit);
    }

    public static void showCanNotEditSellOut(Activity baseContext) {
        final CustomSingleButtonDialog2 customDialg = new CustomSingleButtonDialog2(baseContext);
        customDialg.show();
        // Notice that a sold-out item cannot be edited, on the second single-button dialog type.
        customDialg.setMessage(R.string.can_not_edit_sell_out);
    }

    public static void showCommentRemind(Activity baseContext) {
        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.you_can_only_reply_this);
        // Reply-restriction notice whose title also uses the i_konw resource.
        customDialg.setTitle(R.string.i_konw);
    }

    public static void showCantDelete(Activity baseContext) {
        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        // The delete-refusal notices that follow differ only in their message resource.
        customDialg.setMessage(R.string.could_not_delete);
    }

    public static void showCantDeleteBeat(Activity baseContext) {
        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.could_not_delete_beat);
    }

    public static void showCantNotDeleteSellOut(Activity baseContext) {
        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.could_not_delete_sell_out);
    }

    public static void showCantDeleteProduct(Activity baseContext) {
        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.could_not_delete_product);

    }

    public static void showRemmindWaitHandle(Activity mActivity) {

        // The local name refers to an email dialog, but the dialog only shows the
        // remind_wait_handle message.
        final CustomSingleButtonDialog inputEmailDialog = new CustomSingleButtonDialog(mActivity);
        inputEmailDialog.show();
        inputEmailDialog.setMessage(R.string.remind_wait_handle);
    }

    public static void showTakeMoney(Activity mActivity) {
        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(mActivity);
        customDialg.show();
        // Single-button notice about taking money out.
        customDialg.setMessage(R.string.take_money);
    }

    public static void showReturnRemain(Activity baseContext) {
        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();

        customDialg.setMessage(R.string.return_remain);
    }

    public static void showMsg(Context context, String msg) {
        // A null context returns quietly without showing anything.
        if (null == context) {
            return;
        }
        // Any exception from building or showing the dialog, for example when the host window is
        // no longer valid, is caught and printed instead of crashing the caller.
        try {
            final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(context);
            customDialg.show();

            customDialg.setMyMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSendEmail(Activity baseContext) {
        final CustomSingleButtonDialog inputEmailDialog = new CustomSingleButtonDialog(baseContext);
        inputEmailDialog.show();
        // Single-button notice that an email was sent, from a resource.
        inputEmailDialog.setMessage(R.string.send_email);

    }

    public static void showNewVersion(Activity baseContext) {
        final CustomSingleButtonDialog2 customDialg = new CustomSingleButtonDialog2(baseContext);
        customDialg.show();
        // Notice about a new version. It has no action attached; showUpgrade is the helper that
        // carries a callback.
        customDialg.setMessage(R.string.new_version);

    }

    public static void showNotHaveWifi(Activity baseContext) {
        final CustomSingleButtonDialog2 customDialg = new CustomSingleButtonDialog2(baseContext);
        customDialg.show();
        // No-Wi-Fi notice on the second single-button dialog type.
        customDialg.setMessage(R.string.not_have_wifi);

    }

    public static void showTimeOut(Activity baseContext) {
        final CustomSingleButtonDialog2 customDialg = new CustomSingleButtonDialog2(baseContext);
        customDialg.show();
        // Notice shown for a failure (the failure string), used by the timeout helper.
        customDialg.setMessage(R.string.failure);
    }

    public static void showCantPraise(Activity baseContext) {
        final CustomSingleButtonDialog2 customDialg = new CustomSingleButtonDialog2(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.dot_prise);
    }

    public static void showCantDelete2(Activity baseContext) {
        final CustomSingleButtonDialog2 customDialg = new CustomSingleButtonDialog2(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.could_not_delete2);
    }

    public static void showDelayOrder(Activity baseContext) {
        final CustomSingleButtonDialog2 customSingleButtonDialog2 = new CustomSingleButtonDialog2(baseContext);
        customSingleButtonDialog2.show();
        // Notice about a delayed order, on the second single-button dialog type.
        customSingleButtonDialog2.setMessage(R.string.delay_order);
    }

    public static void showBlackList(Activity baseContext) {

        final CustomSingleButtonDialog customDialg = new CustomSingleButtonDialog(baseContext);
        customDialg.show();
        // Notice that the user is on a blacklist, on the first single-button dialog type.
        customDialg.setMessage(R.string.dialog_content_black_list);
    }

    public static void showDeleteDialog(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        // Confirm for deleting an address; the deletion happens in the caller's positiveClick.
        customDialg.setMessage(R.string.affirm_delete_address);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    public static void showClearCatchDlg(BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(R.string.clear_img_catch);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                // Here the caller's callback runs before the setting_clear_comfirm hit, the
                // reverse of the binding prompts, so a callback that throws skips the hit.
                positiveClickListener.positiveClick();
                PhoneUtils.KKHCustomHitBuilder("setting_clear_comfirm", 0L, "设置－清理缓存", "设置_清理缓存_确认", null, null);
            }

            @Override
            public void negativeClick() {

            }
        });
        // Cancelling the dialog logs setting_clear_cancel; the negative button itself logs
        // nothing.
        customDialg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneUtils.KKHCustomHitBuilder("setting_clear_cancel", 0L, "设置－清理缓存", "设置_清理缓存_取消", null, null);
            }
        });
    }

    public static void showUpgrade(final Context context, boolean isMustUpgrade, String msg, PositiveClickListener positiveClickListener) {
        // Upgrade prompt on CustomDialogForUpgrade styled with R.style.Dialog, showing msg as
        // runtime text.
        CustomDialogForUpgrade customDialog = new CustomDialogForUpgrade(context, R.style.Dialog);
        customDialog.show();
        customDialog.setMyMessage(msg);

        customDialog.setOnDialogClickListener(new CustomDialogForUpgrade.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
        // isMustUpgrade is handed to the dialog after the listener is attached, and the dialog
        // itself decides what a forced upgrade changes.
        customDialog.setIfForceUpgrade(isMustUpgrade);

        // setCancelable(false) blocks dismissal by the back key and by outside touches, so only
        // the dialog's own buttons can close it.
        customDialog.setCancelable(false);
    }

    public static void showAutoLikeDialog(final Activity context) {
        final CustomSingleButtonDialog2 customDialg = new CustomSingleButtonDialog2(context);
        customDialg.show();
        // Single-button notice for the auto-like feature.
        customDialg.setMessage(R.string.auto_like);
    }

    /**
     * Fully parameterized confirm. The message and both button labels are resource ids resolved
     * with getString, cancel controls outside-touch dismissal, and both buttons are forwarded.
     */
    public static void showCustomDialog(final Context baseContext, int message, int positiveStr, int negativeStr, PositiveClickListener positiveClickListener, final NegativeClickListener negativeClickListener, boolean cancel) {
        final CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(message);
        customDialg.setPositiveText(baseContext.getString(positiveStr));
        customDialg.setNegativeText(baseContext.getString(negativeStr));
        // Passing false keeps the dialog open when the user touches outside it; this call does not
        // change back-key cancellation.
        customDialg.setCanceledOnTouchOutside(cancel);

        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {
                negativeClickListener.negativeClilck();
            }
        });
    }

    public static void showCustomDialog(final Context baseContext, int message, PositiveClickListener positiveClickListener, final NegativeClickListener negativeClickListener, boolean cancle) {
        // Fills in the common positive and negative labels and delegates to the seven-argument
        // overload.
        showCustomDialog(baseContext, message, R.string.dialog_btn_pos_common, R.string.dialog_btn_ng_common, positiveClickListener, negativeClickListener, cancle);
    }

    /**
     * BaseActivity overload with no label or outside-touch settings. Whatever the message, its
     * cancel listener logs the account-binding cancel hit, so every caller of this overload
     * records that hit on cancel.
     */
    public static void showCustomDialog(final BaseActivity baseContext, int message, PositiveClickListener positiveClickListener, final NegativeClickListener negativeClickListener) {
        final CustomDialog customDialg = new CustomDialog(baseContext);
        customDialg.show();
        customDialg.setMessage(message);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {
                negativeClickListener.negativeClilck();
            }
        });

        customDialg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PhoneUtils.KKHCustomHitBuilder("setting_safe_account_bind_cancel", 0L, "账号安全", "设置_账号安全_账号绑定_取消", null, null);
            }
        });
    }

    public static void showDeleteDialogById(int model, BaseActivity baseContext, PositiveClickListener positiveClickListener) {

        // Resolves the string resource and delegates to the String overload.
        showDeleteDialogById(baseContext.getString(model), baseContext, positiveClickListener);
    }


    public static void showDeleteDialogById(String message, final BaseActivity baseContext, PositiveClickListener positiveClickListener) {
        final CustomDialog customDialg = new CustomDialog(baseContext);
        // The message is logged at error level through LogUtils before the dialog is shown.
        LogUtils.e(message);
        customDialg.show();
        customDialg.setMyMessage(message);
        customDialg.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /**
     * Payment-failure prompt that warns the order may be cancelled if not paid within 30 minutes.
     * Its labels are continue paying and later.
     */
    public static void showPayFail(Context context, PositiveClickListener positiveClickListener, final NegativeClickListener negativeClickListener) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setMyMessage("支付失败，请在30分钟内完成支付，以免订单自动取消");
        dialog.setPositiveText("继续支付");
        dialog.setNegativeText("稍后再说");
        dialog.setOnDialogClickListener(new CustomDialog.OnDialogClickListener() {
            @Override
            public void positiveClick() {
                positiveClickListener.positiveClick();
            }

            @Override
            public void negativeClick() {
                // Negative dismisses first and then calls back; positive only calls back and
                // leaves closing to the dialog.
                dialog.dismiss();
                negativeClickListener.negativeClilck();
            }
        });
    }

    public static void showWxInstall(final Context context) {
        // Notice that the required messaging app is not installed, from dialog_content_wx_install;
        // it has no listener.
        final CustomSingleButtonDialog inputEmailDialog = new CustomSingleButtonDialog(context);
        inputEmailDialog.show();
        inputEmailDialog.setMessage(R.string.dialog_content_wx_install);
    }
}
