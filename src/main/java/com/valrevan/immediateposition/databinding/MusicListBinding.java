/*
 * Binds the music list screen: a LinearLayout root containing a default ImageView and
 * RelativeLayout, five numbered ImageViews, five numbered RelativeLayouts and an included title
 * view. The inflate overloads build the tree and pass it to bind. bind looks up all thirteen child
 * views and wraps the title view in its own LayoutCommonTitleBinding, so the included bar's
 * children are reached through titleView. The resulting object only holds references and changes
 * nothing after construction.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * 音乐列表界面
 */
@SuppressWarnings({"unused"})
public final class MusicListBinding implements ViewBinding {
  // Root of the inflated tree, returned by getRoot; the constructor receives it only after bind
  // has cast the view to LinearLayout.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView musicDefaultIv;

  @NonNull
  public final RelativeLayout musicDefaultRv;

  @NonNull
  public final ImageView musicIv1;

  @NonNull
  public final ImageView musicIv2;

  @NonNull
  public final ImageView musicIv3;

  @NonNull
  public final ImageView musicIv4;

  @NonNull
  public final ImageView musicIv5;

  @NonNull
  public final RelativeLayout musicRv1;

  @NonNull
  public final RelativeLayout musicRv2;

  @NonNull
  public final RelativeLayout musicRv3;

  @NonNull
  public final RelativeLayout musicRv4;

  @NonNull
  public final RelativeLayout musicRv5;

  // Nested binding for the included title view, built from the view found under the titleView ID
  // rather than the raw View itself.
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  private MusicListBinding(@NonNull LinearLayout rootView, @NonNull ImageView musicDefaultIv,
      @NonNull RelativeLayout musicDefaultRv, @NonNull ImageView musicIv1,
      @NonNull ImageView musicIv2, @NonNull ImageView musicIv3, @NonNull ImageView musicIv4,
      @NonNull ImageView musicIv5, @NonNull RelativeLayout musicRv1,
      @NonNull RelativeLayout musicRv2, @NonNull RelativeLayout musicRv3,
      @NonNull RelativeLayout musicRv4, @NonNull RelativeLayout musicRv5,
      @NonNull LayoutCommonTitleBinding titleView) {
    this.rootView = rootView;
    this.musicDefaultIv = musicDefaultIv;
    this.musicDefaultRv = musicDefaultRv;
    this.musicIv1 = musicIv1;
    this.musicIv2 = musicIv2;
    this.musicIv3 = musicIv3;
    this.musicIv4 = musicIv4;
    this.musicIv5 = musicIv5;
    this.musicRv1 = musicRv1;
    this.musicRv2 = musicRv2;
    this.musicRv3 = musicRv3;
    this.musicRv4 = musicRv4;
    this.musicRv5 = musicRv5;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout params on the
    // root. The explicit addView below then attaches it once, and it needs parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are checked in this fixed order, and later views are not looked up once one is
      // missing. The exception always names the first missing view in this order.
      id = R.id.musicDefaultIv;
      ImageView musicDefaultIv = ViewBindings.findChildViewById(rootView, id);
      if (musicDefaultIv == null) {
        break missingId;
      }

      id = R.id.musicDefaultRv;
      RelativeLayout musicDefaultRv = ViewBindings.findChildViewById(rootView, id);
      if (musicDefaultRv == null) {
        break missingId;
      }

      // Each step stores the ID in id before looking it up, so a failed lookup leaves the right ID
      // for the error message; for example, if musicIv3 is the first absent view, id holds
      // R.id.musicIv3 when control reaches the throw.
      id = R.id.musicIv1;
      ImageView musicIv1 = ViewBindings.findChildViewById(rootView, id);
      if (musicIv1 == null) {
        break missingId;
      }

      id = R.id.musicIv2;
      ImageView musicIv2 = ViewBindings.findChildViewById(rootView, id);
      if (musicIv2 == null) {
        break missingId;
      }

      id = R.id.musicIv3;
      ImageView musicIv3 = ViewBindings.findChildViewById(rootView, id);
      if (musicIv3 == null) {
        break missingId;
      }

      id = R.id.musicIv4;
      ImageView musicIv4 = ViewBindings.findChildViewById(rootView, id);
      if (musicIv4 == null) {
        break missingId;
      }

      id = R.id.musicIv5;
      ImageView musicIv5 = ViewBindings.findChildViewById(rootView, id);
      if (musicIv5 == null) {
        break missingId;
      }

      id = R.id.musicRv1;
      RelativeLayout musicRv1 = ViewBindings.findChildViewById(rootView, id);
      if (musicRv1 == null) {
        break missingId;
      }

      id = R.id.musicRv2;
      RelativeLayout musicRv2 = ViewBindings.findChildViewById(rootView, id);
      if (musicRv2 == null) {
        break missingId;
      }

      id = R.id.musicRv3;
      RelativeLayout musicRv3 = ViewBindings.findChildViewById(rootView, id);
      if (musicRv3 == null) {
        break missingId;
      }

      id = R.id.musicRv4;
      RelativeLayout musicRv4 = ViewBindings.findChildViewById(rootView, id);
      if (musicRv4 == null) {
        break missingId;
      }

      id = R.id.musicRv5;
      RelativeLayout musicRv5 = ViewBindings.findChildViewById(rootView, id);
      if (musicRv5 == null) {
        break missingId;
      }

      id = R.id.titleView;
      // Looked up as a plain View and only handed to LayoutCommonTitleBinding.bind once found, so
      // an absent include produces this class's missing-ID message for titleView.
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // An exception thrown by the nested bind is not caught here and passes straight to the
      // caller.
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      // The casts to LinearLayout throw ClassCastException if bind is handed a root of another
      // type; this happens only after every child lookup succeeds.
      return new MusicListBinding((LinearLayout) rootView, musicDefaultIv, musicDefaultRv,
          musicIv1, musicIv2, musicIv3, musicIv4, musicIv5, musicRv1, musicRv2, musicRv3, musicRv4,
          musicRv5, binding_titleView);
    }
    // Only reached through a break; the resource name replaces the numeric ID so the message shows
    // the ID's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
