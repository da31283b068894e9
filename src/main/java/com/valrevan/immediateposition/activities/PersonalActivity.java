/*
 * Shows the signed-in user's profile screen, reached through the "personal" route. onCreate binds
 * the row views, then fills the name and account rows from Glob.user through setLayoutContent,
 * which writes into any child of a row tagged "content". Tapping the password row opens the
 * "user/modifyPassword" route; the other rows take taps but do nothing.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;

@Route("personal")
public class PersonalActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.layout_avatar)
    LinearLayout layoutAvatar;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.layout_account)
    LinearLayout layoutAccount;
    @BindView(R.id.layout_modify_password)
    LinearLayout layoutModifyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
        Router.injectParams(this);

        // With no user there is nothing to show, so the screen closes before any row or the top
        // bar is touched.
        if (Glob.user == null) {
            finish();
        } else {
            setLayoutContent(layoutName, Glob.user.name);
            setLayoutContent(layoutAccount, Glob.user.userName);
            initTopBar();
        }
    }

    private void initTopBar() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        topbar.setTitle("我的信息");
    }

    /**
     * One handler serves all four rows and branches on the id of the clicked view.
     */
    @OnClick({R.id.layout_modify_password, R.id.layout_avatar, R.id.layout_name, R.id.layout_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_modify_password:
                Router.build("user/modifyPassword").go(this);
                break;
            case R.id.layout_avatar:
                break;
            case R.id.layout_name:
                break;
            case R.id.layout_account:
                break;
        }
    }


    /**
     * Only the row's direct children are searched, and the loop stops at the first SwitchCompat,
     * so a second switch in the same row is never changed. A row with no switch is left as it is.
     */
    private void setLayoutSwitch(ViewGroup layout, boolean switchStatus) {
        int size = layout.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = layout.getChildAt(i);
            if (view instanceof SwitchCompat) {
                ((SwitchCompat) view).setChecked(switchStatus);
                break;
            }
        }
    }

    /**
     * Unlike the setter, a row with no SwitchCompat among its direct children is an error and
     * throws.
     */
    private boolean getLayoutSwitch(ViewGroup layout) {
        int size = layout.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = layout.getChildAt(i);
            if (view instanceof SwitchCompat) {
                return ((SwitchCompat) view).isChecked();
            }
        }
        throw new RuntimeException("contain no SwitchCompat");
    }

    /**
     * Every direct child tagged "content" is written, not only the first. Such a child must be a
     * TextView or the cast throws ClassCastException. Children with no tag are skipped.
     */
    private void setLayoutContent(ViewGroup layout, String content) {
        int size = layout.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = layout.getChildAt(i);
            if (view.getTag() != null && TextUtils.equals("content", view.getTag().toString())) {
                ((TextView) view).setText(content);
            }
        }
    }

}
