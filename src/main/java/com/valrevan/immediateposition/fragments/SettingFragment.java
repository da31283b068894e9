/*
 * Shows and changes two alarm settings for one car, using carId and Glob.token in every request.
 * On view creation it fetches the alarm states through positionService and maps type 1 onto the
 * over-speed row and type 2 onto the fence alert row. Each row is a ViewGroup with a SwitchCompat
 * child holding the on/off state and a child tagged "value" showing the speed limit; the private
 * helpers find those children by scanning the row. Tapping a row sends the flipped state through
 * setCarAlarm, and the over-speed row first asks for a limit when it is being switched on.
 */
package com.valrevan.immediateposition.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chenenyu.router.Router;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.services.entities.AlarmSwitchState;
import com.valrevan.immediateposition.util.RxUtils;

import java.util.List;

/**
 * 汽车设置界面
 */
public class SettingFragment extends CarCenterBaseFragment {

    @BindView(R.id.layout_fence_alert)
    LinearLayout layoutFenceAlert;

    Unbinder unbinder;

    @BindView(R.id.layout_over_speed)
    LinearLayout layoutOverSpeed;

    /**
     * Stores the car id in the arguments under the key "carId".
     */
    public static SettingFragment newInstance(String carId) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString("carId", carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frargment_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load();
    }

    /**
     * hideProgress is reached here only on success; errors go to commonProcessException(true).
     */
    private void load() {
        showProgress();
        commonRequest(positionService.getCarAlarmSettings(carId, Glob.token))
                .subscribe(alarmSwitchStates -> {
                    // The cast is needed because the subscriber receives an untyped value; entries
                    // with types other than 1 and 2 are skipped, and a row with no entry keeps its
                    // layout defaults.
                    for (AlarmSwitchState alarmSwitchState : (List<AlarmSwitchState>) alarmSwitchStates) {
                        if (alarmSwitchState.type == 1) {
                            setLayoutSwitch(layoutOverSpeed, alarmSwitchState.isOpen);
                            String value = alarmSwitchState.value;
                            // A value of "80" shows as "(80km/h)"; an empty value leaves the
                            // existing text unchanged.
                            if (!TextUtils.isEmpty(value)) {
                                setLayoutValue(layoutOverSpeed, "(" + value + "km/h)");
                            }
                        } else if (alarmSwitchState.type == 2) {
                            setLayoutSwitch(layoutFenceAlert, alarmSwitchState.isOpen);
                        }
                    }
                    hideProgress();
                }, commonProcessException(true));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.layout_fence, R.id.layout_fence_alert, R.id.image_back, R.id.layout_order, R.id.layout_over_speed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_fence:
                Router.build("fence").with("carId", carId).go(getContext());
                break;
            case R.id.layout_order:
                Router.build("command").with("carId", carId).go(getContext());
                break;
            case R.id.image_back:
                getActivity().finish();
                break;
            case R.id.layout_over_speed:
                // The switch state before the tap decides the action: off means it is being turned
                // on, so a limit is asked for first; on means it is being turned off, sending an
                // empty value.
                if (!getLayoutSwitch((ViewGroup) view)) {
                    showLimitInputDialog((ViewGroup) view);
                } else {
                    toggle((ViewGroup) view, "");
                }
                break;
            case R.id.layout_fence_alert:
                // The fence alert carries no limit, so null is sent as the value.
                toggle((ViewGroup) view, null);
                break;
        }
    }

    private void showLimitInputDialog(ViewGroup viewGroup) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
        builder
                .setTitle("超速报警设置")
                .setPlaceholder("限速(km/h)")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("确定", (dialog, index) -> {
                    // Empty input shows a tip and keeps the dialog open; only a non-empty limit
                    // sends the request and closes it.
                    String limitValue = builder.getEditText().getText().toString();
                    if (TextUtils.isEmpty(limitValue)) {
                        showErrorTip("请输入速度限制");
                    } else {
                        toggle(viewGroup, limitValue);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Maps the row id to the alarm type sent to the server; any other row returns before any
     * request or progress indicator.
     */
    private void toggle(final ViewGroup viewGroup, final String value) {
        int type = 0;
        switch (viewGroup.getId()) {
            case R.id.layout_over_speed:
                type = 1;
                break;
            case R.id.layout_fence_alert:
                type = 2;
                break;
            default:
                return;
        }
        showProgress();
        // The new state is the opposite of the current switch, computed before the request.
        final boolean checked = !getLayoutSwitch(viewGroup);
        commonRequest(positionService.setCarAlarm(carId, type, checked, Glob.token, value)).subscribe(RxUtils.emptyOnNext(),
                commonProcessException(true), () -> {
                    hideProgress();
                    setLayoutSwitch(viewGroup, checked);
                    // For example, value "60" sets "(60km/h)", while null or "" clears the label.
                    if (!TextUtils.isEmpty(value)) {
                        setLayoutValue(viewGroup, "(" + value + "km/h)");
                    } else {
                        setLayoutValue(viewGroup, "");
                    }
                });
    }

    /**
     * Flips only the first SwitchCompat among the direct children; nested views are not searched.
     */
    private void toggleLayout(ViewGroup viewGroup) {
        View v;
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            v = viewGroup.getChildAt(i);
            if (v instanceof SwitchCompat) {
                ((SwitchCompat) v).toggle();
                break;
            }
        }
    }

    /**
     * Checks the first direct SwitchCompat child; a row without one is left unchanged.
     */
    private void setLayoutSwitch(ViewGroup viewGroup, boolean check) {
        View v;
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            v = viewGroup.getChildAt(i);
            if (v instanceof SwitchCompat) {
                ((SwitchCompat) v).setChecked(check);
                break;
            }
        }
    }

    private void setLayoutValue(ViewGroup viewGroup, String value) {
        View v;
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            v = viewGroup.getChildAt(i);
            // Matches the child by its tag "value" and assumes that child is a TextView; null text
            // becomes empty.
            if ("value".equals(v.getTag())) {
                ((TextView)v).setText(value == null ? "" : value);
                break;
            }
        }
    }

    /**
     * Reads the first direct SwitchCompat child; a row with no switch counts as off.
     */
    private boolean getLayoutSwitch(ViewGroup viewGroup) {
        View v;
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            v = viewGroup.getChildAt(i);
            if (v instanceof SwitchCompat) {
               return ((SwitchCompat) v).isChecked();
            }
        }
        return false;
    }
}
