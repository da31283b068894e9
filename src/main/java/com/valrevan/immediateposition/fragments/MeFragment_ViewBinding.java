// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.fragments;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects a MeFragment to its layout: only layoutQuit is stored in the fragment, while ten
 * further views are looked up just to receive click listeners, each kept in a field here. unbind
 * undoes both, so after it the fragment holds no view from this binding.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the binding is already released and a further unbind throws.
   */
  private MeFragment target;

  /**
   * Holds a clicked view only so unbind can call setOnClickListener(null) on it later.
   */
  private View view7f0e00c6;

  private View view7f0e00ac;

  private View view7f0e0125;

  private View view7f0e0126;

  private View view7f0e0127;

  private View view7f0e0128;

  private View view7f0e00a9;

  private View view7f0e0129;

  private View view7f0e0123;

  private View view7f0e0124;

  /**
   * UI thread only. The first view missing from source stops the constructor with an
   * IllegalStateException naming the method description, and layoutQuit and any listeners attached
   * before it remain in place.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // layoutQuit is assigned but given no listener here, so its clicks are not routed to
    // onViewClicked by this binding.
    target.layoutQuit = Utils.findRequiredViewAsType(source, R.id.layout_quit, "field 'layoutQuit'", LinearLayout.class);
    // Every lookup below follows the same three steps: find the view, remember it in its field,
    // attach a listener; dropping the field assignment would make unbind fail on a null field.
    view = Utils.findRequiredView(source, R.menu.menu_me_on_click_3, "method 'onViewClicked'");
    view7f0e00c6 = view;
    // The debounced listener passes only the first of several quick clicks to doClick, which
    // forwards p0 to onViewClicked, the single handler for all ten views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_me_on_click_2, "method 'onViewClicked'");
    view7f0e00ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_me_on_click_4, "method 'onViewClicked'");
    view7f0e0125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_me_on_click_5, "method 'onViewClicked'");
    view7f0e0126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_me_on_click_6, "method 'onViewClicked'");
    view7f0e0127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_me_on_click_7, "method 'onViewClicked'");
    view7f0e0128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_me_on_click, "method 'onViewClicked'");
    view7f0e00a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_me_on_click_8, "method 'onViewClicked'");
    view7f0e0129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_me, "method 'onViewClicked'");
    view7f0e0123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_me_2, "method 'onViewClicked'");
    view7f0e0124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local lets the method null the field first and still clear the
    // fragment's views.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutQuit = null;

    // Each pair detaches one listener, then drops the view, in the same order the constructor
    // attached them.
    view7f0e00c6.setOnClickListener(null);
    view7f0e00c6 = null;
    view7f0e00ac.setOnClickListener(null);
    view7f0e00ac = null;
    view7f0e0125.setOnClickListener(null);
    view7f0e0125 = null;
    view7f0e0126.setOnClickListener(null);
    view7f0e0126 = null;
    view7f0e0127.setOnClickListener(null);
    view7f0e0127 = null;
    view7f0e0128.setOnClickListener(null);
    view7f0e0128 = null;
    view7f0e00a9.setOnClickListener(null);
    view7f0e00a9 = null;
    view7f0e0129.setOnClickListener(null);
    view7f0e0129 = null;
    view7f0e0123.setOnClickListener(null);
    view7f0e0123 = null;
    view7f0e0124.setOnClickListener(null);
    view7f0e0124 = null;
  }
}
