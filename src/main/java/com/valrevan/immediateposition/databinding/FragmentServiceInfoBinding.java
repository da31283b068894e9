/*
 * Inflates or wraps the service info layout and exposes its root LinearLayout, one Button and
 * eleven TextViews as public fields. Both inflate overloads end in bind, which looks up each view
 * by id in a fixed order and only then calls the private constructor, so every field of a returned
 * instance is non-null. If any lookup finds nothing, bind throws a NullPointerException naming the
 * missing id, and no instance is made. The fields are filled once and never looked up again, so
 * callers keep the returned object and read the fields directly.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_service_info, looked up once in bind.
 */
public final class FragmentServiceInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackLogin;

  @NonNull
  public final TextView tvChangeWay;

  @NonNull
  public final TextView tvServiceAddress;

  @NonNull
  public final TextView tvServiceAddressTitle;

  @NonNull
  public final TextView tvServiceCompany;

  @NonNull
  public final TextView tvServiceCompanyTitle;

  @NonNull
  public final TextView tvServiceEmail;

  @NonNull
  public final TextView tvServiceEmailTitle;

  @NonNull
  public final TextView tvServiceName;

  @NonNull
  public final TextView tvServiceNameTitle;

  @NonNull
  public final TextView tvServicePhone;

  @NonNull
  public final TextView tvServicePhoneTitle;

  /**
   * Private, so bind is the only way to build an instance; it stores each argument as given and
   * checks nothing, relying on bind having already rejected nulls.
   */
  private FragmentServiceInfoBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackLogin,
      @NonNull TextView tvChangeWay, @NonNull TextView tvServiceAddress,
      @NonNull TextView tvServiceAddressTitle, @NonNull TextView tvServiceCompany,
      @NonNull TextView tvServiceCompanyTitle, @NonNull TextView tvServiceEmail,
      @NonNull TextView tvServiceEmailTitle, @NonNull TextView tvServiceName,
      @NonNull TextView tvServiceNameTitle, @NonNull TextView tvServicePhone,
      @NonNull TextView tvServicePhoneTitle) {
    this.rootView = rootView;
    this.btnBackLogin = btnBackLogin;
    this.tvChangeWay = tvChangeWay;
    this.tvServiceAddress = tvServiceAddress;
    this.tvServiceAddressTitle = tvServiceAddressTitle;
    this.tvServiceCompany = tvServiceCompany;
    this.tvServiceCompanyTitle = tvServiceCompanyTitle;
    this.tvServiceEmail = tvServiceEmail;
    this.tvServiceEmailTitle = tvServiceEmailTitle;
    this.tvServiceName = tvServiceName;
    this.tvServiceNameTitle = tvServiceNameTitle;
    this.tvServicePhone = tvServicePhone;
    this.tvServicePhoneTitle = tvServicePhoneTitle;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get layout methods without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and is not attached;
   * the caller must put getRoot() into a view tree itself.
   */
  @NonNull
  public static FragmentServiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater returns the layout's own root instead of the parent;
    // the parent is still passed so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.fragment_service_info, parent, false);
    // Attaching by hand keeps bind working on the layout root. With attachToParent true and a null
    // parent, this addView call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceInfoBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Any failed null check leaves this labeled block early and skips the constructor; the first
    // missing view in this order is the one reported, even if later ones are missing too.
    missingId: {
      id = R.id.btnBackLogin;
      Button btnBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBackLogin == null) {
        break missingId;
      }

      id = R.id.tvChangeWay;
      TextView tvChangeWay = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeWay == null) {
        break missingId;
      }

      id = R.id.tvServiceAddress;
      TextView tvServiceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAddress == null) {
        break missingId;
      }

      id = R.id.tvServiceAddressTitle;
      TextView tvServiceAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAddressTitle == null) {
        break missingId;
      }

      id = R.id.tvServiceCompany;
      TextView tvServiceCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceCompany == null) {
        break missingId;
      }

      id = R.id.tvServiceCompanyTitle;
      TextView tvServiceCompanyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceCompanyTitle == null) {
        break missingId;
      }

      id = R.id.tvServiceEmail;
      TextView tvServiceEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceEmail == null) {
        break missingId;
      }

      id = R.id.tvServiceEmailTitle;
      TextView tvServiceEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceEmailTitle == null) {
        break missingId;
      }

      id = R.id.tvServiceName;
      TextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = R.id.tvServiceNameTitle;
      TextView tvServiceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceNameTitle == null) {
        break missingId;
      }

      id = R.id.tvServicePhone;
      TextView tvServicePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePhone == null) {
        break missingId;
      }

      id = R.id.tvServicePhoneTitle;
      TextView tvServicePhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePhoneTitle == null) {
        break missingId;
      }

      // Reached only when all eleven TextViews and the Button were found; the cast throws a
      // ClassCastException if rootView is not a LinearLayout.
      return new FragmentServiceInfoBinding((LinearLayout) rootView, btnBackLogin, tvChangeWay,
          tvServiceAddress, tvServiceAddressTitle, tvServiceCompany, tvServiceCompanyTitle,
          tvServiceEmail, tvServiceEmailTitle, tvServiceName, tvServiceNameTitle, tvServicePhone,
          tvServicePhoneTitle);
    }
    // For example, if tvServiceCompany is absent, id still holds R.id.tvServiceCompany, and the
    // message ends with its full resource name in package:type/entry form. This String shares its
    // name with the label, which Java keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
