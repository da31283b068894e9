// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.ui.activity.monitor.info;

import android.view.View;
import android.widget.ImageView;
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
 * Binds CarLogoActivity's fifteen logo image views, the confirm text and the back image, and
 * routes every one of those seventeen views' clicks to the activity's single onViewClicked. It
 * also binds the title text, which gets no listener. unbind reverses all of it.
 */
public class CarLogoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, so a second unbind can be detected.
   */
  private CarLogoActivity target;

  /**
   * The seventeen fields from view7f0a10b1 to view7f0a045e hold each clicked view so that unbind
   * can remove its listener. They point at the same views as the target's fields but stay usable
   * after those are nulled.
   */
  private View view7f0a10b1;

  private View view7f0a10b2;

  private View view7f0a10b3;

  private View view7f0a10b4;

  private View view7f0a10b5;

  private View view7f0a10b6;

  private View view7f0a10b7;

  private View view7f0a10b8;

  private View view7f0a10b9;

  private View view7f0a10ba;

  private View view7f0a10bb;

  private View view7f0a10bc;

  private View view7f0a10bd;

  private View view7f0a10be;

  private View view7f0a10bf;

  private View view7f0a10c0;

  private View view7f0a045e;

  /**
   * Looks views up in the window's decor view, so the activity must have set its content view
   * before this runs.
   */
  @UiThread
  public CarLogoActivity_ViewBinding(CarLogoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each step is independent, but a failing lookup throws. Views after the failing one are then
   * never bound, and the activity is left partly filled.
   */
  @UiThread
  public CarLogoActivity_ViewBinding(final CarLogoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fetches the view once and castView then checks its type, so the same object
    // ends up in the activity's field and in view7f0a10b1. A missing view or a wrong type throws
    // with a message naming logo_car.
    view = Utils.findRequiredView(source, R.id.logo_car, "field 'logo_car' and method 'onViewClicked'");
    target.logo_car = Utils.castView(view, R.id.logo_car, "field 'logo_car'", ImageView.class);
    view7f0a10b1 = view;
    // The debounce in this listener blocks any debounced view until the main thread has processed
    // the previous tap. Two logos tapped at nearly the same moment therefore give one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through unchanged, and it is the only thing that tells this
        // handler's calls apart.
        target.onViewClicked(p0);
      }
    });
    // Each remaining logo repeats the same three steps as logo_car: look up and type-check, keep
    // the view for unbind, and attach a debounced listener that calls onViewClicked.
    view = Utils.findRequiredView(source, R.id.logo_taxi, "field 'logo_taxi' and method 'onViewClicked'");
    target.logo_taxi = Utils.castView(view, R.id.logo_taxi, "field 'logo_taxi'", ImageView.class);
    view7f0a10b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_motor, "field 'logo_motor' and method 'onViewClicked'");
    target.logo_motor = Utils.castView(view, R.id.logo_motor, "field 'logo_motor'", ImageView.class);
    view7f0a10b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_mixer, "field 'logo_mixer' and method 'onViewClicked'");
    target.logo_mixer = Utils.castView(view, R.id.logo_mixer, "field 'logo_mixer'", ImageView.class);
    view7f0a10b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_tractor, "field 'logo_tractor' and method 'onViewClicked'");
    target.logo_tractor = Utils.castView(view, R.id.logo_tractor, "field 'logo_tractor'", ImageView.class);
    view7f0a10b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_bus, "field 'logo_bus' and method 'onViewClicked'");
    target.logo_bus = Utils.castView(view, R.id.logo_bus, "field 'logo_bus'", ImageView.class);
    view7f0a10b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_ship, "field 'logo_ship' and method 'onViewClicked'");
    target.logo_ship = Utils.castView(view, R.id.logo_ship, "field 'logo_ship'", ImageView.class);
    view7f0a10b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_train, "field 'logo_train' and method 'onViewClicked'");
    target.logo_train = Utils.castView(view, R.id.logo_train, "field 'logo_train'", ImageView.class);
    view7f0a10b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_van, "field 'logo_van' and method 'onViewClicked'");
    target.logo_van = Utils.castView(view, R.id.logo_van, "field 'logo_van'", ImageView.class);
    view7f0a10b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_wagon, "field 'logo_wagon' and method 'onViewClicked'");
    target.logo_wagon = Utils.castView(view, R.id.logo_wagon, "field 'logo_wagon'", ImageView.class);
    view7f0a10ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_person, "field 'logo_person' and method 'onViewClicked'");
    target.logo_person = Utils.castView(view, R.id.logo_person, "field 'logo_person'", ImageView.class);
    view7f0a10bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_police, "field 'logo_police' and method 'onViewClicked'");
    target.logo_police = Utils.castView(view, R.id.logo_police, "field 'logo_police'", ImageView.class);
    view7f0a10bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_loader, "field 'logo_loader' and method 'onViewClicked'");
    target.logo_loader = Utils.castView(view, R.id.logo_loader, "field 'logo_loader'", ImageView.class);
    view7f0a10bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_excavator, "field 'logo_excavator' and method 'onViewClicked'");
    target.logo_excavator = Utils.castView(view, R.id.logo_excavator, "field 'logo_excavator'", ImageView.class);
    view7f0a10be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_myself, "field 'logo_myself' and method 'onViewClicked'");
    target.logo_myself = Utils.castView(view, R.id.logo_myself, "field 'logo_myself'", ImageView.class);
    view7f0a10bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_confirm is a TextView rather than an ImageView, but it joins the same click handler as
    // the logos.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    view7f0a10c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout's ivBack view is stored in the field backIv. The error text names the field, not
    // the id, so a failure here mentions backIv.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.ivBack, "field 'backIv'", ImageView.class);
    view7f0a045e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleTv is the only bound view without a listener, so it has no saved view field and unbind
    // only nulls it.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing this.target before any other work makes a second
    // call throw at once instead of running the clean-up again.
    CarLogoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen activity fields are nulled, including titleTv, which has no listener.
    target.logo_car = null;
    target.logo_taxi = null;
    target.logo_motor = null;
    target.logo_mixer = null;
    target.logo_tractor = null;
    target.logo_bus = null;
    target.logo_ship = null;
    target.logo_train = null;
    target.logo_van = null;
    target.logo_wagon = null;
    target.logo_person = null;
    target.logo_police = null;
    target.logo_loader = null;
    target.logo_excavator = null;
    target.logo_myself = null;
    target.tv_confirm = null;
    target.backIv = null;
    target.titleTv = null;

    // Listeners are removed through the saved views, because the activity's fields were just
    // cleared. Each anonymous listener captures the activity, so a listener left attached would
    // keep the activity reachable from its view.
    view7f0a10b1.setOnClickListener(null);
    view7f0a10b1 = null;
    view7f0a10b2.setOnClickListener(null);
    view7f0a10b2 = null;
    view7f0a10b3.setOnClickListener(null);
    view7f0a10b3 = null;
    view7f0a10b4.setOnClickListener(null);
    view7f0a10b4 = null;
    view7f0a10b5.setOnClickListener(null);
    view7f0a10b5 = null;
    view7f0a10b6.setOnClickListener(null);
    view7f0a10b6 = null;
    view7f0a10b7.setOnClickListener(null);
    view7f0a10b7 = null;
    view7f0a10b8.setOnClickListener(null);
    view7f0a10b8 = null;
    view7f0a10b9.setOnClickListener(null);
    view7f0a10b9 = null;
    view7f0a10ba.setOnClickListener(null);
    view7f0a10ba = null;
    view7f0a10bb.setOnClickListener(null);
    view7f0a10bb = null;
    view7f0a10bc.setOnClickListener(null);
    view7f0a10bc = null;
    view7f0a10bd.setOnClickListener(null);
    view7f0a10bd = null;
    view7f0a10be.setOnClickListener(null);
    view7f0a10be = null;
    view7f0a10bf.setOnClickListener(null);
    view7f0a10bf = null;
    view7f0a10c0.setOnClickListener(null);
    view7f0a10c0 = null;
    view7f0a045e.setOnClickListener(null);
    view7f0a045e = null;
  }
}
