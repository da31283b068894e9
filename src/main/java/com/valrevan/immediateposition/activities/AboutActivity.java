/*
 * Shows an about screen with a back button, the installed version name and an update row. On
 * creation it binds views, reads the version from the package manager into the version row, and
 * builds the UpdateManager. A click on the update row later calls that UpdateManager with the
 * version-check request from positionService.
 */
package com.valrevan.immediateposition.activities;

import android.content.pm.PackageInfo;
import android.os.Bundle;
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
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.update.UpdateManager;

/**
 * 关于界面
 */
@Route("about")
public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.layout_version)
    LinearLayout layoutVersion;
    @BindView(R.id.layout_release_date)
    LinearLayout layoutReleaseDate;
    private UpdateManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        Router.initialize(this);
        // Looking up this app's own package is expected to succeed. If it throws, the trace is
        // printed and the version row keeps its layout text. A null versionName would show as the
        // text null through String.valueOf.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            setLayoutContent(layoutVersion, String.valueOf(packageInfo.versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateManager = new UpdateManager();
        initTopBar();
    }

    private void initTopBar() {

        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        topbar.setTitle("关于");
    }

    /**
     * Sets the text of every direct child tagged "content". Such children must be TextViews or the
     * cast fails, and nested views are not searched.
     */
    private void setLayoutContent(ViewGroup layout, String content) {
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {

            View view = layout.getChildAt(i);
            if ("content".equals(view.getTag())) {
                ((TextView) view).setText(content);
            }
        }
    }

    @OnClick({R.menu.menu_about_on_click, R.menu.menu_about_on_click_2, R.menu.menu_about_on_click_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.layout_update:
                updateManager.checkNewVersion(positionService.checkNewVersion(), this, false);
                break;
            default:
                break;

        }
    }
}
