/*
 * Binds the views of the activity_info_carlogo layout to final fields so callers reach them
 * without repeated lookups: a LinearLayout root holding fifteen ImageView logos. A binding comes
 * either from inflate, which inflates the layout and hands the root to bind, or from bind called
 * directly on an already inflated root. bind looks up each logo by ID in a fixed order and builds
 * the instance only once every lookup has succeeded. The first missing view aborts with an
 * exception naming that ID. The fields never change after construction, and getRoot returns the
 * same LinearLayout that was bound.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

public final class ActivityInfoCarlogoBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to LinearLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logoBus;

  @NonNull
  public final ImageView logoCar;

  @NonNull
  public final ImageView logoExcavator;

  @NonNull
  public final ImageView logoLoader;

  @NonNull
  public final ImageView logoMixer;

  @NonNull
  public final ImageView logoMotor;

  @NonNull
  public final ImageView logoMyself;

  @NonNull
  public final ImageView logoPerson;

  @NonNull
  public final ImageView logoPolice;

  @NonNull
  public final ImageView logoShip;

  @NonNull
  public final ImageView logoTaxi;

  @NonNull
  public final ImageView logoTractor;

  @NonNull
  public final ImageView logoTrain;

  @NonNull
  public final ImageView logoVan;

  @NonNull
  public final ImageView logoWagon;

  /**
   * Private so instances come only from bind, which has already confirmed every argument is
   * non-null before calling it.
   */
  private ActivityInfoCarlogoBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoBus,
      @NonNull ImageView logoCar, @NonNull ImageView logoExcavator, @NonNull ImageView logoLoader,
      @NonNull ImageView logoMixer, @NonNull ImageView logoMotor, @NonNull ImageView logoMyself,
      @NonNull ImageView logoPerson, @NonNull ImageView logoPolice, @NonNull ImageView logoShip,
      @NonNull ImageView logoTaxi, @NonNull ImageView logoTractor, @NonNull ImageView logoTrain,
      @NonNull ImageView logoVan, @NonNull ImageView logoWagon) {
    this.rootView = rootView;
    this.logoBus = logoBus;
    this.logoCar = logoCar;
    this.logoExcavator = logoExcavator;
    this.logoLoader = logoLoader;
    this.logoMixer = logoMixer;
    this.logoMotor = logoMotor;
    this.logoMyself = logoMyself;
    this.logoPerson = logoPerson;
    this.logoPolice = logoPolice;
    this.logoShip = logoShip;
    this.logoTaxi = logoTaxi;
    this.logoTractor = logoTractor;
    this.logoTrain = logoTrain;
    this.logoVan = logoVan;
    this.logoWagon = logoWagon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoCarlogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoCarlogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. The parent only supplies layout
    // params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_info_carlogo, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoCarlogoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    // Each lookup either keeps its view or breaks out of this block, so reaching the return means
    // all fifteen views were found. For example, if logo_mixer is absent, the block exits with id
    // equal to R.id.logo_mixer and the four views already found are discarded.
    missingId: {
      id = R.id.logo_bus;
      ImageView logoBus = rootView.findViewById(id);
      if (logoBus == null) {
        break missingId;
      }

      id = R.id.logo_car;
      ImageView logoCar = rootView.findViewById(id);
      if (logoCar == null) {
        break missingId;
      }

      id = R.id.logo_excavator;
      ImageView logoExcavator = rootView.findViewById(id);
      if (logoExcavator == null) {
        break missingId;
      }

      id = R.id.logo_loader;
      ImageView logoLoader = rootView.findViewById(id);
      if (logoLoader == null) {
        break missingId;
      }

      id = R.id.logo_mixer;
      ImageView logoMixer = rootView.findViewById(id);
      if (logoMixer == null) {
        break missingId;
      }

      id = R.id.logo_motor;
      ImageView logoMotor = rootView.findViewById(id);
      if (logoMotor == null) {
        break missingId;
      }

      id = R.id.logo_myself;
      ImageView logoMyself = rootView.findViewById(id);
      if (logoMyself == null) {
        break missingId;
      }

      id = R.id.logo_person;
      ImageView logoPerson = rootView.findViewById(id);
      if (logoPerson == null) {
        break missingId;
      }

      id = R.id.logo_police;
      ImageView logoPolice = rootView.findViewById(id);
      if (logoPolice == null) {
        break missingId;
      }

      id = R.id.logo_ship;
      ImageView logoShip = rootView.findViewById(id);
      if (logoShip == null) {
        break missingId;
      }

      id = R.id.logo_taxi;
      ImageView logoTaxi = rootView.findViewById(id);
      if (logoTaxi == null) {
        break missingId;
      }

      id = R.id.logo_tractor;
      ImageView logoTractor = rootView.findViewById(id);
      if (logoTractor == null) {
        break missingId;
      }

      id = R.id.logo_train;
      ImageView logoTrain = rootView.findViewById(id);
      if (logoTrain == null) {
        break missingId;
      }

      id = R.id.logo_van;
      ImageView logoVan = rootView.findViewById(id);
      if (logoVan == null) {
        break missingId;
      }

      id = R.id.logo_wagon;
      ImageView logoWagon = rootView.findViewById(id);
      if (logoWagon == null) {
        break missingId;
      }

      // Only the children were null-checked; this cast assumes the layout's root is a
      // LinearLayout.
      return new ActivityInfoCarlogoBinding((LinearLayout) rootView, logoBus, logoCar,
          logoExcavator, logoLoader, logoMixer, logoMotor, logoMyself, logoPerson, logoPolice,
          logoShip, logoTaxi, logoTractor, logoTrain, logoVan, logoWagon);
    }
    // Turns the numeric ID of the failed lookup into its resource name, for example
    // package:id/logo_bus, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
