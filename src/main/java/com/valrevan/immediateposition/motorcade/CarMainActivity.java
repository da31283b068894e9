package com.valrevan.immediateposition.motorcade;

import com.blankj.utilcode.util.StringUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.message.HasNewInfoBean;
import com.valrevan.immediateposition.data.event.MessageRefreshEvent;
import com.valrevan.immediateposition.data.event.MessageSelectEvent;
import com.valrevan.immediateposition.data.event.MessageDeleteEvent;
import com.valrevan.immediateposition.databinding.ActivityCarMainBinding;
import com.valrevan.immediateposition.motorcade.home.HomeCarFragment;
import com.valrevan.immediateposition.motorcade.mine.CarMineFragment;
import com.valrevan.immediateposition.motorcade.monitor.MapMonitorFragment;
import com.valrevan.immediateposition.motorcade.msg.CarAlarmFragment;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.LockFunction;
import com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车队版主页面：承载车辆监控、告警及我的 tab 并管理底部导航交互。
 * 承载底部 Tab、各 Fragment 以及底部消息选择栏的联动，统一处理告警选择状态。
 */
@Route("carMain")
public class CarMainActivity extends BaseActivity implements View.OnClickListener {

    private ActivityCarMainBinding binding;

    /**
     * 底部 Tab
     */
    private final List<ViewGroup> tabViews = new ArrayList<>();

    private HomeCarFragment homeFragment;
    private MapMonitorFragment monitorFragment;
    private CarAlarmFragment messageFragment;
    private CarMineFragment mineFragment;

    /**
     * Starting at 0 means the first back press always counts as more than 2000 ms since the last
     * one, so it shows the toast.
     */
    private long lastBackTime = 0;

    /**
     * 停留的 Fragment
     */
    private Fragment currentFragment = null;

    /**
     * 更新 Tab 文本颜色（页面切换）
     */
    private void updateTabColors(int tag) {
        // Tag is the tab index 0..3, in the order of tabViews; any other value leaves the colors
        // as they are.
        switch (tag) {
            case 0:
                binding.tab.tvHome.setTextColor(getResources().getColor(R.color.device_tab_normal));
                binding.tab.tvMonitor.setTextColor(getResources().getColor(R.color.main_tab_normal));
                binding.tab.tvMessage.setTextColor(getResources().getColor(R.color.main_tab_normal));
                binding.tab.tvMe.setTextColor(getResources().getColor(R.color.main_tab_normal));
                break;
            case 1:
                binding.tab.tvMonitor.setTextColor(getResources().getColor(R.color.device_tab_normal));
                binding.tab.tvHome.setTextColor(getResources().getColor(R.color.main_tab_normal));
                binding.tab.tvMessage.setTextColor(getResources().getColor(R.color.main_tab_normal));
                binding.tab.tvMe.setTextColor(getResources().getColor(R.color.main_tab_normal));
                break;
            case 2:
                binding.tab.tvMessage.setTextColor(getResources().getColor(R.color.device_tab_normal));
                binding.tab.tvMonitor.setTextColor(getResources().getColor(R.color.main_tab_normal));
                binding.tab.tvHome.setTextColor(getResources().getColor(R.color.main_tab_normal));
                binding.tab.tvMe.setTextColor(getResources().getColor(R.color.main_tab_normal));
                break;
            case 3:
                binding.tab.tvMe.setTextColor(getResources().getColor(R.color.device_tab_normal));
                binding.tab.tvMonitor.setTextColor(getResources().getColor(R.color.main_tab_normal));
                binding.tab.tvMessage.setTextColor(getResources().getColor(R.color.main_tab_normal));
                binding.tab.tvHome.setTextColor(getResources().getColor(R.color.main_tab_normal));
                break;
        }
    }

    /**
     * 依据目标 Fragment 切换显示
     */
    private void switchFragment(Fragment targetFragment, int index) {
        // The tag under which a fragment is added is its index as a string ("0".."3"); the lookups
        // below use it to find an instance that is already attached.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //隐藏当前Fragment
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        //判断是否添加,没有添加则添加上
        if (targetFragment.isAdded() && getSupportFragmentManager().findFragmentByTag(index + "") != null) {
            transaction.show(targetFragment);
        } else {
            try {
                // The fragment is added only when neither the instance nor any fragment with this
                // tag exists, so a tag is never added twice.
                if (!targetFragment.isAdded() && getSupportFragmentManager().findFragmentByTag(index + "") == null) {
                    transaction.add(R.id.flHost, targetFragment, index + "");
                }
            } catch (Exception e) {
                // A failed add is only printed; the transaction is still committed and
                // currentFragment still moves to the target.
                e.printStackTrace();
            }
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        //赋值当前Fragment
        currentFragment = targetFragment;
    }

    private void initView() {
        initTabs();

        binding.bottom.llMessageSelectedAll.setOnClickListener(this);
        binding.bottom.btnMessageDel.setOnClickListener(this);
    }

    /**
     * 当前是否全选模式（专用于底下选择全选）
     */
    private boolean isAllSelected() {
        // Lazily stores false, so the cast below never unboxes a null tag.
        if (binding.bottom.llMessageSelectedAll.getTag() == null) {
            binding.bottom.llMessageSelectedAll.setTag(false);
        }

        // Relies on the tag always holding a Boolean; every writer in this class stores one.
        return (boolean) binding.bottom.llMessageSelectedAll.getTag();
    }

    private void initFragments() {
        homeFragment = new HomeCarFragment();
        monitorFragment = new MapMonitorFragment();
        messageFragment = new CarAlarmFragment();
        mineFragment = new CarMineFragment();
    }

    /*
     * 恢复底部隐藏状态
     */
    public void showBottomBar() {
        binding.flBottom.setVisibility(View.VISIBLE);
    }

    /*
     * 隐藏底部
     */
    public void hideBottomBar() {
        binding.flBottom.setVisibility(View.GONE);
    }

    /*
     * 当前是否显示了底部栏
     */
    public boolean isBottomBarVisible() {
        return binding.flBottom.getVisibility() == View.VISIBLE;
    }

    /**
     * 上报设备关联信息
     */
    private void uploadDeviceInfo() {
        // Skips the upload when there is no token; success and failure are both ignored.
        if (!TextUtils.isEmpty(AddressResolver.getToken())) {
            AddressResolver.getApiService().uploadDeviceInfo(DateUtils.timezoneOffsetSeconds(), EnvUtils.getDeviceId()).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * The order here defines the tab index (0 home, 1 monitor, 2 message, 3 mine) used by
     * updateTabColors, switchFragment and clickIndex in onNewIntent.
     */
    private void initTabs() {
        tabViews.add(findViewById(R.id.rlHome));
        tabViews.add(findViewById(R.id.rlMonitor));
        tabViews.add(findViewById(R.id.rlMessge));
        tabViews.add(findViewById(R.id.llMine));

        tabViews.get(0).setOnClickListener(this);
        tabViews.get(1).setOnClickListener(this);
        tabViews.get(2).setOnClickListener(this);
        tabViews.get(3).setOnClickListener(this);

        // A stored index outside 0..3 makes get() throw IndexOutOfBoundsException.
        int tag = SharedPrefsHelper.getIntOrDefault("sp_car_home_index", 0);
        // Goes through onClick, which needs initFragments to have run first, so the starting
        // fragment is not null.
        tabViews.get(tag).performClick();
    }

    /**
     * 选择底部栏
     */
    private void selectTab(int viewId) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(tabViews.get(i).getId() == viewId);
        }
    }

    /**
     * 刷新底部消息删除操作栏的数据
     */
    private void refreshBottomBar() {

        Fragment fragment = currentFragment;

        if (fragment != null) {
            // Delete is enabled here only when select-all is on; messageSelectedEvent enables it
            // from hasSelection instead.
            updateSelectAllState();

            // 是否全选
            boolean allSelect = isAllSelected();

            // 允许删除
            binding.bottom.btnMessageDel.setEnabled(allSelect);

            // 刷新告警页面全选/取消
            if (fragment instanceof CarAlarmFragment) {
                ((CarAlarmFragment) fragment).selectAll(allSelect);
            }
        }
    }

    /**
     * 刷新左边的全选按钮（图标、文本显示）
     */
    private void updateSelectAllState() {
        boolean allSelect = isAllSelected();

        binding.bottom.ivMessageSelectedCircle.setSelected(allSelect);
        binding.bottom.tvMessageSelectedText.setText(allSelect ? R.string.message_unselect_all : R.string.message_select_all);
    }

    /**
     * 获取有无未读消息
     */
    private void loadHasNewMessage() {
        AddressResolver.getApiService().getFleetUserMsgStatus().enqueue(new retrofit2.Callback<HasNewInfoBean>() {
            @Override
            public void onResponse(retrofit2.Call<HasNewInfoBean> call, retrofit2.Response<HasNewInfoBean> response) {
                // A null body hides the dot; a ret other than 1 leaves it as it was.
                if (response.body() != null) {
                    HasNewInfoBean bean = response.body();

                    if (1 == bean.getRet()) {
                        if (bean.getData().isAlarmMsg() || bean.getData().isVoiceMsg()) {
                            binding.tab.ivHasMessage.setVisibility(View.VISIBLE);
                        } else {
                            binding.tab.ivHasMessage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    binding.tab.ivHasMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<HasNewInfoBean> call, Throwable t) {
                binding.tab.ivHasMessage.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageChangeEvent(MessageRefreshEvent event) {
        loadHasNewMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageDelEvent(MessageDeleteEvent event) {
        if (event != null) {
            // The bottom bar follows delete mode.
            binding.bottom.getRoot().setVisibility(event.isDeleteMode() ? View.VISIBLE : View.GONE);

            Fragment fragment = currentFragment;

            if (fragment != null && fragment instanceof CarAlarmFragment) {
                ((CarAlarmFragment) fragment).setDeleteMode(event.isDeleteMode());
            }
            // Leaving delete mode resets select-all to false, so the next entry starts unselected
            // and the alarm page gets selectAll(false).
            if (!event.isDeleteMode()) {
                binding.bottom.llMessageSelectedAll.setTag(false);
                refreshBottomBar();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageSelectedEvent(MessageSelectEvent event) {
        if (event != null) {
            // refreshBottomBar is not called, so selectAll is not pushed back to the fragment and
            // its own selection is kept.
            binding.bottom.llMessageSelectedAll.setTag(event.isAllSelected());
            updateSelectAllState();
            binding.bottom.btnMessageDel.setEnabled(event.hasSelection());
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlHome:
                selectTab(view.getId());
                updateTabColors(0);
                switchFragment(homeFragment, 0);
                break;
            case R.id.rlMonitor:
                selectTab(view.getId());
                updateTabColors(1);
                switchFragment(monitorFragment, 1);
                break;
            case R.id.rlMessge:
                selectTab(view.getId());
                updateTabColors(2);
                switchFragment(messageFragment, 2);
                break;
            case R.id.llMine:
                selectTab(view.getId());
                updateTabColors(3);
                switchFragment(mineFragment, 3);
                break;
            case R.id.ll_message_selected_all:
                // A missing tag counts as false, so the first tap selects all.
                if (view.getTag() == null) {
                    view.setTag(true);
                } else {
                    view.setTag(!(boolean) view.getTag());
                }
                refreshBottomBar();
                break;
            case R.id.btn_message_del:
                Fragment fragment = currentFragment;

                if (fragment != null && fragment instanceof CarAlarmFragment) {
                    ((CarAlarmFragment) fragment).deleteSelected();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        binding = ActivityCarMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupStatusBar();

        // Paired with the unregister in onDestroy.
        EventBusHelper.register(this);

        initFragments();
        initView();
        uploadDeviceInfo();
        loadLockFunction();
    }

    /**
     * The machine types whose cars can be locked or stopped (the car menu's items 105 and 106).
     */
    private void loadLockFunction() {
        AddressResolver.getApiService().checkMachineTypeFunction().enqueue(new retrofit2.Callback<UResponse<LockFunction>>() {
            @Override
            public void onResponse(retrofit2.Call<UResponse<LockFunction>> call, retrofit2.Response<UResponse<LockFunction>> response) {
                if (response.body() != null) FunctionCache.setLockFunction(response.body().getData());
            }

            @Override
            public void onFailure(retrofit2.Call<UResponse<LockFunction>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 批量处理
            if (binding.bottom.getRoot().getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post(new MessageDeleteEvent("test", false));
                return true;
            }
            // Two presses within 2000 ms exit. For example, a press at t+1500 exits; a press at
            // t+2500 shows the toast again and restarts the timer.
            if ((System.currentTimeMillis() - lastBackTime) > 2000L) {
                Toast.makeText(getApplicationContext(), getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                finish();
                AppAopHelper.onAppExit();
                // Ends the process right after finish.
                System.exit(0);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            String pushType = bundle.getString("pushType");
            // When StringUtils.isEmpty is false for pushType, the message tab (index 2) opens.
            if (!StringUtils.isEmpty(pushType)) {
                tabViews.get(2).performClick();
            }

            // 0 is the default and is ignored, so this extra cannot select home; a nonzero value
            // must be 1..3. It runs after pushType, so it wins when both are set.
            int clickIndex = bundle.getInt("clickIndex", 0);
            if (clickIndex != 0) {
                tabViews.get(clickIndex).performClick();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread dot is refreshed each time the page comes back.
        loadHasNewMessage();
    }
}
