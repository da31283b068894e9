/*
 * Binds the activity_driver_edit_car form: a LinearLayout root holding six EditTexts, a back
 * ImageView, three RelativeLayout date rows, three date TextViews and a save TextView. inflate
 * creates the tree and bind looks up fourteen ids in declaration order. The instance is built only
 * when all of them are found. Otherwise bind throws NullPointerException naming the first missing
 * id, so a layout change that removes any of these views fails here rather than later on a null
 * field. The constructor only stores references; the views are not modified here.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_driver_edit_car, looked up once in bind.
 */
public final class ActivityDriverEditCarBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAadhar;

  @NonNull
  public final EditText etAge;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final EditText etLicenseNo;

  /**
   * Bound from R.id.et_phone, unlike its camelCase siblings such as R.id.etAge.
   */
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivBack;

  /**
   * rlDate1, rlDate2 and rlDate3 come from R.id.rl_date_1, rl_date_2 and rl_date_3 in that order.
   */
  @NonNull
  public final RelativeLayout rlDate1;

  @NonNull
  public final RelativeLayout rlDate2;

  @NonNull
  public final RelativeLayout rlDate3;

  @NonNull
  public final TextView tvBirthDate;

  @NonNull
  public final TextView tvLicenseExpiryDate;

  @NonNull
  public final TextView tvLicenseIssueDate;

  @NonNull
  public final TextView tvSave;

  private ActivityDriverEditCarBinding(@NonNull LinearLayout rootView, @NonNull EditText etAadhar,
      @NonNull EditText etAge, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull EditText etLicenseNo, @NonNull EditText etPhone, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlDate1, @NonNull RelativeLayout rlDate2,
      @NonNull RelativeLayout rlDate3, @NonNull TextView tvBirthDate,
      @NonNull TextView tvLicenseExpiryDate, @NonNull TextView tvLicenseIssueDate,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.etAadhar = etAadhar;
    this.etAge = etAge;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etLicenseNo = etLicenseNo;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.rlDate1 = rlDate1;
    this.rlDate2 = rlDate2;
    this.rlDate3 = rlDate3;
    this.tvBirthDate = tvBirthDate;
    this.tvLicenseExpiryDate = tvLicenseExpiryDate;
    this.tvLicenseIssueDate = tvLicenseIssueDate;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriverEditCarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's XML layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverEditCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value as the layout root so bind can cast it to
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_driver_edit_car, parent, false);
    // attachToParent true requires a non-null parent; a null one makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriverEditCarBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break leaves id naming the missing view. Example:
    // if et_phone is absent, the five EditTexts before it are found, the sixth lookup breaks, and
    // the message names et_phone.
    missingId: {
      id = R.id.etAadhar;
      EditText etAadhar = ViewBindings.findChildViewById(rootView, id);
      if (etAadhar == null) {
        break missingId;
      }

      id = R.id.etAge;
      EditText etAge = ViewBindings.findChildViewById(rootView, id);
      if (etAge == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etLicenseNo;
      EditText etLicenseNo = ViewBindings.findChildViewById(rootView, id);
      if (etLicenseNo == null) {
        break missingId;
      }

      // The id is snake_case even though the neighbouring ids are camelCase; the field name stays
      // etPhone.
      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The three date rows are checked in numeric order, so a missing rl_date_1 is reported ahead
      // of the other two.
      id = R.id.rl_date_1;
      RelativeLayout rlDate1 = ViewBindings.findChildViewById(rootView, id);
      if (rlDate1 == null) {
        break missingId;
      }

      id = R.id.rl_date_2;
      RelativeLayout rlDate2 = ViewBindings.findChildViewById(rootView, id);
      if (rlDate2 == null) {
        break missingId;
      }

      id = R.id.rl_date_3;
      RelativeLayout rlDate3 = ViewBindings.findChildViewById(rootView, id);
      if (rlDate3 == null) {
        break missingId;
      }

      id = R.id.tvBirthDate;
      TextView tvBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthDate == null) {
        break missingId;
      }

      id = R.id.tvLicenseExpiryDate;
      TextView tvLicenseExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvLicenseIssueDate;
      TextView tvLicenseIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseIssueDate == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityDriverEditCarBinding((LinearLayout) rootView, etAadhar, etAge, etFirstName,
          etLastName, etLicenseNo, etPhone, ivBack, rlDate1, rlDate2, rlDate3, tvBirthDate,
          tvLicenseExpiryDate, tvLicenseIssueDate, tvSave);
    }
    // getResourceName converts the stored int id into the resource name used in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
