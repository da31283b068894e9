/*
 * Binds the add-customer form in the activity_add_customer layout to thirty-three non-null view
 * fields plus a private LinearLayout root. Either inflate overload inflates the layout and passes
 * its root to bind. bind performs thirty-three id lookups in a fixed order and feeds the results
 * to the private constructor. At the first lookup that finds nothing, bind abandons construction
 * and throws an exception naming that id. A returned binding therefore always has every field
 * populated. The field types include plain EditText inputs, the app's LoginPasswordInputView for
 * both password entries, and its CommonTitleView for the title.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.LoginPasswordInputView;

public final class ActivityAddCustomerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final EditText addressEt;

  /**
   * Typed as LoginPasswordInputView, not EditText. bind finds it under R.id.confirm_password_et.
   */
  @NonNull
  public final LoginPasswordInputView confirmPasswordEt;

  @NonNull
  public final EditText contactEt;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView ivUserType;

  /**
   * Bound as a LinearLayout container. Code that needs its children must reach them through this
   * view or through the separate fields.
   */
  @NonNull
  public final LinearLayout llAccountManager;

  @NonNull
  public final EditText mailboxEt;

  /**
   * bind finds this under R.id.nameEt_3, not an id matching the field name, so layout id changes
   * must be reflected there.
   */
  @NonNull
  public final EditText nameEt;

  /**
   * Same LoginPasswordInputView type as confirmPasswordEt. It is found under R.id.password_et.
   */
  @NonNull
  public final LoginPasswordInputView passwordEt;

  @NonNull
  public final EditText phoneEt;

  /**
   * bind casts it to LinearLayout, so the layout element with this id must be a LinearLayout or a
   * subclass of it.
   */
  @NonNull
  public final LinearLayout rlStatus;

  @NonNull
  public final LinearLayout superiorCustomer;

  @NonNull
  public final TextView superiorCustomerTipTv;

  @NonNull
  public final TextView superiorCustomerTv;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountManager;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPasswordAgain;

  @NonNull
  public final TextView tvStar1;

  @NonNull
  public final TextView tvStatus;

  /**
   * bind finds this under R.id.tv_tip_2. The field name carries no suffix.
   */
  @NonNull
  public final TextView tvTip;

  /**
   * Looked up as R.id.tv_words_number, with the snake-case id mapped to this camel-case field.
   */
  @NonNull
  public final TextView tvWordsNumber;

  @NonNull
  public final LinearLayout userType;

  @NonNull
  public final TextView userTypeTv;

  /**
   * Only bind calls this, after every lookup has succeeded. Many neighbouring parameters share the
   * TextView or EditText type, so an argument passed in the wrong position still compiles and
   * lands in the wrong field.
   */
  private ActivityAddCustomerBinding(@NonNull LinearLayout rootView, @NonNull EditText accountEt,
      @NonNull EditText addressEt, @NonNull LoginPasswordInputView confirmPasswordEt,
      @NonNull EditText contactEt, @NonNull EditText etRemark, @NonNull ImageView ivUserType,
      @NonNull LinearLayout llAccountManager, @NonNull EditText mailboxEt, @NonNull EditText nameEt,
      @NonNull LoginPasswordInputView passwordEt, @NonNull EditText phoneEt,
      @NonNull LinearLayout rlStatus, @NonNull LinearLayout superiorCustomer,
      @NonNull TextView superiorCustomerTipTv, @NonNull TextView superiorCustomerTv,
      @NonNull CommonTitleView title, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv6, @NonNull TextView tv7,
      @NonNull TextView tvAccount, @NonNull TextView tvAccountManager, @NonNull TextView tvName,
      @NonNull TextView tvPassword, @NonNull TextView tvPasswordAgain, @NonNull TextView tvStar1,
      @NonNull TextView tvStatus, @NonNull TextView tvTip, @NonNull TextView tvWordsNumber,
      @NonNull LinearLayout userType, @NonNull TextView userTypeTv) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.addressEt = addressEt;
    this.confirmPasswordEt = confirmPasswordEt;
    this.contactEt = contactEt;
    this.etRemark = etRemark;
    this.ivUserType = ivUserType;
    this.llAccountManager = llAccountManager;
    this.mailboxEt = mailboxEt;
    this.nameEt = nameEt;
    this.passwordEt = passwordEt;
    this.phoneEt = phoneEt;
    this.rlStatus = rlStatus;
    this.superiorCustomer = superiorCustomer;
    this.superiorCustomerTipTv = superiorCustomerTipTv;
    this.superiorCustomerTv = superiorCustomerTv;
    this.title = title;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tvAccount = tvAccount;
    this.tvAccountManager = tvAccountManager;
    this.tvName = tvName;
    this.tvPassword = tvPassword;
    this.tvPasswordAgain = tvPasswordAgain;
    this.tvStar1 = tvStar1;
    this.tvStatus = tvStatus;
    this.tvTip = tvTip;
    this.tvWordsNumber = tvWordsNumber;
    this.userType = userType;
    this.userTypeTv = userTypeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind searches the layout's own root. A given parent
    // only shapes the root's layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_add_customer, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, because addView is called on parent
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCustomerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each failed lookup jumps out of this labelled block with id still holding the id that
    // failed. Example: if accountEt and addressEt are found but confirm_password_et is missing,
    // the message names confirm_password_et, and none of the later lookups run.
    missingId: {
      id = R.id.accountEt;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.addressEt;
      EditText addressEt = ViewBindings.findChildViewById(rootView, id);
      if (addressEt == null) {
        break missingId;
      }

      // findChildViewById is generic, and its result is cast to the declared variable type on
      // assignment. A view with this id but a different class throws ClassCastException here
      // instead of reaching the missing-id path.
      id = R.id.confirm_password_et;
      LoginPasswordInputView confirmPasswordEt = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEt == null) {
        break missingId;
      }

      id = R.id.contactEt;
      EditText contactEt = ViewBindings.findChildViewById(rootView, id);
      if (contactEt == null) {
        break missingId;
      }

      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.ivUserType;
      ImageView ivUserType = ViewBindings.findChildViewById(rootView, id);
      if (ivUserType == null) {
        break missingId;
      }

      id = R.id.llAccountManager;
      LinearLayout llAccountManager = ViewBindings.findChildViewById(rootView, id);
      if (llAccountManager == null) {
        break missingId;
      }

      id = R.id.mailboxEt;
      EditText mailboxEt = ViewBindings.findChildViewById(rootView, id);
      if (mailboxEt == null) {
        break missingId;
      }

      // The id differs from the field name, and this lookup is the only place the two are tied
      // together.
      id = R.id.nameEt_3;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.password_et;
      LoginPasswordInputView passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.phoneEt;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.rlStatus;
      LinearLayout rlStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlStatus == null) {
        break missingId;
      }

      id = R.id.superiorCustomer;
      LinearLayout superiorCustomer = ViewBindings.findChildViewById(rootView, id);
      if (superiorCustomer == null) {
        break missingId;
      }

      id = R.id.superiorCustomerTipTv;
      TextView superiorCustomerTipTv = ViewBindings.findChildViewById(rootView, id);
      if (superiorCustomerTipTv == null) {
        break missingId;
      }

      id = R.id.superiorCustomerTv;
      TextView superiorCustomerTv = ViewBindings.findChildViewById(rootView, id);
      if (superiorCustomerTv == null) {
        break missingId;
      }

      // The title bar is looked up under the bare id R.id.title and typed as CommonTitleView.
      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvAccountManager;
      TextView tvAccountManager = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountManager == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvPasswordAgain;
      TextView tvPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordAgain == null) {
        break missingId;
      }

      id = R.id.tvStar1;
      TextView tvStar1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStar1 == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The snake-case id with a suffix maps to the field tvTip. Renaming the id means updating
      // this line.
      id = R.id.tv_tip_2;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_words_number;
      TextView tvWordsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvWordsNumber == null) {
        break missingId;
      }

      id = R.id.userType;
      LinearLayout userType = ViewBindings.findChildViewById(rootView, id);
      if (userType == null) {
        break missingId;
      }

      // This is the last lookup, so a missing userTypeTv is reported only when every earlier id
      // was found.
      id = R.id.userTypeTv;
      TextView userTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (userTypeTv == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter list exactly. The cast requires the
      // layout's root to be a LinearLayout, or ClassCastException is thrown.
      return new ActivityAddCustomerBinding((LinearLayout) rootView, accountEt, addressEt,
          confirmPasswordEt, contactEt, etRemark, ivUserType, llAccountManager, mailboxEt, nameEt,
          passwordEt, phoneEt, rlStatus, superiorCustomer, superiorCustomerTipTv,
          superiorCustomerTv, title, tv1, tv2, tv3, tv4, tv6, tv7, tvAccount, tvAccountManager,
          tvName, tvPassword, tvPasswordAgain, tvStar1, tvStatus, tvTip, tvWordsNumber, userType,
          userTypeTv);
    }
    // getResourceName converts the failing numeric id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
