/*
 * Shows a one-column picker popup whose title string decides two things: which string-array
 * resource fills the picker, and which DealerUser field the confirmed choice writes. The
 * constructor inflates the layout through BaseWindow and wires the confirm, cancel and
 * hidden_shareLv views to onClick. It then calls initData to fill the picker and preselect index.
 * On confirm, onClick turns the picked value into a zero-based offset and, for three of the
 * titles, maps it into a type field on the shared DealerUser.instance(). It then stores the picked
 * text in userType and posts a new DealerUser built from the header text over the default
 * EventBus. Each of the three wired views dismisses the window.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class UserType extends BaseWindow implements View.OnClickListener {
    private NumberPickerView picker;
    private TextView tv_wheel_dialog_right, tv_wheel_dialog_left, tv_wheel_dialog_center;
    private LinearLayout hidden_shareLv;
    /**
     * The title is shown in the header and compared against string resources in both initData and
     * onClick. It must be non-null, since equals is called on it, and must match a resource
     * exactly to get a value list.
     */
    private String tv_dialog_center;

    public UserType(FragmentActivity context, String tv_dialog_center, int index) {
        super(context);
        this.tv_dialog_center = tv_dialog_center;

        setLayout(R.layout.pop_user_type);

        picker = (NumberPickerView) findViewById(R.id.picker_type);

        tv_wheel_dialog_right = mainView.findViewById(R.id.tv_wheel_dialog_right);
        tv_wheel_dialog_left = mainView.findViewById(R.id.tv_wheel_dialog_left);
        hidden_shareLv = mainView.findViewById(R.id.hidden_shareLv);
        tv_wheel_dialog_center = mainView.findViewById(R.id.tv_wheel_dialog_center);

        tv_wheel_dialog_right.setOnClickListener(this);
        tv_wheel_dialog_left.setOnClickListener(this);
        hidden_shareLv.setOnClickListener(this);

        initData(index);
    }

    private void initData(int index) {
        tv_wheel_dialog_center.setText(tv_dialog_center);

        // A title matching none of the four resources leaves the picker with whatever values the
        // layout gives it, and index is then ignored. The renewal-card branch accepts two titles
        // that share one array.
        if (tv_dialog_center.equals(context.getResources().getString(R.string.dealer_user_type_12))) {
            String[] values = context.getResources().getStringArray(R.array.dealer_user_type_all);
            picker.refreshByNewDisplayedValues(values);
            picker.setValue(index);

        } else if (tv_dialog_center.equals(context.getResources().getString(R.string.purchase_record))) {
            String[] values = context.getResources().getStringArray(R.array.purchase_record_type);
            picker.refreshByNewDisplayedValues(values);
            picker.setValue(index);

        } else if (tv_dialog_center.equals(context.getResources().getString(R.string.purchase_renewal_card))
                || tv_dialog_center.equals(context.getResources().getString(R.string.purchase_renewal_card_yes))) {
            String[] values = context.getResources().getStringArray(R.array.dealer_user_type);
            picker.refreshByNewDisplayedValues(values);
            picker.setValue(index);

        } else if (tv_dialog_center.equals(context.getResources().getString(R.string.dealer_car_offline_type))) {
            String[] values = context.getResources().getStringArray(R.array.dealer_car_offline_type);
            picker.refreshByNewDisplayedValues(values);
            picker.setValue(index);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wheel_dialog_right:

                String[] values = picker.getDisplayedValues();
                // When the picker has no displayed values, nothing is written or posted, but the
                // window is still dismissed below.
                if (values != null) {
                    //拿到当前选择type ,0、1....
                    int type = picker.getValue() - picker.getMinValue();

                    // type is the offset from the picker's minimum, so a minimum of 0 and a value
                    // of 2 give type 2. For the renewal-card titles, offset 0 stores 0 and any
                    // other offset stores 1.
                    if (tv_dialog_center.equals(context.getResources().getString(R.string.purchase_renewal_card))
                            || tv_dialog_center.equals(context.getResources().getString(R.string.purchase_renewal_card_yes))) {
                        if (type == 0) {
                            DealerUser.instance().renewalCardType = 0;
                        } else {
                            DealerUser.instance().renewalCardType = 1;
                        }
                    } else if (tv_dialog_center.equals(context.getResources().getString(R.string.purchase_record))) {

                        // The purchase-record title uses the same 0-or-1 collapse, here for
                        // transferImportUserType.
                        if (type == 0) {
                            DealerUser.instance().transferImportUserType = 0;
                        } else {
                            DealerUser.instance().transferImportUserType = 1;
                        }

                    } else if (tv_dialog_center.equals(context.getResources().getString(R.string.dealer_car_offline_type))) {

                        // Offsets 0 to 3 become pointHistoryType 1 to 4; for example, offset 2
                        // stores 3. A larger offset leaves the previous value in place. The
                        // dealer_user_type_12 title writes no type field at all, only userType
                        // below.
                        switch (type) {
                            case 0:
                                DealerUser.instance().pointHistoryType = 1;
                                break;
                            case 1:
                                DealerUser.instance().pointHistoryType = 2;
                                break;
                            case 2:
                                DealerUser.instance().pointHistoryType = 3;
                                break;
                            case 3:
                                DealerUser.instance().pointHistoryType = 4;
                                break;
                        }
                    }

                    // userType gets the displayed text at the same offset. It and the type fields
                    // are all set before the post, so the singleton already carries the new choice
                    // when the event goes out.
                    DealerUser.instance().userType = values[picker.getValue() - picker.getMinValue()];
                    EventBus.getDefault().post(new DealerUser(tv_wheel_dialog_center.getText().toString()));
                }
                dismiss();
                break;
            case R.id.tv_wheel_dialog_left:
                dismiss();
                break;
            case R.id.hidden_shareLv:
                dismiss();
                break;
            default:
                break;
        }
        // Analytics tracking runs for every click, including ids that fall to the default case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
