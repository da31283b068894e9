/*
 * Binds GroupManagementChooseActivity's view fields by id and attaches the listeners that call its
 * onViewClicked and onSearch handlers. The constructor looks up each view, throwing if it is
 * absent or of the wrong type. It also keeps the four clickable views and the search field so
 * unbind can detach their listeners. unbind nulls every bound field and reference, and it may run
 * only once.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class GroupManagementChooseActivity_ViewBinding implements Unbinder {
  /**
   * Keeps a reference to the activity until unbind, so the listeners below can reach its handlers.
   */
  private GroupManagementChooseActivity target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View textTabAllView;

  private View textTabOnlineView;

  private View textTabOfflineView;

  private View etSearchView;

  private View llSortView;

  @UiThread
  public GroupManagementChooseActivity_ViewBinding(final GroupManagementChooseActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.choose_car_expandable = Utils.findRequiredViewAsType(source, R.id.choose_car_expandable, "field 'choose_car_expandable'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.text_tab_all, "field 'text_tab_all' and method 'onViewClicked'");
    target.text_tab_all = Utils.castView(view, R.id.text_tab_all, "field 'text_tab_all'", TextView.class);
    textTabAllView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread resets it, so a fast
    // double tap on a tab runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_tab_online, "field 'text_tab_online' and method 'onViewClicked'");
    target.text_tab_online = Utils.castView(view, R.id.text_tab_online, "field 'text_tab_online'", TextView.class);
    textTabOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_tab_offline, "field 'text_tab_offline' and method 'onViewClicked'");
    target.text_tab_offline = Utils.castView(view, R.id.text_tab_offline, "field 'text_tab_offline'", TextView.class);
    textTabOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The unusable tab is bound as a field but gets no click listener, unlike the other three
    // tabs.
    target.text_tab_unuse = Utils.findRequiredViewAsType(source, R.id.text_tab_unuse, "field 'text_tab_unuse'", TextView.class);
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
    target.iv_customer_chose = Utils.findRequiredViewAsType(source, R.id.iv_customer_chose, "field 'iv_customer_chose'", ImageView.class);
    target.iv_close_search = Utils.findRequiredViewAsType(source, R.id.iv_close_search, "field 'iv_close_search'", ImageView.class);
    target.iv_scan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onSearch'");
    target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
    etSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onSearch(textView, actionId, event);
      }
    });
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tvTextSort = Utils.findRequiredViewAsType(source, R.id.tv_text_sort, "field 'tvTextSort'", TextView.class);
    // The sort container shares onViewClicked with the tabs, and the handler tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    llSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagementChooseActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.backIv = null;
    target.tv_confirm = null;
    target.choose_car_expandable = null;
    target.text_tab_all = null;
    target.text_tab_online = null;
    target.text_tab_offline = null;
    target.text_tab_unuse = null;
    target.view_status = null;
    target.iv_customer_chose = null;
    target.iv_close_search = null;
    target.iv_scan = null;
    target.et_search = null;
    target.ivSort = null;
    target.tvTextSort = null;
    target.llSort = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // at the activity.
    textTabAllView.setOnClickListener(null);
    textTabAllView = null;
    textTabOnlineView.setOnClickListener(null);
    textTabOnlineView = null;
    textTabOfflineView.setOnClickListener(null);
    textTabOfflineView = null;
    ((TextView) etSearchView).setOnEditorActionListener(null);
    etSearchView = null;
    llSortView.setOnClickListener(null);
    llSortView = null;
  }
}
