/*
 * Shows one tips dialog, with no cancel button, on whatever activity is on top, keyed by a single
 * fragment tag so only one shows at a time. A new dialog is made when none exists or the shared
 * one is already added; otherwise the last instance is reused with the new content. If a showing
 * dialog already holds the tag the call is dropped, and a stale fragment under the tag is removed
 * first. Any exception, including a top activity that is not a FragmentActivity, is only logged.
 */
package com.valrevan.immediateposition.ui.dialogfragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;

/**
 * 通用的提示弹窗
 */
public class GlobalHintDialogHelper {

    /**
     * Shared instance reused across calls while it is not added to any activity; it keeps the
     * title and content of the last call.
     */
    private static CommonHintDialog hintDialog;

    public static void showHintDialog(String content) {
        try {
            if (hintDialog == null || hintDialog.isAdded()) {
                hintDialog = new CommonHintDialog();
                hintDialog.hideCancelButton();
            }
            hintDialog.setTitleAndContent(StringUtils.getString(R.string.tips), content);
            FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
            if (activity == null) {
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag("GLOBAL_DIALOG_FRAGMENT");
            if (fragment != null) {
                if (fragment instanceof CommonHintDialog && ((CommonHintDialog) fragment).getDialog() != null && ((CommonHintDialog) fragment).getDialog().isShowing()) {
                    return;
                } else {
                    // commitNow frees the tag synchronously, so showNow below cannot find the old
                    // fragment again.
                    fm.beginTransaction().remove(fragment).commitNow();
                }
            }
            hintDialog.showNow(activity.getSupportFragmentManager(), "GLOBAL_DIALOG_FRAGMENT");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

}
