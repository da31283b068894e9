/*
 * Binds the activity_for_us layout: inflate builds the views and bind resolves thirteen required
 * children by id into final fields under a LinearLayout root. Four of them are included layouts,
 * three bound through LineBinding and one through LayoutCommonTitleBinding, so those fields hold
 * nested bindings instead of views. Lookups follow a fixed order and the first id without a view
 * stops binding with a NullPointerException naming it.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valrevan.immediateposition.R;


public final class ActivityForUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCopyId;

  /**
   * Three fields share the LineBinding type, each wrapping a separate included view, so they are
   * told apart only by which id they were found under.
   */
  @NonNull
  public final LineBinding linePrivacyPolicy;

  @NonNull
  public final LineBinding lineServiceAgreement;

  @NonNull
  public final LineBinding lineVersionRefresh;

  @NonNull
  public final LinearLayout llPush;

  @NonNull
  public final LinearLayout llReleaseTime;

  /**
   * Binding of the included layout found under R.id.title; ActivityForgetPasswordBinding binds the
   * same id as a CommonTitleView instead.
   */
  @NonNull
  public final LayoutCommonTitleBinding title;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRegistrationId;

  @NonNull
  public final TextView tvReleaseTime;

  @NonNull
  public final TextView tvServiceAgreement;

  @NonNull
  public final TextView tvVersionRefresh;

  private ActivityForUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCopyId,
      @NonNull LineBinding linePrivacyPolicy, @NonNull LineBinding lineServiceAgreement,
      @NonNull LineBinding lineVersionRefresh, @NonNull LinearLayout llPush,
      @NonNull LinearLayout llReleaseTime, @NonNull LayoutCommonTitleBinding title,
      @NonNull TextView tvAppVersion, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvRegistrationId, @NonNull TextView tvReleaseTime,
      @NonNull TextView tvServiceAgreement, @NonNull TextView tvVersionRefresh) {
    this.rootView = rootView;
    this.ivCopyId = ivCopyId;
    this.linePrivacyPolicy = linePrivacyPolicy;
    this.lineServiceAgreement = lineServiceAgreement;
    this.lineVersionRefresh = lineVersionRefresh;
    this.llPush = llPush;
    this.llReleaseTime = llReleaseTime;
    this.title = title;
    this.tvAppVersion = tvAppVersion;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRegistrationId = tvRegistrationId;
    this.tvReleaseTime = tvReleaseTime;
    this.tvServiceAgreement = tvServiceAgreement;
    this.tvVersionRefresh = tvVersionRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of parent, which is what bind expects to
    // receive.
    View root = inflater.inflate(R.layout.activity_for_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivCopyId;
      ImageView ivCopyId = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyId == null) {
        break missingId;
      }

      // Each included view is checked for null before its binding is created, so LineBinding.bind
      // is only called with a found view.
      id = R.id.linePrivacyPolicy;
      View linePrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (linePrivacyPolicy == null) {
        break missingId;
      }
      LineBinding binding_linePrivacyPolicy = LineBinding.bind(linePrivacyPolicy);

      id = R.id.lineServiceAgreement;
      View lineServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (lineServiceAgreement == null) {
        break missingId;
      }
      LineBinding binding_lineServiceAgreement = LineBinding.bind(lineServiceAgreement);

      id = R.id.lineVersionRefresh;
      View lineVersionRefresh = ViewBindings.findChildViewById(rootView, id);
      if (lineVersionRefresh == null) {
        break missingId;
      }
      LineBinding binding_lineVersionRefresh = LineBinding.bind(lineVersionRefresh);

      // The XML ids ll_push and, further down, tv_release_time use underscores while their fields
      // are camel case; the id here is what must match the layout.
      id = R.id.ll_push;
      LinearLayout llPush = ViewBindings.findChildViewById(rootView, id);
      if (llPush == null) {
        break missingId;
      }

      id = R.id.llReleaseTime;
      LinearLayout llReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (llReleaseTime == null) {
        break missingId;
      }

      // The lookup is typed as a plain View; the included layout's own binding class then takes it
      // over.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_title = LayoutCommonTitleBinding.bind(title);

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvRegistrationId;
      TextView tvRegistrationId = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistrationId == null) {
        break missingId;
      }

      id = R.id.tv_release_time;
      TextView tvReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseTime == null) {
        break missingId;
      }

      id = R.id.tvServiceAgreement;
      TextView tvServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAgreement == null) {
        break missingId;
      }

      id = R.id.tvVersionRefresh;
      TextView tvVersionRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionRefresh == null) {
        break missingId;
      }

      // Arguments are matched by position, and the three LineBindings and six TextViews sit in
      // same-typed runs, so a swap within a run would compile and bind the wrong view; keep this
      // order equal to the constructor's.
      return new ActivityForUsBinding((LinearLayout) rootView, ivCopyId, binding_linePrivacyPolicy,
          binding_lineServiceAgreement, binding_lineVersionRefresh, llPush, llReleaseTime,
          binding_title, tvAppVersion, tvPrivacyPolicy, tvRegistrationId, tvReleaseTime,
          tvServiceAgreement, tvVersionRefresh);
    }
    // id holds whichever lookup broke out; for example, if tvAppVersion and tvReleaseTime are both
    // missing, the message names tvAppVersion because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
