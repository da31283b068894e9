/*
 * Connects a RemoteControlSettingPop to its inflated layout. The constructor looks up the four
 * required views into the target's fields and routes clicks on tvDone and btnClose to
 * onViewClicked through debouncing listeners. unbind reverses this: it nulls the fields and
 * detaches both listeners, and a second call throws because target is cleared first.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class RemoteControlSettingPop_ViewBinding implements Unbinder {
  private RemoteControlSettingPop target;

  /**
   * Holds the tvDone view so unbind can remove its listener.
   */
  private View view7f0a0734;

  /**
   * Holds the btnClose view for the same reason.
   */
  private View view7f0a0120;

  @UiThread
  public RemoteControlSettingPop_ViewBinding(final RemoteControlSettingPop target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has a different type; the text names
    // the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.tvTypeView = Utils.findRequiredViewAsType(source, R.id.tvTypeView, "field 'tvTypeView'", TextView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.mBottomView, "field 'mBottomView'", RelativeLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.mContentView, "field 'mContentView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvDone, "method 'onViewClicked'");
    view7f0a0734 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onViewClicked'");
    view7f0a0120 = view;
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
    RemoteControlSettingPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.tvTypeView = null;
    target.mBottomView = null;
    target.mContentView = null;

    view7f0a0734.setOnClickListener(null);
    view7f0a0734 = null;
    view7f0a0120.setOnClickListener(null);
    view7f0a0120 = null;
  }
}
