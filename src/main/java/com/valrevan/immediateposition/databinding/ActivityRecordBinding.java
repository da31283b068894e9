/*
 * Binds the views of the activity_record layout to typed fields. The root is a LinearLayout
 * containing a back image, a search field, two selector rows (status and type, each a
 * RelativeLayout with an image and a text), and a ListView inside a SmartRefreshLayout with a
 * classic header and footer. Callers either inflate the layout through an inflate method or pass
 * an already inflated root to bind. Both paths end in bind, which looks up each view once and
 * passes them all to the private constructor, so a binding object exists only when all thirteen
 * views were found.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public final class ActivityRecordBinding implements ViewBinding {
  /**
   * This is the same view object that was passed to bind, not a copy. It is exposed only through
   * getRoot, which returns it as a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final ListView lsRecord;

  @NonNull
  public final TextView onLoadmore;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final ImageView statusIv;

  @NonNull
  public final RelativeLayout statusLy;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final ImageView typeIv;

  @NonNull
  public final RelativeLayout typeLy;

  @NonNull
  public final TextView typeTv;

  private ActivityRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull ClassicsFooter footer, @NonNull ClassicsHeader header, @NonNull ListView lsRecord,
      @NonNull TextView onLoadmore, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull EditText searchEt, @NonNull ImageView statusIv, @NonNull RelativeLayout statusLy,
      @NonNull TextView statusTv, @NonNull ImageView typeIv, @NonNull RelativeLayout typeLy,
      @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.footer = footer;
    this.header = header;
    this.lsRecord = lsRecord;
    this.onLoadmore = onLoadmore;
    this.refreshLayout = refreshLayout;
    this.searchEt = searchEt;
    this.statusIv = statusIv;
    this.statusLy = statusLy;
    this.statusTv = statusTv;
    this.typeIv = typeIv;
    this.typeLy = typeLy;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and its layout_ attributes have no
    // parent to be resolved against. The caller must attach it itself, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the layout's own root,
    // which bind requires. The parent only supplies layout params. Attaching happens by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this block, skipping the return and reaching the throw with id
    // still holding the failed lookup's id. Lookups run in a fixed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.footer;
      ClassicsFooter footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ClassicsHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ls_record;
      ListView lsRecord = rootView.findViewById(id);
      if (lsRecord == null) {
        break missingId;
      }

      id = R.id.on_loadmore;
      TextView onLoadmore = rootView.findViewById(id);
      if (onLoadmore == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = rootView.findViewById(id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.statusIv;
      ImageView statusIv = rootView.findViewById(id);
      if (statusIv == null) {
        break missingId;
      }

      id = R.id.statusLy;
      RelativeLayout statusLy = rootView.findViewById(id);
      if (statusLy == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.typeIv;
      ImageView typeIv = rootView.findViewById(id);
      if (typeIv == null) {
        break missingId;
      }

      id = R.id.typeLy;
      RelativeLayout typeLy = rootView.findViewById(id);
      if (typeLy == null) {
        break missingId;
      }

      id = R.id.typeTv;
      TextView typeTv = rootView.findViewById(id);
      if (typeTv == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. Any other root type throws ClassCastException
      // here, after every lookup has already succeeded.
      return new ActivityRecordBinding((LinearLayout) rootView, backIv, footer, header, lsRecord,
          onLoadmore, refreshLayout, searchEt, statusIv, statusLy, statusTv, typeIv, typeLy,
          typeTv);
    }
    // Worked example: backIv is found but the footer is absent, so id holds R.id.footer.
    // getResourceName returns the package:id/footer form, and the exception message ends with that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
