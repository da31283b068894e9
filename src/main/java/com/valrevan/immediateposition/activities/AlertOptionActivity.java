/*
 * Shows one row per alarm type and lets the user switch each alarm on or off on the server. On
 * create it fetches the user's alarm settings and, for each returned state, finds the row for its
 * numeric type and shows or hides that row's first ImageView to mark it open or closed. A click on
 * a row reads the row's tag as the type code, sends the opposite of the current mark, and flips
 * the mark only once the request completes. Each switch's state on this screen is kept in that
 * image's visibility.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.services.entities.AlarmSwitchState;
import com.valrevan.immediateposition.util.RxUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Registered with the router under the name alertOption so other screens can open it by that name.
 */
@Route("alertOption")
public class AlertOptionActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.layout_vibrate)
    LinearLayout layoutVibrate;
    @BindView(R.id.layout_power_off)
    LinearLayout layoutPowerOff;
    @BindView(R.id.layout_low_power)
    LinearLayout layoutLowPower;
    @BindView(R.id.layout_SOS)
    LinearLayout layoutSOS;
    @BindView(R.id.layout_over_speed)
    LinearLayout layoutOverSpeed;
    @BindView(R.id.layout_fence)
    LinearLayout layoutFence;
    @BindView(R.id.layout_move)
    LinearLayout layoutMove;
    @BindView(R.id.layout_external_low_voltage)
    LinearLayout layoutExternalLowVoltage;
    @BindView(R.id.layout_disassemble)
    LinearLayout layoutDisassemble;
    @BindView(R.id.layout_light)
    LinearLayout layoutLight;
    @BindView(R.id.layout_unwrap)
    LinearLayout layoutUnwrap;
    @BindView(R.id.layout_magnet)
    LinearLayout layoutMagnet;
    @BindView(R.id.layout_out_area)
    LinearLayout layoutOutArea;
    @BindView(R.id.layout_signal_block)
    LinearLayout layoutSignalBlock;
    @BindView(R.id.layout_bluetooth)
    LinearLayout layoutBluetooth;
    /**
     * Catch-all row that findViewByType returns for any type code outside 1 to 15.
     */
    @BindView(R.id.layout_useless)
    LinearLayout layoutUseless;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_option);
        ButterKnife.bind(this);
        initTopBar();
        load();
    }

    private void load() {
        // hideProgress is called only on success; failures are passed to
        // commonProcessException(true).
        showProgress();
        commonRequest(positionService.getUserAlarmSettings(Glob.token))
                .subscribe(new Consumer<List<AlarmSwitchState>>() {
                    @Override
                    public void accept(List<AlarmSwitchState> list) throws Exception {
                        hideProgress();
                        for (AlarmSwitchState state : list) {
                            // A type with no matching row falls to layoutUseless, so an unknown
                            // code sets that row's mark.
                            setLayoutSwitch(findViewByType(state.type), state.isOpen);
                        }
                    }
                }, commonProcessException(true));

    }

    private void initTopBar() {
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topbar.setTitle("设置报警类型");
    }

    private void toggleLayout(final ViewGroup viewGroup) {
        // The type code comes from the clicked row's tag, not from findViewByType, so every row's
        // tag must be set and parse as an integer or parseInt throws.
        int type = Integer.parseInt(viewGroup.getTag().toString());
        // Requests the opposite of what the row shows now; a visible image sends open=false.
        final boolean open = !getLayoutSwitch(viewGroup);
        showProgress();
        commonRequest(positionService.setUserAlarms(type, open, Glob.token))
                .subscribe(RxUtils.emptyOnNext(), commonProcessException(true), new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgress();
                        // The mark changes only after the server call completes; on error the row
                        // keeps its old state.
                        setLayoutSwitch(viewGroup, open);
                    }
                });
    }

    private ViewGroup findViewByType(int type) {
        ViewGroup viewGroup;
        // Maps the server's numeric alarm type to its row; the order differs from the field order,
        // for example 9 is the out-area row and 10 the disassemble row.
        switch (type) {
            case 1:
                viewGroup = layoutVibrate;
                break;
            case 2:
                viewGroup = layoutPowerOff;
                break;
            case 3:
                viewGroup = layoutLowPower;
                break;
            case 4:
                viewGroup = layoutSOS;
                break;
            case 5:
                viewGroup = layoutOverSpeed;
                break;
            case 6:
                viewGroup = layoutFence;
                break;
            case 7:
                viewGroup = layoutMove;
                break;
            case 8:
                viewGroup = layoutExternalLowVoltage;
                break;
            case 9:
                viewGroup = layoutOutArea;
                break;
            case 10:
                viewGroup = layoutDisassemble;
                break;
            case 11:
                viewGroup = layoutLight;
                break;
            case 12:
                viewGroup = layoutMagnet;
                break;
            case 13:
                viewGroup = layoutUnwrap;
                break;
            case 14:
                viewGroup = layoutBluetooth;
                break;
            case 15:
                viewGroup = layoutSignalBlock;
                break;
            default:
                viewGroup = layoutUseless;
        }
        return viewGroup;
    }

    /**
     * Only the first ImageView child is changed; INVISIBLE keeps its space, so the row's layout
     * does not shift when the mark hides.
     */
    private void setLayoutSwitch(ViewGroup viewGroup, boolean isUp) {
        int childCount = viewGroup.getChildCount();
        View view;
        for (int i = 0; i < childCount; i++) {
            view = viewGroup.getChildAt(i);
            //图片
            if (view instanceof ImageView) {
                view.setVisibility(isUp ? View.VISIBLE : View.INVISIBLE);
                return;
            }
        }
    }

    //如果未打开，返回false
    private boolean getLayoutSwitch(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        View view;
        for (int i = 0; i < childCount; i++) {
            view = viewGroup.getChildAt(i);
            //开关
            if (view instanceof ImageView) {
                // Reads the first ImageView's visibility as the switch state, the same child that
                // setLayoutSwitch changes.
                return view.getVisibility() == View.VISIBLE;
            }
        }
        // A row with no ImageView child has no mark to read, and reaching this point throws.
        throw new RuntimeException("contain no SwitchCompat");
    }

    @OnClick({R.id.layout_vibrate, R.id.layout_power_off, R.id.layout_low_power, R.id.layout_SOS,
            R.id.layout_over_speed, R.id.layout_fence, R.id.layout_move, R.id.layout_external_low_voltage,
            R.id.layout_out_area, R.id.layout_disassemble, R.id.layout_light, R.id.layout_magnet,
            R.id.layout_unwrap, R.id.layout_bluetooth, R.id.layout_signal_block, R.id.layout_useless
    })
    public void onViewClicked(ViewGroup vg) {
        // Every listed row takes the default branch, so each click toggles the clicked row.
        switch (vg.getId()) {
            default:
                toggleLayout(vg);
                break;
        }
    }
}
