/*
 * Inflates or wraps the pop_multi_video_select_camera_new layout and exposes its flow layout,
 * bottom bar, six camera text views and cancel and ok text views as final fields. Control runs
 * from the one-argument inflate, to the three-argument inflate, to bind. The layout is built
 * unattached, optionally added to the parent, and then bind looks up each id in a fixed order. It
 * either builds the holder or throws, naming the first absent view, and the holder keeps the same
 * view objects for its whole life.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.valrevan.immediateposition.R;

public final class PopMultiVideoSelectCameraNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flowLayout;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvCamera1;

  @NonNull
  public final TextView tvCamera2;

  @NonNull
  public final TextView tvCamera3;

  @NonNull
  public final TextView tvCamera4;

  @NonNull
  public final TextView tvCamera5;

  @NonNull
  public final TextView tvCamera6;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private PopMultiVideoSelectCameraNewBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flowLayout, @NonNull LinearLayout llBottom,
      @NonNull TextView tvCamera1, @NonNull TextView tvCamera2, @NonNull TextView tvCamera3,
      @NonNull TextView tvCamera4, @NonNull TextView tvCamera5, @NonNull TextView tvCamera6,
      @NonNull TextView tvCancel, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.llBottom = llBottom;
    this.tvCamera1 = tvCamera1;
    this.tvCamera2 = tvCamera2;
    this.tvCamera3 = tvCamera3;
    this.tvCamera4 = tvCamera4;
    this.tvCamera5 = tvCamera5;
    this.tvCamera6 = tvCamera6;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMultiVideoSelectCameraNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMultiVideoSelectCameraNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it never attaches the root itself; the parent only
    // supplies layout params, and attaching is done by addView below. When attachToParent is true,
    // parent must be non-null for that call.
    View root = inflater.inflate(R.layout.pop_multi_video_select_camera_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMultiVideoSelectCameraNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    // Each step sets id before searching, so a null result that breaks out leaves id holding that
    // view's resource id. For example, if tvCamera3 is absent, the first four lookups succeed, the
    // block exits with id = R.id.tvCamera3, and tvCamera4 through tvOk are never searched.
    missingId: {
      id = R.id.flow_layout;
      // A view found under this id that is not a FlexboxLayout makes the assignment throw
      // ClassCastException rather than reach the missing-view report.
      FlexboxLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tvCamera1;
      TextView tvCamera1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera1 == null) {
        break missingId;
      }

      id = R.id.tvCamera2;
      TextView tvCamera2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera2 == null) {
        break missingId;
      }

      id = R.id.tvCamera3;
      TextView tvCamera3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera3 == null) {
        break missingId;
      }

      id = R.id.tvCamera4;
      TextView tvCamera4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera4 == null) {
        break missingId;
      }

      id = R.id.tvCamera5;
      TextView tvCamera5 = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera5 == null) {
        break missingId;
      }

      id = R.id.tvCamera6;
      TextView tvCamera6 = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera6 == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the cast throws ClassCastException
      // unless the bound root is a LinearLayout.
      return new PopMultiVideoSelectCameraNewBinding((LinearLayout) rootView, flowLayout, llBottom,
          tvCamera1, tvCamera2, tvCamera3, tvCamera4, tvCamera5, tvCamera6, tvCancel, tvOk);
    }
    // getResourceName turns the int id into a package:type/entry string, so the exception text
    // names the view, e.g. ending in id/tvCamera3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
