/*
 * Inflates or wraps the fragment_set_newpsd layout and exposes fifteen of its views plus the root
 * LinearLayout: two Buttons, three EditTexts, an ImageView, eight TextViews and one
 * MediumBoldTextView. bind runs one id lookup per field, in the order the fields are declared, and
 * calls the private constructor only after every lookup succeeds. The first lookup that finds
 * nothing ends bind with a NullPointerException carrying that view's resource name. Both inflate
 * overloads inflate without attaching and then hand the root to bind, so an instance from any
 * entry point has every field set.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.fragment_set_newpsd, looked up once in bind.
 */
public final class FragmentSetNewpsdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btBackLogin;

  @NonNull
  public final Button btChangePsd;

  @NonNull
  public final EditText etConfirmPsd;

  @NonNull
  public final EditText etNewPsd;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivWrong;

  @NonNull
  public final TextView tvChangeWay;

  @NonNull
  public final TextView tvConfirmPsdTitle;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailTitle;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvNewPsdTitle;

  /**
   * Typed as the app's own MediumBoldTextView, so the view with this id in the layout must be that
   * class or a subclass of it.
   */
  @NonNull
  public final MediumBoldTextView tvUserName;

  @NonNull
  public final TextView tvUserNameTitle;

  @NonNull
  public final TextView tvVerifyCodeTitle;

  /**
   * Stores the sixteen views bind found; being private, it cannot be reached with nulls from
   * outside this class.
   */
  private FragmentSetNewpsdBinding(@NonNull LinearLayout rootView, @NonNull Button btBackLogin,
      @NonNull Button btChangePsd, @NonNull EditText etConfirmPsd, @NonNull EditText etNewPsd,
      @NonNull EditText etVerifyCode, @NonNull ImageView ivWrong, @NonNull TextView tvChangeWay,
      @NonNull TextView tvConfirmPsdTitle, @NonNull TextView tvEmail,
      @NonNull TextView tvEmailTitle, @NonNull TextView tvGetCode, @NonNull TextView tvNewPsdTitle,
      @NonNull MediumBoldTextView tvUserName, @NonNull TextView tvUserNameTitle,
      @NonNull TextView tvVerifyCodeTitle) {
    this.rootView = rootView;
    this.btBackLogin = btBackLogin;
    this.btChangePsd = btChangePsd;
    this.etConfirmPsd = etConfirmPsd;
    this.etNewPsd = etNewPsd;
    this.etVerifyCode = etVerifyCode;
    this.ivWrong = ivWrong;
    this.tvChangeWay = tvChangeWay;
    this.tvConfirmPsdTitle = tvConfirmPsdTitle;
    this.tvEmail = tvEmail;
    this.tvEmailTitle = tvEmailTitle;
    this.tvGetCode = tvGetCode;
    this.tvNewPsdTitle = tvNewPsdTitle;
    this.tvUserName = tvUserName;
    this.tvUserNameTitle = tvUserNameTitle;
    this.tvVerifyCodeTitle = tvVerifyCodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the result's root has no container layout params until the
   * caller adds it somewhere.
   */
  @NonNull
  public static FragmentSetNewpsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetNewpsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which is the view bind
    // needs to cast to LinearLayout; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_set_newpsd, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetNewpsdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids and field names differ in form here: R.id.bt_back_login fills btBackLogin, while
      // R.id.etNewPsd fills etNewPsd, so trace a view by its id rather than by its field name.
      id = R.id.bt_back_login;
      Button btBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (btBackLogin == null) {
        break missingId;
      }

      id = R.id.bt_change_psd;
      Button btChangePsd = ViewBindings.findChildViewById(rootView, id);
      if (btChangePsd == null) {
        break missingId;
      }

      id = R.id.etConfirmPsd;
      EditText etConfirmPsd = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPsd == null) {
        break missingId;
      }

      id = R.id.etNewPsd;
      EditText etNewPsd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPsd == null) {
        break missingId;
      }

      id = R.id.etVerifyCode;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_wrong;
      ImageView ivWrong = ViewBindings.findChildViewById(rootView, id);
      if (ivWrong == null) {
        break missingId;
      }

      id = R.id.tvChangeWay;
      TextView tvChangeWay = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeWay == null) {
        break missingId;
      }

      id = R.id.tvConfirmPsdTitle;
      TextView tvConfirmPsdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPsdTitle == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEmailTitle;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tvNewPsdTitle;
      TextView tvNewPsdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPsdTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      // findChildViewById returns whatever view type the assignment asks for, so if the view with
      // this id were not a MediumBoldTextView, this line would throw a ClassCastException rather
      // than reaching the null check.
      MediumBoldTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserNameTitle;
      TextView tvUserNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTitle == null) {
        break missingId;
      }

      id = R.id.tvVerifyCodeTitle;
      TextView tvVerifyCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyCodeTitle == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups found views; a root that is not a LinearLayout fails
      // in the cast.
      return new FragmentSetNewpsdBinding((LinearLayout) rootView, btBackLogin, btChangePsd,
          etConfirmPsd, etNewPsd, etVerifyCode, ivWrong, tvChangeWay, tvConfirmPsdTitle, tvEmail,
          tvEmailTitle, tvGetCode, tvNewPsdTitle, tvUserName, tvUserNameTitle, tvVerifyCodeTitle);
    }
    // id still holds the failing lookup's id; for a missing tv_get_code the message ends with that
    // id's full resource name, package:id/tv_get_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
