/*
 * Binds the activity_person_info layout to eighteen typed child views plus its LinearLayout root.
 * inflate builds the view tree from that layout and hands its root to bind. bind looks every child
 * up by id in a fixed order and stops at the first one that is null. The ly_title child is found
 * as a plain View and wrapped by LayoutCommonTitleBinding.bind, so callers get a nested binding
 * for the title area. When every lookup succeeds, the views go to the private constructor in the
 * same order in which they were found.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;

public final class ActivityPersonInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivName;

  /**
   * Declared as RoundedImageView, so the iv_portrait element must be that type or a subclass; a
   * mismatch fails with a ClassCastException in bind.
   */
  @NonNull
  public final RoundedImageView ivPortrait;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llContacts;

  @NonNull
  public final LinearLayout llContactsNumber;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llServiceProvider;

  /**
   * Nested binding for the included ly_title view, not the View itself.
   */
  @NonNull
  public final LayoutCommonTitleBinding lyTitle;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContacts;

  @NonNull
  public final TextView tvContactsNumber;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvServiceProvider;

  /**
   * Parameters follow the order bind uses. A call with two swapped TextView arguments still
   * compiles, so this order must be kept when editing.
   */
  private ActivityPersonInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivName,
      @NonNull RoundedImageView ivPortrait, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llAddress, @NonNull LinearLayout llContacts,
      @NonNull LinearLayout llContactsNumber, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llName, @NonNull LinearLayout llPassword,
      @NonNull LinearLayout llServiceProvider, @NonNull LayoutCommonTitleBinding lyTitle,
      @NonNull TextView tvAccount, @NonNull TextView tvAddress, @NonNull TextView tvContacts,
      @NonNull TextView tvContactsNumber, @NonNull TextView tvEmail, @NonNull TextView tvName,
      @NonNull TextView tvServiceProvider) {
    // Each field is assigned from its parameter of the same name, with no further checks here.
    this.rootView = rootView;
    this.ivName = ivName;
    this.ivPortrait = ivPortrait;
    this.llAccount = llAccount;
    this.llAddress = llAddress;
    this.llContacts = llContacts;
    this.llContactsNumber = llContactsNumber;
    this.llEmail = llEmail;
    this.llName = llName;
    this.llPassword = llPassword;
    this.llServiceProvider = llServiceProvider;
    this.lyTitle = lyTitle;
    this.tvAccount = tvAccount;
    this.tvAddress = tvAddress;
    this.tvContacts = tvContacts;
    this.tvContactsNumber = tvContactsNumber;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvServiceProvider = tvServiceProvider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout passed to the constructor, typed more narrowly than the View that
    // the ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that addView below controls attaching; the parent, if any, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_person_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonInfoBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up; after a break, it holds the id whose view was null.
    int id;
    // Lookups run in the order written. If ll_email and tv_name were both absent, ll_email is
    // checked first, so the message names it and tv_name is never searched.
    missingId: {
      id = R.id.iv_name;
      ImageView ivName = ViewBindings.findChildViewById(rootView, id);
      if (ivName == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      RoundedImageView ivPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_contacts;
      LinearLayout llContacts = ViewBindings.findChildViewById(rootView, id);
      if (llContacts == null) {
        break missingId;
      }

      id = R.id.ll_contacts_number;
      LinearLayout llContactsNumber = ViewBindings.findChildViewById(rootView, id);
      if (llContactsNumber == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.ll_service_provider;
      LinearLayout llServiceProvider = ViewBindings.findChildViewById(rootView, id);
      if (llServiceProvider == null) {
        break missingId;
      }

      id = R.id.ly_title;
      // Found as a plain View because it is passed to LayoutCommonTitleBinding.bind instead of
      // being stored, and that nested binding is built before tv_account is searched.
      View lyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_lyTitle = LayoutCommonTitleBinding.bind(lyTitle);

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

      id = R.id.tv_contacts;
      TextView tvContacts = ViewBindings.findChildViewById(rootView, id);
      if (tvContacts == null) {
        break missingId;
      }

      id = R.id.tv_contacts_number;
      TextView tvContactsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvContactsNumber == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_service_provider;
      TextView tvServiceProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceProvider == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast requires the layout root to be
      // a LinearLayout.
      return new ActivityPersonInfoBinding((LinearLayout) rootView, ivName, ivPortrait, llAccount,
          llAddress, llContacts, llContactsNumber, llEmail, llName, llPassword, llServiceProvider,
          binding_lyTitle, tvAccount, tvAddress, tvContacts, tvContactsNumber, tvEmail, tvName,
          tvServiceProvider);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_email yields a message
    // ending in the app package followed by :id/tv_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
