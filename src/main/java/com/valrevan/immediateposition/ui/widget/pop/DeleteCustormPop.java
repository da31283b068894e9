/*
 * Shows a two-button confirmation popup whose title and message are picked once, in the
 * constructor, from the key argument. Views are looked up in the pop_delete_custom layout, and
 * both buttons route to onClick. A DeleteCustomListener registered with onDeleteCustom runs only
 * when the confirm button is tapped.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * One confirmation popup serves two actions, chosen by key: deleting a customer or resetting a
 * password.
 */
public class DeleteCustormPop extends BaseWindow implements View.OnClickListener {
    private FragmentActivity context;

    private TextView delete_titleTv;
    private TextView delete_contentTv;
    private TextView cancelTv;
    private TextView determineTv;

    private DeleteCustomListener listener;

    /**
     * key must be non-null, and the texts it selects stay fixed for the life of the popup.
     */
    public DeleteCustormPop(FragmentActivity context, String key) {
        super(context);
        this.context = context;

        setLayout(R.layout.pop_delete_custom);
        delete_titleTv = mainView.findViewById(R.id.delete_titleTv);
        cancelTv = mainView.findViewById(R.id.cancelTv);
        determineTv = mainView.findViewById(R.id.determineTv);
        delete_contentTv = mainView.findViewById(R.id.delete_contentTv);

        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);

        initView(key);
    }

    private void initView(String key) {
        // Only the exact string "delete" selects the delete texts; any other key shows the password
        // reset texts. A null key throws here.
        if (key.equals("delete")) {
            delete_titleTv.setText(R.string.delete);
            delete_contentTv.setText(R.string.confirm_to_delete_the_command);
        } else {
            delete_titleTv.setText(R.string.mileage_correction);
            delete_contentTv.setText(R.string.confirm_to_calibrate_the_mileage);
        }
    }

    /**
     * Cancel only closes the popup. Confirm closes the popup first and then calls the listener, so
     * the listener runs after dismissal. It must be registered before the user can tap confirm.
     * Each click is then reported to the Sensors Analytics tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTv:
                dismiss();
                break;
            case R.id.determineTv:
                dismiss();
                listener.deleteCustomListener();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface DeleteCustomListener {
        void deleteCustomListener();
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void onDeleteCustom(DeleteCustomListener listener) {
        this.listener = listener;
    }
}
