/*
 * Wraps the asset-transfer layout so callers reach its submit button, five text inputs,
 * customer-switch row, scroll container, title view and five text labels as typed fields instead
 * of repeated id lookups. Either inflate overload inflates the layout and passes its root to bind,
 * and bind can also be called on a root inflated elsewhere. bind resolves all fourteen children
 * before the private constructor runs. An instance therefore exists only when every child was
 * found and the root is a ConstraintLayout; otherwise bind throws and returns nothing.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityAssetTransferBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(); it is the very view handed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and assigned once in the constructor, and each is non-null because
   * bind builds an instance only after all lookups succeeded.
   */
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etAssetTransferRemarks;

  @NonNull
  public final EditText etLifeTimeImportPointToTransfer;

  @NonNull
  public final EditText etLifeTimeRenewalPointToTransfer;

  @NonNull
  public final EditText etOneYearImportPointToTransfer;

  @NonNull
  public final EditText etOneYearRenewalPointToTransfer;

  @NonNull
  public final LinearLayout llSwitchCustomer;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvAssetTransferTargetCustomer;

  @NonNull
  public final TextView tvLifeTimeImportPointCount;

  @NonNull
  public final TextView tvLifeTimeRenewalPointCount;

  @NonNull
  public final TextView tvOneYearImportPointCount;

  @NonNull
  public final TextView tvOneYearRenewalPointCount;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor itself only stores references and checks nothing.
   */
  private ActivityAssetTransferBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etAssetTransferRemarks, @NonNull EditText etLifeTimeImportPointToTransfer,
      @NonNull EditText etLifeTimeRenewalPointToTransfer,
      @NonNull EditText etOneYearImportPointToTransfer,
      @NonNull EditText etOneYearRenewalPointToTransfer, @NonNull LinearLayout llSwitchCustomer,
      @NonNull ScrollView svContainer, @NonNull CommonTitleView title,
      @NonNull TextView tvAssetTransferTargetCustomer, @NonNull TextView tvLifeTimeImportPointCount,
      @NonNull TextView tvLifeTimeRenewalPointCount, @NonNull TextView tvOneYearImportPointCount,
      @NonNull TextView tvOneYearRenewalPointCount) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etAssetTransferRemarks = etAssetTransferRemarks;
    this.etLifeTimeImportPointToTransfer = etLifeTimeImportPointToTransfer;
    this.etLifeTimeRenewalPointToTransfer = etLifeTimeRenewalPointToTransfer;
    this.etOneYearImportPointToTransfer = etOneYearImportPointToTransfer;
    this.etOneYearRenewalPointToTransfer = etOneYearRenewalPointToTransfer;
    this.llSwitchCustomer = llSwitchCustomer;
    this.svContainer = svContainer;
    this.title = title;
    this.tvAssetTransferTargetCustomer = tvAssetTransferTargetCustomer;
    this.tvLifeTimeImportPointCount = tvLifeTimeImportPointCount;
    this.tvLifeTimeRenewalPointCount = tvLifeTimeRenewalPointCount;
    this.tvOneYearImportPointCount = tvOneYearImportPointCount;
    this.tvOneYearRenewalPointCount = tvOneYearRenewalPointCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root is attached nowhere, so the caller must attach
    // getRoot() itself, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching is requested, because attaching is done by
    // hand below; the parent is still passed so the inflater can build layout params that suit it.
    View root = inflater.inflate(R.layout.activity_asset_transfer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the single-argument overload
      // never reaches this line because it passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetTransferBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A failed lookup breaks out to the code after this block with id still holding the id that
    // failed; the ids are tried in this fixed order, so when several views are missing only the
    // first in this order is reported.
    missingId: {
      // The field btnSubmit is bound to the id btn_submit, and the four count labels below use ids
      // starting with tv_, so field names and layout ids do not always match.
      id = R.id.btn_submit;
      // Searches the root's descendants for the id; null means the inflated layout has no view
      // with it.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etAssetTransferRemarks;
      EditText etAssetTransferRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etAssetTransferRemarks == null) {
        break missingId;
      }

      id = R.id.etLifeTimeImportPointToTransfer;
      EditText etLifeTimeImportPointToTransfer = ViewBindings.findChildViewById(rootView, id);
      if (etLifeTimeImportPointToTransfer == null) {
        break missingId;
      }

      id = R.id.etLifeTimeRenewalPointToTransfer;
      EditText etLifeTimeRenewalPointToTransfer = ViewBindings.findChildViewById(rootView, id);
      if (etLifeTimeRenewalPointToTransfer == null) {
        break missingId;
      }

      id = R.id.etOneYearImportPointToTransfer;
      EditText etOneYearImportPointToTransfer = ViewBindings.findChildViewById(rootView, id);
      if (etOneYearImportPointToTransfer == null) {
        break missingId;
      }

      id = R.id.etOneYearRenewalPointToTransfer;
      EditText etOneYearRenewalPointToTransfer = ViewBindings.findChildViewById(rootView, id);
      if (etOneYearRenewalPointToTransfer == null) {
        break missingId;
      }

      id = R.id.llSwitchCustomer;
      LinearLayout llSwitchCustomer = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchCustomer == null) {
        break missingId;
      }

      id = R.id.svContainer;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvAssetTransferTargetCustomer;
      TextView tvAssetTransferTargetCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetTransferTargetCustomer == null) {
        break missingId;
      }

      id = R.id.tv_lifeTimeImportPointCount;
      TextView tvLifeTimeImportPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLifeTimeImportPointCount == null) {
        break missingId;
      }

      id = R.id.tv_lifeTimeRenewalPointCount;
      TextView tvLifeTimeRenewalPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLifeTimeRenewalPointCount == null) {
        break missingId;
      }

      id = R.id.tv_oneYearImportPointCount;
      TextView tvOneYearImportPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOneYearImportPointCount == null) {
        break missingId;
      }

      id = R.id.tv_oneYearRenewalPointCount;
      TextView tvOneYearRenewalPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOneYearRenewalPointCount == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the cast then throws
      // ClassCastException if the layout's root is not a ConstraintLayout, so a missing child is
      // always reported before a wrong root type.
      return new ActivityAssetTransferBinding((ConstraintLayout) rootView, btnSubmit,
          etAssetTransferRemarks, etLifeTimeImportPointToTransfer, etLifeTimeRenewalPointToTransfer,
          etOneYearImportPointToTransfer, etOneYearRenewalPointToTransfer, llSwitchCustomer,
          svContainer, title, tvAssetTransferTargetCustomer, tvLifeTimeImportPointCount,
          tvLifeTimeRenewalPointCount, tvOneYearImportPointCount, tvOneYearRenewalPointCount);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry; if only the
    // remarks input is missing, the message ends in id/etAssetTransferRemarks.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so bind declares no throws clause and no partly bound object ever
    // escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
