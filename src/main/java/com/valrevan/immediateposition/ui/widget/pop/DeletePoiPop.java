/*
 * Shows a small popup, built from pop_delete_poi, with a delete row and a dismiss text. Tapping
 * the delete row calls the DeletePoiListener set through onDeletePoi and then closes the popup.
 * The dismiss text only closes it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DeletePoiPop extends BaseWindow implements View.OnClickListener {
    private FragmentActivity activity;

    private LinearLayout deleteLv;
    private TextView disTv;

    private DeletePoiListener listener;
    public DeletePoiPop(FragmentActivity activity) {
        super(activity);

        this.activity = activity;
        setLayout(R.layout.pop_delete_poi);
        deleteLv = mainView.findViewById(R.id.deleteLv);
        disTv = mainView.findViewById(R.id.disTv);

        deleteLv.setOnClickListener(this);
        disTv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteLv:
                // The listener is called before dismiss and must be registered before the delete
                // row can be tapped.
                listener.onClick();
                dismiss();
                break;
            case R.id.disTv:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface DeletePoiListener {
        void onClick();
    }


    /**
     * Replaces any earlier listener; only the latest one is kept.
     */
    public void onDeletePoi(DeletePoiListener listener) {
        this.listener = listener;
    }
}
