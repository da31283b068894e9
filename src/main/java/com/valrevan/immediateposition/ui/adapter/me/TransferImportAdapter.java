/*
 * Shows dealers as rows of names in a RecyclerView. onCreateViewHolder inflates each row against
 * its parent without attaching it. onBindViewHolder puts the name of the dealer at that position
 * into the row and gives the row a click handler, which first checks ClickUtils.isFastClick.
 */
package com.valrevan.immediateposition.ui.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.entity.dealer.DealerTreeByParentId;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TransferImportAdapter extends RecyclerView.Adapter<TransferImportAdapter.TransferViewHolder> {

    private Context context;

    /**
     * Starts empty. getItemCount and onBindViewHolder both read this list, so positions are
     * indexes into it.
     */
    private List<DealerTreeByParentId> dealers = new ArrayList<>();

    public TransferImportAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(TransferViewHolder holder, int position) {
        holder.nameView.setText(dealers.get(position).name);
        // A new listener is set on each bind, replacing the one from the row's previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastClick()) {
                    // no dealer callback is ever assigned, so a click always fails here
                    throw null;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.transfer_import_item, parent, false);
        return new TransferViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dealers.size();
    }

    class TransferViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public TransferViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder and reused on each bind.
            nameView = itemView.findViewById(R.id.tvName);
        }
    }

    public interface DealerCallback {
    }

}
