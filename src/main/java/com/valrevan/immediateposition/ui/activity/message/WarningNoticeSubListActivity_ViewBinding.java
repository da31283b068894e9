// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.ui.activity.message;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills WarningNoticeSubListActivity's view fields from its layout. Clicks on fl_right,
 * ll_check_all and tv_batch_delete go to onViewClicked, and the search box's editor action goes to
 * onSearch; unbind undoes both.
 */
public class WarningNoticeSubListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, which is how a second unbind is caught.
   */
  private WarningNoticeSubListActivity target;

  /**
   * view7f0a0347 through view7f0a0ab7 keep the four views that get listeners, so unbind can detach
   * them after the activity's fields are cleared. ll_check_all and tv_batch_delete have no
   * activity field, so these are their only references here.
   */
  private View view7f0a0347;

  private View view7f0a02b3;

  private View view7f0a0630;

  private View view7f0a0ab7;

  @UiThread
  public WarningNoticeSubListActivity_ViewBinding(WarningNoticeSubListActivity target) {
    // Searches the whole window's decor view, so this must run after the activity has set its
    // content view, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningNoticeSubListActivity_ViewBinding(final WarningNoticeSubListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the layout lacks the view or the view
    // has another type. A layout change therefore shows up at bind time rather than as a null
    // later.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.fl_back = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'fl_back'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_right, "field 'fl_right' and method 'onViewClicked'");
    target.fl_right = Utils.castView(view, R.id.fl_right, "field 'fl_right'", FrameLayout.class);
    view7f0a0347 = view;
    // The debouncing listener drops taps that arrive before the main thread has handled the
    // previous one, so a quick double tap calls onViewClicked once. Each of the three click views
    // passes the tapped view to that same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rb_slow, "field 'rl_no_data'", RelativeLayout.class);
    target.rv_alert = Utils.findRequiredViewAsType(source, R.id.rv_alert, "field 'rv_alert'", RecyclerView.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", RelativeLayout.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.iv_selected_status = Utils.findRequiredViewAsType(source, R.id.iv_selected_status, "field 'iv_selected_status'", ImageView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.ivTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'ivTick'", ImageView.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onSearch'");
    target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
    view7f0a02b3 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onSearch(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_all, "method 'onViewClicked'");
    view7f0a0630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_batch_delete, "method 'onViewClicked'");
    view7f0a0ab7 = view;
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
    WarningNoticeSubListActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.llSearch = null;
    target.fl_back = null;
    target.fl_right = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.rl_no_data = null;
    target.rv_alert = null;
    target.ll_edit = null;
    target.tv_all = null;
    target.iv_selected_status = null;
    target.tv_delete = null;
    target.ivTick = null;
    target.clTop = null;
    target.et_search = null;

    // Each anonymous listener holds the activity. Detaching the listeners means a view that
    // outlives the activity no longer keeps it reachable.
    view7f0a0347.setOnClickListener(null);
    view7f0a0347 = null;
    ((TextView) view7f0a02b3).setOnEditorActionListener(null);
    view7f0a02b3 = null;
    view7f0a0630.setOnClickListener(null);
    view7f0a0630 = null;
    view7f0a0ab7.setOnClickListener(null);
    view7f0a0ab7 = null;
  }
}
