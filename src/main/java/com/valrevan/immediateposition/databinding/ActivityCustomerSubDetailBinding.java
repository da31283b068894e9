/*
 * Wraps the activity_customer_sub_detail layout, whose root is a ConstraintLayout, in an object
 * with nineteen required child views. These are nine LinearLayout fields under ll_ ids, one
 * CommonTitleView under title, and nine TextView fields under tv_ ids. Inflation goes through
 * bind, which resolves every id in a fixed sequence: all ll_ ids, then title, then all tv_ ids.
 * bind constructs the object only when all nineteen are present; otherwise it throws a
 * NullPointerException naming the first absent id. The fields are final, so the object never
 * changes after bind returns it.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityCustomerSubDetailBinding implements ViewBinding {
  /**
   * Private, exposed only through getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llContactNumber;

  @NonNull
  public final LinearLayout llMailbox;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llRemark;

  @NonNull
  public final LinearLayout llUserStatus;

  @NonNull
  public final LinearLayout llUserType;

  /**
   * Typed as CommonTitleView, so a view of another class under title makes its lookup assignment
   * throw ClassCastException.
   */
  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvContactNumber;

  @NonNull
  public final TextView tvMailbox;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvUserStatus;

  @NonNull
  public final TextView tvUserType;

  /**
   * Private and called only from bind, once all nineteen views have been found, so none of these
   * fields is null.
   */
  private ActivityCustomerSubDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llAccount, @NonNull LinearLayout llAddress,
      @NonNull LinearLayout llContact, @NonNull LinearLayout llContactNumber,
      @NonNull LinearLayout llMailbox, @NonNull LinearLayout llName,
      @NonNull LinearLayout llRemark, @NonNull LinearLayout llUserStatus,
      @NonNull LinearLayout llUserType, @NonNull CommonTitleView title, @NonNull TextView tvAccount,
      @NonNull TextView tvAddress, @NonNull TextView tvContact, @NonNull TextView tvContactNumber,
      @NonNull TextView tvMailbox, @NonNull TextView tvName, @NonNull TextView tvRemark,
      @NonNull TextView tvUserStatus, @NonNull TextView tvUserType) {
    this.rootView = rootView;
    this.llAccount = llAccount;
    this.llAddress = llAddress;
    this.llContact = llContact;
    this.llContactNumber = llContactNumber;
    this.llMailbox = llMailbox;
    this.llName = llName;
    this.llRemark = llRemark;
    this.llUserStatus = llUserStatus;
    this.llUserType = llUserType;
    this.title = title;
    this.tvAccount = tvAccount;
    this.tvAddress = tvAddress;
    this.tvContact = tvContact;
    this.tvContactNumber = tvContactNumber;
    this.tvMailbox = tvMailbox;
    this.tvName = tvName;
    this.tvRemark = tvRemark;
    this.tvUserStatus = tvUserStatus;
    this.tvUserType = tvUserType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerSubDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached, with no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerSubDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; this keeps the add under this method's control so
    // it happens only when requested.
    View root = inflater.inflate(R.layout.activity_customer_sub_detail, parent, false);
    // attachToParent true with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerSubDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because the ll_ ids are all checked before title and the tv_ ids, a layout missing both
    // ll_remark and tv_name reports ll_remark, and tv_name is never searched for.
    missingId: {
      id = R.id.ll_account;
      // The lookup's generic return is cast at this assignment, so a wrong view class here gives
      // ClassCastException, not the missing-view message.
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      LinearLayout llContact = ViewBindings.findChildViewById(rootView, id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_contact_number;
      LinearLayout llContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (llContactNumber == null) {
        break missingId;
      }

      id = R.id.ll_mailbox;
      LinearLayout llMailbox = ViewBindings.findChildViewById(rootView, id);
      if (llMailbox == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_remark;
      LinearLayout llRemark = ViewBindings.findChildViewById(rootView, id);
      if (llRemark == null) {
        break missingId;
      }

      id = R.id.ll_user_status;
      LinearLayout llUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (llUserStatus == null) {
        break missingId;
      }

      id = R.id.ll_user_type;
      LinearLayout llUserType = ViewBindings.findChildViewById(rootView, id);
      if (llUserType == null) {
        break missingId;
      }

      // Checked between the ll_ and tv_ groups; if it is absent, no tv_ id is looked up.
      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_contact_number;
      TextView tvContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvContactNumber == null) {
        break missingId;
      }

      id = R.id.tv_mailbox;
      TextView tvMailbox = ViewBindings.findChildViewById(rootView, id);
      if (tvMailbox == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_user_status;
      TextView tvUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUserStatus == null) {
        break missingId;
      }

      id = R.id.tv_user_type;
      TextView tvUserType = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned views; the root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityCustomerSubDetailBinding((ConstraintLayout) rootView, llAccount, llAddress,
          llContact, llContactNumber, llMailbox, llName, llRemark, llUserStatus, llUserType, title,
          tvAccount, tvAddress, tvContact, tvContactNumber, tvMailbox, tvName, tvRemark,
          tvUserStatus, tvUserType);
    }
    // id holds the value assigned just before the failed lookup, so the name matches the first
    // absent view, for example com.valrevan.immediateposition:id/ll_account when ll_account is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
