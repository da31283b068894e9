/*
 * Shows the command panel that matches a vehicle's machine type. onCreate inflates and binds the
 * layout and reads a Device from the launching intent; when one is present it asks the API for the
 * car's details. The machineType in the reply picks which MachineType panel is built, either
 * inside llContent with the group list hidden, or directly on the group list. The chosen panel is
 * kept in commandMode, and while the screen is resumed an EventBus subscription forwards each
 * CommandSuccessEvent to it. An unsupported machine type leaves commandMode null and moves the
 * CapaLayout to its empty state.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Car;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.event.command.CommandSuccessEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.command.mode.BaseModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType1ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType2ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType6ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType7ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType24ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType30ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType40ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType43ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType47ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType56ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType78ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType80ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType86ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType93ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType94ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType95ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType96ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType97ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType98ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType102ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType103ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType109ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType111ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType114ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType119ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType137ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType139ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType168ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType173ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType179ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType180ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType193ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType207ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType208ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType216ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType220ModePanel;
import com.valrevan.immediateposition.ui.widget.command.mode.MachineType231ModePanel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the router under the path "operationMode". The caller is expected to put the
 * Device under the "device" extra, since that is the only input readDeviceExtra looks at.
 */
@Route(value = "operationMode")
public class OperationModeCommandActivity extends MySwipBaseBackActivity {
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.capaLayout)
    CapaLayout capaLayout;
    /**
     * The group list is bound to the flStreetBack id. Some panels build their rows on it; the
     * others hide it and use llContent instead.
     */
    @BindView(R.id.flStreetBack)
    QMUIGroupListView groupListView;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.view_status)
    View view_status;
    @BindView(R.id.rightIv)
    ImageView rightIv;

    /**
     * The panel for the current machine type. It stays null until getCarInfo succeeds with a
     * supported type, which is why the event handler checks it before use.
     */
    private BaseModePanel commandMode;
    /**
     * Read from the "device" extra. When it is null the title bar is not set up and no car request
     * is made.
     */
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. setContentView must precede ButterKnife.bind because bind looks the
        // views up in the inflated layout, and bind must precede initStatusBar, which uses
        // view_status. readDeviceExtra must run before initTitleBar and initData because both
        // branch on device.
        setContentView(R.layout.activity_operation_mode_command);
        setupStatusBar();
        ButterKnife.bind(this);
        initStatusBar();
        readDeviceExtra();
        initTitleBar();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume, so CommandSuccessEvent
        // reaches the panel only while this screen is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusHelper.register(this);
    }

    private void initData() {
        // Without a device there is no carId to query, so the screen stays as inflated and the
        // loading indicator is never shown.
        if (null == device) return;
        showLoading();
        // Fetches the car record for device.carId asynchronously. On Android, Retrofit delivers
        // both callbacks on the main thread, which is why they touch views directly.
        AddressResolver.getApiService().getCarInfo(device.carId).enqueue(new Callback<UResponse<Car>>() {
            @Override
            public void onResponse(Call<UResponse<Car>> call, Response<UResponse<Car>> response) {
                // Loading is hidden first on both the success and the failure path, so the
                // indicator does not outlive the request.
                hideLoading();
                // Retrofit gives a null body for a non-2xx reply, and the wrapper's data can
                // itself be null. Either case shows the failure tip and leaves commandMode null.
                if (null == response || null == response.body() || null == response.body().getData()) {
                    showMessageTip(getResources().getString(R.raw.request_failed));
                    return;
                }
                // Only the car's machineType decides which panel is built; the device from the
                // intent is handed to that panel afterwards.
                showCommandMode(response.body().getData().machineType);
            }

            @Override
            public void onFailure(Call<UResponse<Car>> call, Throwable t) {
                hideLoading();
                // Network or conversion errors show the throwable's message as the tip. No panel
                // is built, so later success events are ignored.
                showMessageTip(t.getMessage());
            }
        });
    }

    private void readDeviceExtra() {
        Intent intent = getIntent();
        if (null != intent) {
            // getParcelableExtra returns null when the "device" key is absent, which leaves device
            // null.
            device = intent.getParcelableExtra("device");
        }
    }

    private void initStatusBar() {
        // flStatusBar is looked up directly rather than through a bound field, and the status
        // strip is painted white.
        findViewById(R.id.flStatusBar).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initTitleBar() {
        // Resets the shared DealerUser isDiss flag every time this screen is created, whether or
        // not a device was passed.
        DealerUser.instance().isDiss = false;
        // The right-hand icon is hidden on this screen; the back icon and the title are enabled
        // only when a device is present.
        rightIv.setVisibility(View.GONE);
        if (null != device) {
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(this::onBackClick);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(R.raw.operation_mode_title);
        }
    }

    private void onBackClick(View v) {
        // Clears the app-wide inCommandPage flag before leaving, so code that reads PosApp after
        // this screen closes sees it reset.
        PosApp.getInstance().inCommandPage = false;
        onBackPressed();
    }

    // Each machine type gets its own command panel; panels built on llContent replace the group list.
    private void showCommandMode(int modelType) {
        // Example: machineType 135 falls through to the 96 group, so the group list is hidden,
        // llContent is shown and a MachineType96ModePanel is built on it. Machine type 32 falls
        // through to the 2 group and builds MachineType2ModePanel on groupListView without
        // changing visibility. Machine type 5 matches no case and goes to default. Branches that
        // build on llContent hide groupListView first, so only one container is visible.
        switch (modelType) {
            case 86:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                // Each branch constructs its panel with this activity, the support FragmentManager
                // and a container, and stores it in commandMode. It then calls bindDevice through
                // the concrete type with the intent's device, which is non-null here because
                // initData returns early otherwise.
                commandMode = new MachineType86ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType86ModePanel) commandMode).bindDevice(device);
                break;
            case 40:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType40ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType40ModePanel) commandMode).bindDevice(device);
                break;
            case 43:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType43ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType43ModePanel) commandMode).bindDevice(device);
                break;
            case 1:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType1ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType1ModePanel) commandMode).bindDevice(device);
                break;
            case 2:
            // Machine types 2, 31, 32, 83 and 134 all share one panel on the group list.
            case 31:
            case 32:
            case 83:
            case 134:
                commandMode = new MachineType2ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType2ModePanel) commandMode).bindDevice(device);
                break;
            case 96:
            // Machine types 96, 135, 143, 144, 145, 147 and 148 all share MachineType96ModePanel
            // on llContent.
            case 135:
            case 143:
            case 144:
            case 145:
            case 147:
            case 148:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType96ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType96ModePanel) commandMode).bindDevice(device);
                break;
            case 97:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType97ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType97ModePanel) commandMode).bindDevice(device);
                break;
            case 98:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType98ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType98ModePanel) commandMode).bindDevice(device);
                break;
            case 95:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType95ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType95ModePanel) commandMode).bindDevice(device);
                break;
            case 56:
                commandMode = new MachineType56ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType56ModePanel) commandMode).bindDevice(device);
                break;

            case 80:
                commandMode = new MachineType80ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType80ModePanel) commandMode).bindDevice(device);
                break;
            case 137:
            // Machine types 137 and 195 share one panel.
            case 195:
                commandMode = new MachineType137ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType137ModePanel) commandMode).bindDevice(device);
                break;
            case 193:
                commandMode = new MachineType193ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType193ModePanel) commandMode).bindDevice(device);
                break;


            case 30:
                commandMode = new MachineType30ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType30ModePanel) commandMode).bindDevice(device);
                break;

            case 180:
                commandMode = new MachineType180ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType180ModePanel) commandMode).bindDevice(device);
                break;
            case 231:
                commandMode = new MachineType231ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType231ModePanel) commandMode).bindDevice(device);
                break;
            case 207:
                commandMode = new MachineType207ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType207ModePanel) commandMode).bindDevice(device);
                break;
            case 24:
                commandMode = new MachineType24ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType24ModePanel) commandMode).bindDevice(device);
                break;
            case 139:
                commandMode = new MachineType139ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType139ModePanel) commandMode).bindDevice(device);
                break;
            case 168:
            // Machine types 168 through 172 share MachineType168ModePanel.
            case 169:
            case 170:
            case 171:
            case 172:
                commandMode = new MachineType168ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType168ModePanel) commandMode).bindDevice(device);
                break;

            case 93:
                commandMode = new MachineType93ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType93ModePanel) commandMode).bindDevice(device);
                break;

            case 47:
                commandMode = new MachineType47ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType47ModePanel) commandMode).bindDevice(device);
                break;
            case 208:
                commandMode = new MachineType208ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType208ModePanel) commandMode).bindDevice(device);
                break;
            case 179:
                commandMode = new MachineType179ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType179ModePanel) commandMode).bindDevice(device);
                break;


            case 114:
                commandMode = new MachineType114ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType114ModePanel) commandMode).bindDevice(device);
                break;


            case 111:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType111ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType111ModePanel) commandMode).bindDevice(device);
                break;
            case 94:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType94ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType94ModePanel) commandMode).bindDevice(device);
                break;


            case 173:
            // Machine types 173, 174, 175 and 194 share MachineType173ModePanel.
            case 174:
            case 175:
            case 194:
                commandMode = new MachineType173ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType173ModePanel) commandMode).bindDevice(device);
                break;


            case 216:
                commandMode = new MachineType216ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType216ModePanel) commandMode).bindDevice(device);
                break;


            case 109:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType109ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType109ModePanel) commandMode).bindDevice(device);
                break;

            case 78:
                commandMode = new MachineType78ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType78ModePanel) commandMode).bindDevice(device);
                break;

            case 102:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType102ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType102ModePanel) commandMode).bindDevice(device);
                break;


            case 6:
                commandMode = new MachineType6ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType6ModePanel) commandMode).bindDevice(device);
                break;

            case 220:
                commandMode = new MachineType220ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType220ModePanel) commandMode).bindDevice(device);
                break;

            case 103:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType103ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType103ModePanel) commandMode).bindDevice(device);
                break;
            case 7:
                commandMode = new MachineType7ModePanel(this, getSupportFragmentManager(), groupListView);
                ((MachineType7ModePanel) commandMode).bindDevice(device);
                break;
            case 119:
                groupListView.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                commandMode = new MachineType119ModePanel(this, getSupportFragmentManager(), llContent);
                ((MachineType119ModePanel) commandMode).bindDevice(device);
                break;
            default:
                // Unsupported machine types build no panel, which leaves commandMode null so that
                // success events are dropped; the CapaLayout is moved to its empty state instead.
                capaLayout.toEmpty();
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread so the panel can update its views. The
     * event is ignored when no panel exists yet or the type was unsupported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSuccessEvent(CommandSuccessEvent event) {
        if (null != commandMode) commandMode.onCommandSuccess();
    }
}
