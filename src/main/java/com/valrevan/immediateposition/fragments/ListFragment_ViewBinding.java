/*
 * Connects a ListFragment to the views of its layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and wires click, editor-action and tab listeners that
 * forward to the fragment's onViewClicked, onSearch and onTabChanged. Views that carry listeners
 * are also kept here so unbind can detach them. unbind may run once, and after it the fragment
 * holds no view references from this binding.
 */
package com.valrevan.immediateposition.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class ListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; it is set to null by unbind, which is how a second unbind
   * is detected.
   */
  private ListFragment target;

  /**
   * Each listener-bearing view is stored here as well as in the fragment's fields, because some,
   * such as the tab views and text_cancel, have no fragment field, yet unbind still has to clear
   * their listeners.
   */
  private View viewLayoutMenu;
  private View viewTextTabAll;
  private View viewImageClear;
  private View viewTextContain;
  private View viewTextTabOnline;
  private View viewTextTabOffline;
  private View viewTextCancel;
  private View viewTextConfirm;
  private View viewLayoutAccount;
  private View viewTextMenuBlank;
  private View viewEditSearch;

  @UiThread
  public ListFragment_ViewBinding(final ListFragment target, View source) {
    this.target = target;

    target.textCurrentAccount = Utils.findRequiredViewAsType(source, R.id.text_current_account, "field 'textCurrentAccount'", TextView.class);
    target.textCurrentMonitoring = Utils.findRequiredViewAsType(source, R.id.text_current_monitoring, "field 'textCurrentMonitoring'", TextView.class);
    target.carTree = Utils.findRequiredViewAsType(source, R.id.car_tree, "field 'carTree'", RecyclerView.class);
    target.groupList = Utils.findRequiredViewAsType(source, R.id.list_group, "field 'groupList'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.layout_menu, "field 'layoutMenu' and method 'onViewClicked'");
    target.layoutMenu = Utils.castView(view, R.id.layout_menu, "field 'layoutMenu'", LinearLayout.class);
    viewLayoutMenu = view;
    // The debouncing listener ignores further clicks until the main thread next runs its queue, so
    // a double tap within one frame reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.layoutOrigin = Utils.findRequiredViewAsType(source, R.id.layout_origin, "field 'layoutOrigin'", LinearLayout.class);
    target.textCurrentSelected = Utils.findRequiredViewAsType(source, R.id.text_current_selected, "field 'textCurrentSelected'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'searchLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.edit_search, "field 'searchEdit' and method 'onSearch'");
    target.searchEdit = Utils.castView(view, R.id.edit_search, "field 'searchEdit'", EditText.class);
    viewEditSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Returns onSearch's boolean unchanged: true tells the EditText the action was consumed,
        // and false lets the platform apply its default for that action.
        return target.onSearch(p0, p1, p2);
      }
    });

    view = Utils.findRequiredView(source, R.id.image_clear, "field 'clearImage' and method 'onViewClicked'");
    target.clearImage = Utils.castView(view, R.id.image_clear, "field 'clearImage'", ImageView.class);
    viewImageClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.checkContain = Utils.findRequiredViewAsType(source, R.id.cb_markContain, "field 'checkContain'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.text_contain, "field 'textContain' and method 'onViewClicked'");
    target.textContain = Utils.castView(view, R.id.text_contain, "field 'textContain'", TextView.class);
    viewTextContain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // The three tabs get only a click method here; their TextView references come later through
    // the tabs list.
    view = Utils.findRequiredView(source, R.id.text_tab_all, "method 'onTabChanged'");
    viewTextTabAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabChanged(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.text_tab_online, "method 'onTabChanged'");
    viewTextTabOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabChanged(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.text_tab_offline, "method 'onTabChanged'");
    viewTextTabOffline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabChanged(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onViewClicked'");
    viewTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.text_confirm, "method 'onViewClicked'");
    viewTextConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.layout_account, "method 'onViewClicked'");
    viewLayoutAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.text_menu_blank, "method 'onViewClicked'");
    viewTextMenuBlank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // Builds tabs in the order all, online, offline, so each tab's list index follows that order.
    // Each required lookup throws rather than yielding null, so the filtered list keeps all three
    // entries.
    target.tabs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.text_tab_all, "field 'tabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_tab_online, "field 'tabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_tab_offline, "field 'tabs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    // A second call throws here instead of failing later on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be released while the
    // fragment object itself lives on.
    target.textCurrentAccount = null;
    target.textCurrentMonitoring = null;
    target.carTree = null;
    target.groupList = null;
    target.layoutMenu = null;
    target.layoutOrigin = null;
    target.textCurrentSelected = null;
    target.searchLayout = null;
    target.searchEdit = null;
    target.clearImage = null;
    target.checkContain = null;
    target.textContain = null;
    target.tabs = null;

    // Detaching the listeners matters because each anonymous listener captures target; leaving
    // them would keep the fragment reachable from any view that outlives this binding.
    viewLayoutMenu.setOnClickListener(null);
    viewLayoutMenu = null;
    ((TextView) viewEditSearch).setOnEditorActionListener(null);
    viewEditSearch = null;
    viewImageClear.setOnClickListener(null);
    viewImageClear = null;
    viewTextContain.setOnClickListener(null);
    viewTextContain = null;
    viewTextTabAll.setOnClickListener(null);
    viewTextTabAll = null;
    viewTextTabOnline.setOnClickListener(null);
    viewTextTabOnline = null;
    viewTextTabOffline.setOnClickListener(null);
    viewTextTabOffline = null;
    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
    viewTextConfirm.setOnClickListener(null);
    viewTextConfirm = null;
    viewLayoutAccount.setOnClickListener(null);
    viewLayoutAccount = null;
    viewTextMenuBlank.setOnClickListener(null);
    viewTextMenuBlank = null;
  }
}
