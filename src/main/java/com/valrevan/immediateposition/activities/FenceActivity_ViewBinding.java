// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.activities;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.baidu.mapapi.map.TextureMapView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds FenceActivity's top bar, map view, radius seek bar and its text. It wires four taps: save
 * and the default-fence button go to no-argument handlers, and the two zoom images go to
 * onViewClicked(View).
 */
public class FenceActivity_ViewBinding implements Unbinder {
  private FenceActivity target;

  /**
   * One field per clickable view, held so unbind can detach each listener. None of these views is
   * a field of the activity.
   */
  private View view7f0a00b4;

  private View view7f0a00b5;

  private View view7f0a00b8;

  private View view7f0a00b9;

  /**
   * Uses the decor view of the window, so bind only after the content view holds these ids.
   */
  @UiThread
  public FenceActivity_ViewBinding(FenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FenceActivity_ViewBinding(final FenceActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    // The view at this id must be a TextureMapView or a subclass of it; any other type throws
    // IllegalStateException at bind time.
    target.mvBmapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'mvBmapView'", TextureMapView.class);
    target.seekbarRadius = Utils.findRequiredViewAsType(source, R.id.seekbar_radius, "field 'seekbarRadius'", SeekBar.class);
    target.textRaduis = Utils.findRequiredViewAsType(source, R.id.text_raduis, "field 'textRaduis'", TextView.class);
    // The save button and the zoom images share the method name onViewClicked but reach different
    // overloads; this one takes no argument.
    view = Utils.findRequiredView(source, R.id.button_save, "method 'onViewClicked'");
    view7f0a00b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_default_fence, "method 'onDefaultClicked'");
    view7f0a00b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefaultClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_zoom_out, "method 'onViewClicked'");
    view7f0a00b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both zoom images pass the tapped view, which is the only thing that tells the handler
        // which of the two was hit.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_zoom_in, "method 'onViewClicked'");
    view7f0a00b9 = view;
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
    FenceActivity target = this.target;
    // A second unbind throws here, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.mvBmapView = null;
    target.seekbarRadius = null;
    target.textRaduis = null;

    // Each anonymous listener captures target, so removing them stops these views from reaching
    // the activity.
    view7f0a00b4.setOnClickListener(null);
    view7f0a00b4 = null;
    view7f0a00b5.setOnClickListener(null);
    view7f0a00b5 = null;
    view7f0a00b8.setOnClickListener(null);
    view7f0a00b8 = null;
    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
  }
}
