/*
 * ButterKnife view binding for CommWindow. The constructor finds the text1, text2 and board_2
 * views in source and stores them in the target's fields, failing if any is missing. unbind clears
 * those fields and the stored target, and may be called only once.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class CommWindow_ViewBinding implements Unbinder {
  private CommWindow target;

  @UiThread
  public CommWindow_ViewBinding(CommWindow target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.board_2 = Utils.findRequiredViewAsType(source, R.id.board_2, "field 'board_2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommWindow target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
    target.board_2 = null;
  }
}
