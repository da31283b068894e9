/*
 * Shows a popup with an edit box prefilled with a group's current name and two buttons. Cancel
 * only closes it. Confirm closes it and passes the group id kept from construction, plus the
 * edited text, to the listener registered through onClickDetermine, so the caller knows which
 * group to rename.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;

/**
 *  Description ： 编辑分组弹出框
 */
public class EditGroupNamePop extends BaseWindow implements View.OnClickListener {
    private onClickDetermine listener;
    private Context context;
    private EditText nameEt;
    private TextView determineTv;
    private TextView cancelTv;
    private String groupName;
    private int placeGroupId;

    public EditGroupNamePop(FragmentActivity context, int placeGroupId, String groupName) {
        super(context);
        this.context = context;
        this.placeGroupId = placeGroupId;
        this.groupName = groupName;
        setLayout(R.layout.edit_group_name_pop);
        nameEt = mainView.findViewById(R.id.name_et);
        cancelTv = mainView.findViewById(R.id.cancel_tv);
        determineTv = mainView.findViewById(R.id.determine_tv);
        nameEt.setText(groupName);
        // groupName must not be null; setting the selection at its length puts the cursor after
        // the last character, e.g. after "Fleet" the cursor sits at 5.
        nameEt.setSelection(groupName.length());
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.determine_tv:
                // Dismiss runs before the callback, and the listener is called without a null
                // check, so onClickDetermine must be called before the user can tap confirm. The
                // text is passed as typed, including an empty string.
                dismiss();
                listener.onClick(placeGroupId, nameEt.getText().toString());
                break;
        }
    }

    public interface onClickDetermine {
        void onClick(int groupId, String groupName);
    }

    public void onClickDetermine(onClickDetermine listener) {
        this.listener = listener;
    }
}
