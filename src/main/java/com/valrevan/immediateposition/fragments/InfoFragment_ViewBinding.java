// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects an InfoFragment to its layout: five single views and the items list go into the
 * fragment's fields, and twelve more views get a click listener that forwards to
 * target.onViewClicked. unbind clears the fragment's fields, then removes and forgets each
 * listener.
 */
public class InfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  private InfoFragment target;

  /**
   * Each view field below keeps a clicked view only so unbind can detach its listener; none of
   * these is exposed to the fragment.
   */
  private View view7f0e00f1;

  private View view7f0e0100;

  private View view7f0e0103;

  private View view7f0e0105;

  private View view7f0e0106;

  private View view7f0e0107;

  private View view7f0e0108;

  private View view7f0e0109;

  private View view7f0e010a;

  private View view7f0e010b;

  private View view7f0e010c;

  private View view7f0e010d;

  /**
   * Runs on the UI thread. Lookups happen in source order, and the first missing or mistyped view
   * throws an IllegalStateException whose message carries the description passed in, such as
   * "method 'onViewClicked'"; fields assigned before that point stay set.
   */
  @UiThread
  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    View view;
    target.layoutDeviceType = Utils.findRequiredViewAsType(source, R.id.layout_device_type, "field 'layoutDeviceType'", LinearLayout.class);
    target.imageCarAvatar = Utils.findRequiredViewAsType(source, R.id.image_car_avatar, "field 'imageCarAvatar'", ImageView.class);
    target.textCarName = Utils.findRequiredViewAsType(source, R.id.text_car_name, "field 'textCarName'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    target.textCarNo = Utils.findRequiredViewAsType(source, R.id.text_car_no, "field 'textCarNo'", TextView.class);
    // The views from here to the items list are wanted only for clicks: each is looked up, kept in
    // a field of this class and given a listener, but nothing is assigned to target.
    view = Utils.findRequiredView(source, R.menu.menu_info_on_click, "method 'onViewClicked'");
    view7f0e00f1 = view;
    // Debounced: after one click, further clicks on any debounced view are dropped until the
    // listener's posted re-enable runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Every listener calls the same onViewClicked with the clicked view as p0, so the fragment
      // tells the twelve sources apart by that view.
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_on_click_2, "method 'onViewClicked'");
    view7f0e0100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_on_click_3, "method 'onViewClicked'");
    view7f0e0103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_on_click_4, "method 'onViewClicked'");
    view7f0e0105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_on_click_5, "method 'onViewClicked'");
    view7f0e0106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_on_click_6, "method 'onViewClicked'");
    view7f0e0107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_on_click_7, "method 'onViewClicked'");
    view7f0e0108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_on_click_8, "method 'onViewClicked'");
    view7f0e0109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info, "method 'onViewClicked'");
    view7f0e010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_2, "method 'onViewClicked'");
    view7f0e010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_3, "method 'onViewClicked'");
    view7f0e010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.menu.menu_info_4, "method 'onViewClicked'");
    view7f0e010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Groups six row layouts into one list, in this order; listFilteringNull drops null entries,
    // but each lookup throws rather than returning null, so the list always holds all six.
    // layout_device_type is looked up again here, so the same view is both layoutDeviceType and an
    // entry of items.
    target.items = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.layout_car_sim, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_imei, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_device_type, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_start_time, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_end_time, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'items'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDeviceType = null;
    target.imageCarAvatar = null;
    target.textCarName = null;
    target.textAddress = null;
    target.textCarNo = null;
    // Only the reference to the list is dropped; the row views inside it are not touched.
    target.items = null;

    // Detaching each listener drops the reference its anonymous class holds to target, so clicks
    // on a view that outlives this binding do nothing.
    view7f0e00f1.setOnClickListener(null);
    view7f0e00f1 = null;
    view7f0e0100.setOnClickListener(null);
    view7f0e0100 = null;
    view7f0e0103.setOnClickListener(null);
    view7f0e0103 = null;
    view7f0e0105.setOnClickListener(null);
    view7f0e0105 = null;
    view7f0e0106.setOnClickListener(null);
    view7f0e0106 = null;
    view7f0e0107.setOnClickListener(null);
    view7f0e0107 = null;
    view7f0e0108.setOnClickListener(null);
    view7f0e0108 = null;
    view7f0e0109.setOnClickListener(null);
    view7f0e0109 = null;
    view7f0e010a.setOnClickListener(null);
    view7f0e010a = null;
    view7f0e010b.setOnClickListener(null);
    view7f0e010b = null;
    view7f0e010c.setOnClickListener(null);
    view7f0e010c = null;
    view7f0e010d.setOnClickListener(null);
    view7f0e010d = null;
  }
}
