/*
 * Shows capture photos in a sectioned list. Header entries show only a title, and item entries
 * show the photo, a resolved address and, in edit mode, a selection checkbox. convert binds each
 * item and calls loadAddress, which fetches a missing address asynchronously and stores it on the
 * CaptureStatistic. setEditMode flips the shared flag and rebinds all rows so every checkbox and
 * arrow follows it.
 */
package com.valrevan.immediateposition.ui.adapter.me.statistics;

import com.blankj.utilcode.util.StringUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.statistics.CaptureStatistic;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.List;

public class CaptureStatisticAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter<CaptureStatistic, BaseViewHolder> {
    private boolean editMode = false;

    public CaptureStatisticAdapter(@Nullable List<CaptureStatistic> data) {
        // In the library's constructor order, the first layout is used for section headers and the
        // second for normal items.
        super(R.layout.item_capture_statistic_2, R.layout.item_capture_statistic, data);
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder helper, @NonNull CaptureStatistic item) {
        helper.setText(R.id.title, item.getTitle());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CaptureStatistic item) {
        CheckBox selectView = holder.getView(R.id.checkBox);
        // The checkbox shows only in edit mode, and view R.id.ivArrow only outside it. Both states
        // and the checked flag are set on every bind because holders are reused.
        selectView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        selectView.setChecked(item.getSelect());
        holder.setVisible(R.id.ivArrow, !editMode);

        ImageView imageView = holder.getView(R.id.photo_view);
        // Glide is bound to the application instance, so the load is not tied to any activity's
        // lifecycle.
        Glide.with(PosApp.getInstance()).load(item.getUrl()).into(imageView);
        loadAddress(holder, item);
    }

    private void loadAddress(BaseViewHolder holder, CaptureStatistic item) {
        if (item == null) {
            return;
        }
        // The tag lets the callbacks check by identity that this holder still shows the same item,
        // since it may have been recycled in the meantime.
        holder.itemView.setTag(item);
        if (StringUtils.isEmpty(item.getAddress())) {
            AddressResolver.reverseGeocode(item.getLat(), item.getLon(),
                    item.getLatc(), item.getLonc(), "",
                    115, new AddressResolver.AddressCallback() {
                        @Override
                        public void onSuccess(String address) {
                            // The address is cached before the tag check, so it is kept for later
                            // binds even when this holder now shows another item.
                            item.setAddress(address);
                            if (holder.itemView.getTag() == item) {
                                holder.setText(R.id.tv_address, address);
                            }
                        }

                        @Override
                        public void onFail() {
                            // On failure nothing is stored on the item, so the next bind tries the
                            // lookup again.
                            if (holder.itemView.getTag() == item) {
                                holder.setText(R.id.tv_address, PosApp.getInstance().getString(R.string.address_not_found));
                            }
                        }
                    });
        } else {
            holder.setText(R.id.tv_address, item.getAddress());
        }
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full rebind is needed because convert reads editMode for every visible row.
        notifyDataSetChanged();
    }
}
