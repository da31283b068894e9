package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Confirmation popup. Cancel only dismisses, while confirm notifies the listener and then
 * dismisses.
 */
public class DeleteGroupPop extends BaseWindow implements View.OnClickListener {

    private TextView cancelTv;

    private TextView determineTv;
    private onClickDetermine listener;

    public DeleteGroupPop(FragmentActivity activity) {
        super(activity);
        setLayout(2131558650);
        cancelTv = mainView.findViewById(2131362053);
        determineTv = mainView.findViewById(2131363432);
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362053:
                dismiss();
                break;
            case 2131363432:
                // onItemClickListener must be called before confirm is tapped, because listener
                // stays null until then.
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
