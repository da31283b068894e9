/*
 * Bottom-anchored share sheet that sends the fixed SHARE_URL, with the share_title_tip and
 * share_description_tip strings, to WeChat, WeChat Moments, QQ or Qzone, or copies it to the
 * clipboard. Each of these choices is logged with ClickTracker. getLayoutRes names the layout,
 * initView looks up the six rows, and initListener wires them to onClick. Share rows leave the
 * dialog open; only the tv_dis row dismisses it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baseframe.ui.dialog.BaseDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.share.QQShareHelper;
import com.valrevan.immediateposition.ui.widget.share.WeChatShareHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareDialog extends BaseDialog implements View.OnClickListener{

    /**
     * The one address shared by every share row and copied by the copy row.
     */
    private static final String SHARE_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.valrevan.immediateposition";
    private final FragmentActivity activity;
    private LinearLayout llWeiXin;
    private LinearLayout llCircleFriend;
    private LinearLayout llQq;
    private LinearLayout llQqSpace;
    private LinearLayout llCopy;
    private TextView tvCancel;

    public ShareDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share;
    }

    @Override
    public void initData() {

    }

    /**
     * Every field used here is assigned in initView, so that hook must have run first or these
     * calls hit null.
     */
    @Override
    public void initListener() {
        llWeiXin.setOnClickListener(this);
        llCircleFriend.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llQqSpace.setOnClickListener(this);
        llCopy.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void initView() {
        llWeiXin = findViewById(R.id.ll_weixin);
        llCircleFriend = findViewById(R.id.ll_circle_friend);
        llQq = findViewById(R.id.ll_qq);
        llQqSpace = findViewById(R.id.ll_qq_space);
        llCopy = findViewById(R.id.ll_copy);
        // tv_dis is the cancel row, the same id that onClick checks for dismiss.
        tvCancel = findViewById(R.id.tv_dis);
    }

    /**
     * Runs after the base settings so that bottom gravity, full width and a transparent window
     * background take effect, which makes the dialog a bottom sheet drawn by its layout.
     */
    @Override
    public void setWindowManager() {
        super.setWindowManager();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ll_weixin == id) {
            // The chat share first checks that the com.tencent.mm package is installed and shows
            // no_wechat_tip when it is not; the click is tracked either way.
            if(AddressResolver.isPackageInstalled(getContext(),"com.tencent.mm")){
                new WeChatShareHelper(activity).shareWebpage(SHARE_URL, StringUtils.getString(R.string.share_title_tip), StringUtils.getString(R.string.share_description_tip),0);
            }
            else{
                ToastUtils.showShort(R.string.no_wechat_tip);
            }
            ClickTracker.instance.trackClick("profile_appshare_wechat_tap");
        } else if (R.id.ll_circle_friend == id) {
            // The Moments row calls the same helper with last argument 1 instead of 0 and makes no
            // install check.
            new WeChatShareHelper(activity).shareWebpage(SHARE_URL, StringUtils.getString(R.string.share_title_tip), StringUtils.getString(R.string.share_description_tip),1);
            ClickTracker.instance.trackClick("profile_appshare_wechatmoments_tap");
        } else if (R.id.ll_qq == id) {
            // Both QQ rows pass title, description, then link, whereas the WeChat helper takes the
            // link first.
            new QQShareHelper(activity).shareImageToQQ(StringUtils.getString(R.string.share_title_tip), StringUtils.getString(R.string.share_description_tip), SHARE_URL);
            ClickTracker.instance.trackClick("profile_appshare_qq_tap");
        } else if (R.id.ll_qq_space == id) {
            new QQShareHelper(activity).shareToQzone(StringUtils.getString(R.string.share_title_tip), StringUtils.getString(R.string.share_description_tip), SHARE_URL);
            ClickTracker.instance.trackClick("profile_appshare_qzone_tap");
        } else if (R.id.ll_copy == id) {
            // Copies the link text only; this class shows no toast for the copy.
            TextHelper.copyToClipboard(activity, SHARE_URL);
            ClickTracker.instance.trackClick("profile_appshare_copy_tap");
        } else if (R.id.tv_dis == id) {
            dismiss();
        }
        // Runs for every tap, after the row's own ClickTracker event.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
