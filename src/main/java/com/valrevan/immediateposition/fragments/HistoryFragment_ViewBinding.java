// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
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
 * Connects a HistoryFragment to its layout: the constructor stores seven views in the fragment's
 * fields and gives seven views click listeners, three of them among those fields, and unbind
 * reverses both steps. Every listener calls the same target.onViewClicked, so the fragment tells
 * clicks apart by the view it receives.
 */
public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private HistoryFragment target;

  /**
   * Each view field below keeps a view that got a listener, only so unbind can remove it.
   */
  private View view7f0a17e9;

  private View view7f0a17ea;

  private View view7f0a17eb;

  private View view7f0a17ef;

  private View view7f0a17f0;

  private View view7f0a17f1;

  private View view7f0a17f2;

  /**
   * Runs on the UI thread; a required view missing from source or of the wrong type makes the
   * Butter Knife helpers throw IllegalStateException, with fields assigned before that point left
   * set on target.
   */
  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    target.mvBmapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'mvBmapView'", TextureMapView.class);
    // One lookup serves both the field and the listener; castView checks the type, while view
    // keeps the reference used later by unbind.
    view = Utils.findRequiredView(source, R.id.image_speed, "field 'imageSpeed' and method 'onViewClicked'");
    target.imageSpeed = Utils.castView(view, R.id.image_speed, "field 'imageSpeed'", ImageView.class);
    view7f0a17e9 = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_date, "field 'imageDate' and method 'onViewClicked'");
    target.imageDate = Utils.castView(view, R.id.image_date, "field 'imageDate'", ImageView.class);
    view7f0a17ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_play, "field 'imagePlay' and method 'onViewClicked'");
    target.imagePlay = Utils.castView(view, R.id.image_play, "field 'imagePlay'", ImageView.class);
    view7f0a17eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // seekbarProgress and the two text views are stored without listeners; clicks on them are not
    // routed by this binding.
    target.seekbarProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'seekbarProgress'", SeekBar.class);
    target.textTitleCarId = Utils.findRequiredViewAsType(source, R.id.text_title_car_id, "field 'textTitleCarId'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    // From here on the views only need a listener, so nothing is assigned to target.
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClicked'");
    view7f0a17ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.image_minus, "method 'onViewClicked'");
    view7f0a17f2 = view;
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
    HistoryFragment target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mvBmapView = null;
    target.imageSpeed = null;
    target.imageDate = null;
    target.imagePlay = null;
    target.seekbarProgress = null;
    target.textTitleCarId = null;
    target.textDesc = null;

    // Removing each listener drops its anonymous class, which captured target, so a view that
    // outlives the binding no longer calls onViewClicked.
    view7f0a17e9.setOnClickListener(null);
    view7f0a17e9 = null;
    view7f0a17ea.setOnClickListener(null);
    view7f0a17ea = null;
    view7f0a17eb.setOnClickListener(null);
    view7f0a17eb = null;
    view7f0a17ef.setOnClickListener(null);
    view7f0a17ef = null;
    view7f0a17f0.setOnClickListener(null);
    view7f0a17f0 = null;
    view7f0a17f1.setOnClickListener(null);
    view7f0a17f1 = null;
    view7f0a17f2.setOnClickListener(null);
    view7f0a17f2 = null;
  }
}
