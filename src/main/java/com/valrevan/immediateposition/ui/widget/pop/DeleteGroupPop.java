/*
 * A confirm popup for deleting a group: cancel just closes it, while confirm notifies the
 * registered callback and then closes it. onItemClickListener must be called before the confirm
 * button can be pressed, since the confirm branch calls the stored listener directly.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.valrevan.immediateposition.R;

public class DeleteGroupPop extends BaseWindow implements View.OnClickListener {

    private TextView cancelTv;

    private TextView determineTv;
    private onClickDetermine listener;

    public DeleteGroupPop(FragmentActivity activity) {
        super(activity);
        setLayout(R.layout.pop_delete_group);
        cancelTv = mainView.findViewById(R.id.cancelTv);
        determineTv = mainView.findViewById(R.id.determineTv_2);
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelTv:
                dismiss();
                break;
            case R.id.determineTv_2:
                // The listener runs before dismiss, so its work happens while the popup is still
                // showing.
                listener.onClick();
                dismiss();
                break;
        }
    }

    public void onItemClickListener(onClickDetermine listener) {
        this.listener = listener;
    }

    public interface onClickDetermine {
        void onClick();
    }
}
