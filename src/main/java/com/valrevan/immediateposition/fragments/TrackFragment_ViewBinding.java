// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.fragments;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.baidu.mapapi.map.TextureMapView;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects a TrackFragment to the views of an inflated layout. Two views go into the fragment's
 * fields, and taps on ten others are routed to the fragment's single onViewClicked; unbind undoes
 * both.
 */
public class TrackFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. That null is what makes a second unbind call
   * fail.
   */
  private TrackFragment target;

  /**
   * Each view-prefixed field keeps one clicked view so that unbind can later remove the listener
   * given to it; this one holds the image_back view.
   */
  private View view7f0a17ef;

  private View view7f0a17f0;

  private View view7f0a17f1;

  private View view7f0a180b;

  private View view7f0a180c;

  private View view7f0a180d;

  private View view7f0a17ee;

  private View view7f0a17f2;

  private View view7f0a1815;

  private View view7f0a1816;

  /**
   * Runs on the main thread because it reads and changes views. Every required lookup throws
   * IllegalStateException, naming the quoted field or method, when the layout lacks the id, so a
   * missing view fails here rather than on first use.
   */
  @UiThread
  public TrackFragment_ViewBinding(final TrackFragment target, View source) {
    this.target = target;

    View view;
    // Finds the view and checks it against the requested class; a view of another class makes it
    // throw instead of assigning a wrong type.
    target.mvBmapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'mvBmapView'", TextureMapView.class);
    target.textTitleCarId = Utils.findRequiredViewAsType(source, R.id.text_title_car_id, "field 'textTitleCarId'", TextView.class);
    // The local view is reused for each clicked view in turn, so it is copied into its field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClicked'");
    view7f0a17ef = view;
    // Every listener forwards the tapped view to the same onViewClicked, so the fragment must tell
    // the ten views apart by the view it receives. The debouncing base class filters rapid repeat
    // taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not the field, so it still reaches the
        // fragment after unbind nulls this.target; removing the listener in unbind is what stops
        // such calls.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mapType, "method 'onViewClicked'");
    view7f0a17f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_plus, "method 'onViewClicked'");
    view7f0a17f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_track, "method 'onViewClicked'");
    view7f0a180b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_path, "method 'onViewClicked'");
    view7f0a180c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_setting, "method 'onViewClicked'");
    view7f0a180d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_desc, "method 'onViewClicked'");
    view7f0a17ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_minus, "method 'onViewClicked'");
    view7f0a17f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_centerMe, "method 'onViewClicked'");
    view7f0a1815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
    view7f0a1816 = view;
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
    TrackFragment target = this.target;
    // A second call lands here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment keeps no reference to these views once the layout is gone.
    target.mvBmapView = null;
    target.textTitleCarId = null;

    // None of these fields can be null here, because the constructor would have thrown before
    // finishing. Removing the listener drops the anonymous class that captures the fragment, and
    // then the field is cleared.
    view7f0a17ef.setOnClickListener(null);
    view7f0a17ef = null;
    view7f0a17f0.setOnClickListener(null);
    view7f0a17f0 = null;
    view7f0a17f1.setOnClickListener(null);
    view7f0a17f1 = null;
    view7f0a180b.setOnClickListener(null);
    view7f0a180b = null;
    view7f0a180c.setOnClickListener(null);
    view7f0a180c = null;
    view7f0a180d.setOnClickListener(null);
    view7f0a180d = null;
    view7f0a17ee.setOnClickListener(null);
    view7f0a17ee = null;
    view7f0a17f2.setOnClickListener(null);
    view7f0a17f2 = null;
    view7f0a1815.setOnClickListener(null);
    view7f0a1815 = null;
    view7f0a1816.setOnClickListener(null);
    view7f0a1816 = null;
  }
}
