/*
 * Binds the four views of a feedback reply row into its view holder and later clears them. The
 * constructor looks each view up by id in the row and fails at once if one is absent or of the
 * wrong type. unbind works once only: it nulls the stored holder, so a second call throws.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;

public class FeedbackReplayAdapter$FeedbackReplayViewHolder_ViewBinding implements Unbinder {
  private FeedbackReplayAdapter.FeedbackReplayViewHolder target;

  @UiThread
  public FeedbackReplayAdapter$FeedbackReplayViewHolder_ViewBinding(FeedbackReplayAdapter.FeedbackReplayViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // Looked up as a plain View, so no type check is made for it.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tvLook, "field 'tvLook'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackReplayAdapter.FeedbackReplayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvTip = null;
    target.view = null;
    target.tvLook = null;
  }
}
