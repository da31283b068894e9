/*
 * Shows one selectable row per working mode of the bound device inside a host view and sends the
 * chosen mode to the server. bindDevice fetches the command list, showModes rebuilds the rows, and
 * a tap goes through onModeClick, which opens the parameter dialog when needed, to sendMode.
 * sendMode records the tapped row in pendingRow and posts a CommandSuccessEvent. onCommandSuccess,
 * called later by the screen, reads and clears that field to move the tick.
 */
package com.valrevan.immediateposition.ui.widget.command.mode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.command.Command;
import com.valrevan.immediateposition.data.entity.command.CommandSend;
import com.valrevan.immediateposition.data.event.command.CommandSuccessEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.command.CommandParameterDialog;
import com.valrevan.immediateposition.ui.widget.view.NormalWorkModelLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Working-mode panel of the operation mode screen. bindDevice loads the commands that the
 * device's machine type offers and shows one row per mode in the host view. Tapping a row sends
 * that mode (through the parameter dialog when the mode takes parameters); once the server has
 * accepted it, a CommandSuccessEvent goes out and the screen calls onCommandSuccess, which ticks
 * the row of the mode now in force.
 */
public class BaseModePanel {

    protected final Context context;
    protected final FragmentManager fragmentManager;
    /**
     * Rows are added to this view and removed from it. Other children it holds are left in place.
     */
    protected final ViewGroup host;
    protected Device device;
    /**
     * Row order matches the flattened command order, so an index in this list identifies a mode.
     */
    private final List<NormalWorkModelLayout> rows = new ArrayList<>();
    /**
     * Index of the row whose mode the server last accepted while the device was online, or -1 when
     * none is waiting to be ticked.
     */
    private int pendingRow = -1;

    public BaseModePanel(Context context, FragmentManager fragmentManager, ViewGroup host) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.host = host;
    }

    public void bindDevice(Device device) {
        this.device = device;
        // A null device is stored but no request goes out, so rows from the previous device stay
        // on screen.
        if (device == null) return;
        AddressResolver.getApiService()
                .getNormalOrderList("ANDROID", String.valueOf(device.machineType), device.carId)
                .enqueue(new Callback<UResponse<List<Command>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<Command>>> call, Response<UResponse<List<Command>>> response) {
                        UResponse<List<Command>> body = response.body();
                        if (body != null && body.isOk() && body.getData() != null) {
                            showModes(body.getData());
                        } else {
                            // Shows the server's message when the call returned a body, and the
                            // generic network error otherwise.
                            ToastUtils.showShort(body == null ? context.getString(R.string.net_fail) : body.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<Command>>> call, Throwable t) {
                        ToastUtils.showShort(R.string.net_fail);
                    }
                });
    }

    /** The mode that was sent last is now in force on the device. */
    public void onCommandSuccess() {
        // Without a pending send, for example when the event came from another sender, the ticks
        // stay as they are.
        if (pendingRow < 0) return;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).getEndImageView().setVisibility(i == pendingRow ? View.VISIBLE : View.INVISIBLE);
        }
        // Cleared so that a repeated event does not tick the row again after the user taps another
        // mode.
        pendingRow = -1;
    }

    protected void showModes(List<Command> commands) {
        // The old rows are removed before the new ones are built, so rebinding never duplicates
        // them.
        for (NormalWorkModelLayout row : rows) host.removeView(row);
        rows.clear();
        for (Command command : flatten(commands)) {
            NormalWorkModelLayout row = new NormalWorkModelLayout(context);
            row.setTitle(command.getOrderName());
            row.getEndImageView().setVisibility(View.INVISIBLE);
            // The index is taken before add, so it equals the row's position in rows.
            int index = rows.size();
            // The index and command are captured per row, so each listener sends its own mode.
            row.setOnClickListener(v -> onModeClick(index, command));
            rows.add(row);
            host.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Commands grouped under a type carry their modes in orderList. */
    private List<Command> flatten(List<Command> commands) {
        List<Command> modes = new ArrayList<>();
        for (Command command : commands) {
            // Flattening goes one level deep: [A with orderList [A1, A2], B] yields rows A1, A2,
            // B. A itself gets no row.
            if (command.getOrderList() != null && !command.getOrderList().isEmpty()) {
                modes.addAll(command.getOrderList());
            } else {
                modes.add(command);
            }
        }
        return modes;
    }

    private void onModeClick(int index, Command command) {
        // A mode with parameters is sent only after the dialog is confirmed. Cancelling it sends
        // nothing.
        if (command.getParameters() != null && !command.getParameters().isEmpty()) {
            CommandParameterDialog dialog = new CommandParameterDialog(command);
            dialog.setConfirmListener(params -> sendMode(index, command, params));
            dialog.setFragmentManager(fragmentManager);
            dialog.showNow(fragmentManager, null);
        } else {
            sendMode(index, command, null);
        }
    }

    private void sendMode(int index, Command command, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", command.getOrderId());
        // Needs the device from bindDevice, whose carId targets the order.
        map.put("carId", device.carId);
        // parameterMap is sent only for modes that went through the dialog.
        if (params != null) map.put("parameterMap", params);
        AddressResolver.getApiService().sendOrder(map).enqueue(new Callback<UResponse<CommandSend>>() {
            @Override
            public void onResponse(Call<UResponse<CommandSend>> call, Response<UResponse<CommandSend>> response) {
                UResponse<CommandSend> body = response.body();
                if (body != null && body.isOk() && body.getData() != null) {
                    // When the device is offline, pendingRow is left alone and no event goes out,
                    // so the tick does not move.
                    if (body.getData().isOnline()) {
                        // Set before posting, so that onCommandSuccess finds the row when it runs.
                        // If two sends are accepted first, the later one wins.
                        pendingRow = index;
                        EventBus.getDefault().post(new CommandSuccessEvent());
                    } else {
                        ToastUtils.showShort(R.string.device_offline_tip);
                    }
                } else {
                    ToastUtils.showShort(body == null ? context.getString(R.string.net_fail) : body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UResponse<CommandSend>> call, Throwable t) {
                ToastUtils.showShort(R.string.net_fail);
            }
        });
    }
}
