/*
 * Runs the "me" screen: it shows or hides the quit row depending on whether Glob.token is null
 * when the view is created, and routes taps to other screens through Router. Taps on the setting,
 * profile and alert entries open the "login" route when the token is empty and their own route
 * otherwise. The quit row opens a confirmation dialog whose confirm action removes stored
 * preferences, posts TAG_LOGGED_OUT through Nostalgia and clears the shared Glob state.
 */
package com.valrevan.immediateposition.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chenenyu.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.dorvilia.nostalgia.core.Nostalgia;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseFragment;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

/**
 * 我
 */
public class MeFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView, so it is null before the view exists; loggedInDo and
     * loggedOutDo check for that.
     */
    @BindView(R.id.layout_quit)
    LinearLayout layoutQuit;
    /**
     * Set in onCreateView and released in onDestroyView, which assumes onCreateView already ran.
     */
    Unbinder unbinder;

    public MeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frargment_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Visibility is decided once per view creation; the public loggedInDo and loggedOutDo can
        // be called again later to update it.
        if (Glob.token == null) {
            loggedOutDo();
        } else {
            loggedInDo();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.menu.menu_me_on_click_3, R.menu.menu_me_on_click_2, R.menu.menu_me_on_click_4, R.menu.menu_me_on_click_5, R.menu.menu_me_on_click_6, R.menu.menu_me_on_click_7, R.menu.menu_me_on_click, R.menu.menu_me_on_click_8,
            R.menu.menu_me, R.menu.menu_me_2})
    public void onViewClicked(View view) {
        // Only "about" opens without a token; "login" is opened in place of the other targets
        // while the token is empty.
        switch (view.getId()) {
            case R.id.layout_setting:
                if (TextUtils.isEmpty(Glob.token)) {
                    Router.build("login").go(this);
                } else {
                    Router.build("setting").go(this);
                }
                break;
            case R.id.image_avatar:
            case R.id.text_my_info:
                if (TextUtils.isEmpty(Glob.token)) {
                    Router.build("login").go(this);
                } else {
                    Router.build("personal").go(this);
                }
                break;
            case R.id.layout_alert:
                if (TextUtils.isEmpty(Glob.token)) {
                    Router.build("login").go(this);
                } else {
                    Router.build("alert").go(this);
                }
                break;
            case R.id.layout_about:
                Router.build("about").go(this);
                break;
            case R.id.layout_quit:
                showQuitDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Confirming with the box unchecked removes only the token and keeps the stored name and
     * password; confirming with it checked removes all three.
     */
    private void showQuitDialog() {
        QMUIDialog.CheckBoxMessageDialogBuilder builder = new QMUIDialog.CheckBoxMessageDialogBuilder(getActivity());
        builder.setTitle("退出后是否删除账号信息?")
                .setMessage("删除账号信息")
                .setChecked(false)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("退出", (dialog, index) -> {
                    // The box starts unchecked because of setChecked(false), so credentials are
                    // kept unless the user ticks it.
                    if (builder.isChecked()) {
                        SharedPrefsHelper.removePref("SP_NAME");
                        SharedPrefsHelper.removePref("SP_PASSWORD");
                    }
                    SharedPrefsHelper.removePref("SP_TOKEN");
                    Nostalgia.post("TAG_LOGGED_OUT");
                    Glob.statuses.clear();
                    // With the token null, later taps on setting, profile or alert open the login
                    // route.
                    Glob.token = null;
                    Glob.groups.clear();
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * Removes all three preferences regardless of any checkbox and posts the same tag, but leaves
     * Glob.token, statuses and groups untouched.
     */
    private void quit() {
        SharedPrefsHelper.removePref("SP_NAME");
        SharedPrefsHelper.removePref("SP_PASSWORD");
        SharedPrefsHelper.removePref("SP_TOKEN");
        Nostalgia.post("TAG_LOGGED_OUT");
    }

    /**
     * Shows the quit row; does nothing when the view is not bound.
     */
    public void loggedInDo() {
        if (layoutQuit != null)
            layoutQuit.setVisibility(View.VISIBLE);
    }

    public void loggedOutDo() {
        if (layoutQuit != null)
            layoutQuit.setVisibility(View.GONE);
    }
}
