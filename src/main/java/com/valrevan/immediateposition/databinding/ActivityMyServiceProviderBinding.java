/*
 * Gives typed access to the views of the activity_my_service_provider layout: an image, twelve
 * text views and seven included sub-layouts. inflate reads the layout and delegates to bind, which
 * finds eighteen children by id in a fixed order. For the title and for each of view_1 through
 * view_6, bind finds the container view first. It then hands that container to the included
 * layout's own binding's bind, so those fields hold nested bindings rather than raw views. The
 * first lookup that returns null ends the search with a NullPointerException naming that id. When
 * every lookup succeeds, the holder is built with all fields non-null.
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

public final class ActivityMyServiceProviderBinding implements ViewBinding {
  /**
   * The root LinearLayout that bind received. getRoot returns it, and its child views are what the
   * other fields point into.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivServiceProvider;

  /**
   * A nested binding over the included title layout. Callers reach the title's own views through
   * it, not through fields here.
   */
  @NonNull
  public final LayoutCommonTitleBinding title;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressTip;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvContactNumber;

  @NonNull
  public final TextView tvContactNumberTip;

  @NonNull
  public final TextView tvContactTip;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailTip;

  @NonNull
  public final TextView tvServiceProvider;

  @NonNull
  public final TextView tvServiceProviderTip;

  /**
   * view1 to view6 are each a nested binding over one included line layout. Each wraps the
   * container found under the matching view_N id.
   */
  @NonNull
  public final LineBinding view1;

  @NonNull
  public final LineBinding view2;

  @NonNull
  public final LineBinding view3;

  @NonNull
  public final LineBinding view4;

  @NonNull
  public final LineBinding view5;

  @NonNull
  public final LineBinding view6;

  private ActivityMyServiceProviderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivServiceProvider, @NonNull LayoutCommonTitleBinding title,
      @NonNull TextView tvAddress, @NonNull TextView tvAddressTip, @NonNull TextView tvContact,
      @NonNull TextView tvContactNumber, @NonNull TextView tvContactNumberTip,
      @NonNull TextView tvContactTip, @NonNull TextView tvEmail, @NonNull TextView tvEmailTip,
      @NonNull TextView tvServiceProvider, @NonNull TextView tvServiceProviderTip,
      @NonNull LineBinding view1, @NonNull LineBinding view2, @NonNull LineBinding view3,
      @NonNull LineBinding view4, @NonNull LineBinding view5, @NonNull LineBinding view6) {
    this.rootView = rootView;
    this.ivServiceProvider = ivServiceProvider;
    this.title = title;
    this.tvAddress = tvAddress;
    this.tvAddressTip = tvAddressTip;
    this.tvContact = tvContact;
    this.tvContactNumber = tvContactNumber;
    this.tvContactNumberTip = tvContactNumberTip;
    this.tvContactTip = tvContactTip;
    this.tvEmail = tvEmail;
    this.tvEmailTip = tvEmailTip;
    this.tvServiceProvider = tvServiceProvider;
    this.tvServiceProviderTip = tvServiceProviderTip;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyServiceProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyServiceProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching happens in the next step so that
    // both branches return through bind.
    View root = inflater.inflate(R.layout.activity_my_service_provider, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so attaching requires
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyServiceProviderBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after a break, it still holds the id of the failed
    // lookup for the error message below.
    int id;
    // Each break jumps past the return to the error path. Lookups run top to bottom, so only the
    // first missing id is reported. For example, if both tv_contact and tv_email are absent, the
    // message names tv_contact.
    missingId: {
      id = R.id.iv_service_provider;
      ImageView ivServiceProvider = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceProvider == null) {
        break missingId;
      }

      id = R.id.title;
      // Looked up as a plain View because only the container of the included layout is needed. Its
      // typed children are resolved by the nested bind call that follows.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, so any lookups it performs
      // happen before tv_address and the views after it are searched.
      LayoutCommonTitleBinding binding_title = LayoutCommonTitleBinding.bind(title);

      id = R.id.tv_address;
      // The typed assignment casts the result. If this id belongs to a view of another class, a
      // ClassCastException is thrown instead of the missing-view error.
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_tip;
      TextView tvAddressTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTip == null) {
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

      id = R.id.tv_contact_number_tip;
      TextView tvContactNumberTip = ViewBindings.findChildViewById(rootView, id);
      if (tvContactNumberTip == null) {
        break missingId;
      }

      id = R.id.tv_contact_tip;
      TextView tvContactTip = ViewBindings.findChildViewById(rootView, id);
      if (tvContactTip == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_tip;
      TextView tvEmailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTip == null) {
        break missingId;
      }

      id = R.id.tv_service_provider;
      TextView tvServiceProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceProvider == null) {
        break missingId;
      }

      id = R.id.tv_service_provider_tip;
      TextView tvServiceProviderTip = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceProviderTip == null) {
        break missingId;
      }

      // view_1 to view_6 repeat the title's pattern: find the container, stop on null, then wrap
      // it in a LineBinding before moving to the next id.
      id = R.id.view_1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }
      LineBinding binding_view1 = LineBinding.bind(view1);

      id = R.id.view_2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }
      LineBinding binding_view2 = LineBinding.bind(view2);

      id = R.id.view_3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }
      LineBinding binding_view3 = LineBinding.bind(view3);

      id = R.id.view_4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }
      LineBinding binding_view4 = LineBinding.bind(view4);

      id = R.id.view_5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }
      LineBinding binding_view5 = LineBinding.bind(view5);

      id = R.id.view_6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }
      LineBinding binding_view6 = LineBinding.bind(view6);

      // Only reached when all eighteen lookups succeeded. The nested bindings, not the raw
      // containers, go to the constructor, and the root must be a LinearLayout for the cast to
      // pass.
      return new ActivityMyServiceProviderBinding((LinearLayout) rootView, ivServiceProvider,
          binding_title, tvAddress, tvAddressTip, tvContact, tvContactNumber, tvContactNumberTip,
          tvContactTip, tvEmail, tvEmailTip, tvServiceProvider, tvServiceProviderTip, binding_view1,
          binding_view2, binding_view3, binding_view4, binding_view5, binding_view6);
    }
    // The message uses the full resource name, for example
    // "com.valrevan.immediateposition:id/tv_email".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used because a required view resolved to null. The resource name
    // comes from the id left by the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
