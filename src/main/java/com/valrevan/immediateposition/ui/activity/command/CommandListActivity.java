/*
 * Shows the commands available for one device as a flat list of type headers and command rows, and
 * routes a tapped command to its next step. The list comes from a JSON extra or, when that is
 * empty, from the server. The car record is fetched alongside so the command-record screen can
 * receive it. A tapped command either opens WorkModelActivity for its sub-commands, asks for
 * confirmation first, or goes to the base class's queryParameters or showParameterDialog, which
 * share the inherited device and currentCommand fields.
 */
package com.valrevan.immediateposition.ui.activity.command;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Car;
import com.valrevan.immediateposition.data.entity.command.Command;
import com.valrevan.immediateposition.databinding.ActivityCommandListBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.more.CommandRecordSingleActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 指令列表
 */
public class CommandListActivity extends com.valrevan.immediateposition.ui.activity.command.BaseCommandActivity
        implements OnItemChildClickListener {
    private ActivityCommandListBinding binding;
    private CommandAdapter commandAdapter;
    /**
     * Grouped source list, with one entry per type holding its orders; set from the intent JSON in
     * init or from the server reply in loadCommandList.
     */
    private List<Command> commandList; //指令列表
    /**
     * Set only when loadCarInfo's request succeeds with data; stays null otherwise.
     */
    private Car currentCar;

    /**
     * Flattens the grouped list into rows. Each group with a non-empty order list (per CollectionUtils.isNotEmpty) gives
     * a header Command carrying only the type fields, then its orders. For example, groups A(2),
     * B(0) and C(1) give 5 rows: A, a1, a2, C, c1.
     */
    private void initCommandList() {
        // When CollectionUtils.isEmpty reports true, no adapter is created and the list stays blank.
        if (CollectionUtils.isEmpty(commandList)) {
            return;
        }
        List<Command> showList = new ArrayList<>();//装载显示的指令列表
        for (Command commandItem : commandList) {
            List<Command> childOrderList = commandItem.getOrderList();//模式下的指令列表
            if (CollectionUtils.isNotEmpty(childOrderList)) {
                Command typeItem = new Command();
                typeItem.setOrderType(commandItem.getOrderType());
                typeItem.setOrderTypeName(commandItem.getOrderTypeName());
                showList.add(typeItem);
                showList.addAll(childOrderList);
            }
        }

        // Layout manager, decoration and adapter are set here rather than in onCreate, so until a
        // list arrives the RecyclerView has no adapter.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 1));
        commandAdapter = new CommandAdapter(showList);
        binding.recyclerView.setAdapter(commandAdapter);
        // Both listeners are this activity: row taps reach onItemClick, and taps on the switch
        // registered as a child view reach onItemChildClick.
        commandAdapter.setOnItemClickListener(this);
        commandAdapter.setOnItemChildClickListener(this);
    }

    private void openCommandRecord() {
        Intent intent = new Intent(this, CommandRecordSingleActivity.class);
        intent.putExtra("device", device);
        // carInfo is attached only once loadCarInfo has stored a car; a tap before the reply, or
        // after a failed request, opens the record screen with the device alone.
        if (currentCar != null) {
            intent.putExtra("carInfo", currentCar);
        }
        startActivity(intent);

        ClickTracker.INSTANCE.trackClick("command_commandrecord_tap");
    }

    private void onCommandConfirmed(String message) {
        // Runs after the user accepts the confirmation popup and repeats the no-confirmation
        // branch of onItemClick: no parameters sends the order id to queryParameters, otherwise
        // the parameter dialog is shown. Keep both branches in step when changing either.
        if (CollectionUtils.isEmpty(currentCommand.getParameters())) {
            queryParameters(currentCommand.getOrderId());
        } else {
            showParameterDialog();
        }
    }

    private void loadCarInfo() {
        if (device == null) return;
        AddressResolver.getApiService().getCarInfo(device.carId)
                .enqueue(new Callback<UResponse<Car>>() {
                    @Override
                    public void onResponse(Call<UResponse<Car>> call, Response<UResponse<Car>> response) {
                        if (response == null) return;
                        // A reply without a body or without data leaves currentCar as it was.
                        if (response.body() == null || response.body().getData() == null) {
                            return;
                        }

                        currentCar = response.body().getData();
                    }

                    @Override
                    public void onFailure(Call<UResponse<Car>> call, Throwable t) {

                    }
                });
    }


    private void loadCommandList() {
        if (device == null) return;
        showLoading();
        // The request sends the platform string, the device's machine type as text, and its car
        // id.
        AddressResolver.getApiService().getNormalOrderList("ANDROID", String.valueOf(device.machineType), device.carId)
                .enqueue(new Callback<UResponse<List<Command>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<Command>>> call, Response<UResponse<List<Command>>> response) {
                        // Loading is hidden first on every path: success, error reply or transport
                        // failure.
                        hideLoading();
                        // On success the server list replaces commandList and the rows are built;
                        // an error reply keeps the old list and only shows the error.
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            commandList = response.body().getData();
                            initCommandList();
                        } else {
                            AppCommonUtils.showResponseError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<Command>>> call, Throwable t) {
                        hideLoading();
                        ToastUtils.showShort(R.string.load_failed_please_try_again);
                    }
                });
    }

    private void showQueryPopup() {
        GeneralQueryInfoPop pop = new GeneralQueryInfoPop(this);
        // onCommandConfirmed reads currentCommand when the user accepts, so it acts on whichever
        // command was last tapped.
        pop.setListener(this::onCommandConfirmed);
        pop.showPop(currentCommand.getOrderName(), currentCommand.getConfirmMsg());
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // These extra keys match the ones onItemClick writes when it opens WorkModelActivity.
            device = intent.getParcelableExtra("device");
            String json = intent.getStringExtra("json");
            if (StringUtils.isNotEmpty(json)) {
                commandList = GsonUtils.fromJson(json, GsonUtils.getListType(Command.class));
            }
        }
        // Without a device nothing is loaded and the title-bar setup below is skipped too, so the
        // record icon is not shown.
        if (device == null) return;

        loadCarInfo();
        // A list passed in the intent is used as is. The server is asked only when CollectionUtils.isNotEmpty rejects it.
        if (CollectionUtils.isNotEmpty(commandList)) {
            initCommandList();
        } else { // 如果本地数据为空，请求服务器数据
            loadCommandList(); // 列表初始化在结果中进行
        }
        binding.titleView.showTickIcon();
        binding.titleView.setRightImage(R.drawable.ic_command_list_binding);
        binding.titleView.setMOnTickClickListener(this::openCommandRecord);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityCommandListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // init runs after the binding is set because all of its view work goes through binding.
        init();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Only switch child views are handled here, and a switch tap is only logged; no command is
        // sent.
        if (view instanceof SwitchCompat) {
            SwitchCompat switchCompat = (SwitchCompat) view;
            LogUtils.e("---onItemChildClick--" + commandAdapter.getItem(position).getOrderName() + switchCompat.isChecked());
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // getItem returns a flattened row, so header rows built in initCommandList can arrive here
        // and are dropped by the type check below.
        currentCommand = commandAdapter.getItem(position);
        int itemType = currentCommand.getItemType();

        // 标题项和开关项不处理点击
        if (1 == itemType || 3 == itemType) {
            return;
        }
        // Example: a command with sub-commands s1 and s2 opens WorkModelActivity with those two as
        // JSON plus its default child id, which that screen compares with each row's order id.
        List<Command> childOrderList = currentCommand.getChildOrderList();
        if (CollectionUtils.isNotEmpty(childOrderList)) {// 进入含有子指令的页面
            //含有二级菜单的指令
            Intent intent = new Intent(this, com.valrevan.immediateposition.ui.activity.command.WorkModelActivity.class);
            intent.putExtra("json", GsonUtils.toJson(childOrderList));
            intent.putExtra("device", device);
            intent.putExtra("default_id", currentCommand.getDefaultChildOrderId());
            startActivity(intent);
        } else { // 不含有子指令的页面
            // 如果有 确认提示信息，弹出提示，指令提交在弹窗回调中进行
            if (StringUtils.isNotEmpty(currentCommand.getConfirmMsg())) {
                showQueryPopup();
            } else { // 没有确认信息
                // 如果没有参数信息，指令直接提交
                if (CollectionUtils.isEmpty(currentCommand.getParameters())) {
                    queryParameters(currentCommand.getOrderId());
                } else { // 有参数，弹窗收集，收集完毕后提交
                    showParameterDialog();
                }
            }
        }
    }

    /**
     * Each Command's getItemType picks one of the three layouts registered below, and only the
     * switch in the type-3 layout is registered as a clickable child view.
     */
    static class CommandAdapter extends BaseMultiItemQuickAdapter<Command, BaseViewHolder> {

        public CommandAdapter(@Nullable List<Command> data) {
            super(data);
            // 1：类型标题，2：普通指令，3：开关指令
            addItemType(1, R.layout.item_command_list);
            addItemType(2, R.layout.item_command_list_2);
            addItemType(3, R.layout.item_command_list_3);
            addChildClickViewIds(R.id.command_switch);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, Command item) {
            int itemType = item.getItemType();
            switch (itemType) {
                case 1:
                    holder.setText(R.id.title_text, item.getOrderTypeName());
                    break;
                case 2:
                    holder.setText(R.id.title_text, item.getOrderName());
                    break;
                case 3:
                    holder.setText(R.id.title_text, item.getOrderName());
                    SwitchCompat switchCompat = holder.getView(R.id.command_switch);
                    // Exactly the string 1 turns the switch on; any other value, including null,
                    // leaves it off.
                    switchCompat.setChecked("1".equals(item.getSwitchEchoValue()));
                    break;
            }
        }
    }
}
