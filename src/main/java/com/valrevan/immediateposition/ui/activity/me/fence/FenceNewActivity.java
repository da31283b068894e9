/*
 * Hosts the screen for creating or editing a fence: it picks one of three map fragments (circle,
 * polygon, area), shows it in a shared container and sends user actions and bus events to it.
 * Intent extras set the mode: with a fence object the fragment is fixed to that fence's type, and
 * without one the circle fragment shows first and a type switcher is enabled. currentFragment is
 * the shared state that search results, back presses, car-count events and the alarm config string
 * all go to. Bus registration happens in initView and is undone in onDestroy, which also clears
 * the static selected-car set.
 */
package com.valrevan.immediateposition.ui.activity.me.fence;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrevan.immediateposition.R;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarDataManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.event.AreaEvent;
import com.valrevan.immediateposition.databinding.ActivityFenceBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.fragment.fence.FenceAreaBaiduFragment;
import com.valrevan.immediateposition.ui.fragment.fence.FenceCircleFragment;
import com.valrevan.immediateposition.ui.fragment.fence.PolyFenceFragment;
import com.valrevan.immediateposition.ui.fragment.fence.base.FenceBaseFragment;
import com.valrevan.immediateposition.ui.widget.fence.FenceTypeSwitchView;
import com.valrevan.immediateposition.ui.widget.pop.AreaPop;
import com.valrevan.immediateposition.ui.widget.pop.SearchLocationPop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(value = {"FenceNewActivity"})
public class FenceNewActivity extends BaseVMActivity<ActivityFenceBinding> {
    private PolyFenceFragment polyFragment;
    private FenceCircleFragment circleFragment;
    private FenceAreaBaiduFragment areaFragment;
    // Fragment now in the container; stays null until showFragment first runs, and in edit mode
    // stays null for a fence type other than 0 to 2.
    private FenceBaseFragment currentFragment;
    // True when the intent carries any "single_car" string extra, whatever its value.
    private boolean singleCar;
    // Starts empty so that fragments shown before the config request returns get "" in
    // parseAlarmFlags; becomes null if the response map has no "configItem" key.
    private String configItem = "";

    // Runs the config request asynchronously; the value is taken only when body and data are
    // present and resultCode is 1, and network failures keep the previous value.
    private void loadConfig() {
        AddressResolver.getInstance().getAuthConfig()
                .enqueue(new Callback<UResponse<Map<String, String>>>() {
                    @Override
                    public void onResponse(Call<UResponse<Map<String, String>>> call, Response<UResponse<Map<String, String>>> response) {
                        if (response.body() == null || response.body().getData() == null) return;
                        if (response.body().getResultCode() != 1) return;
                        configItem = response.body().getData().get("configItem");
                        // The first fragment was already shown with the old value during
                        // setupFenceType, so it is re-parsed here; later switches pick up the
                        // stored value through showFragment.
                        if (currentFragment != null) currentFragment.parseAlarmFlags(configItem);
                    }

                    @Override
                    public void onFailure(Call<UResponse<Map<String, String>>> call, Throwable t) {}
                });
    }

    // Non-null means an existing fence is being edited; read from the "geo_id" extra and used to
    // pick the mode in setupFenceType, onFenceTypeClick and MessageEventBus.
    private FenceManager fenceManager;
    private Device device;
    private AreaPop areaPop;

    private void setupFenceType() {
        // All three fragments are built up front from the same fence and device, but each is added
        // to the container only when it is first shown.
        circleFragment = FenceCircleFragment.newInstance(fenceManager, device);
        polyFragment = PolyFenceFragment.newInstance(fenceManager, device);
        areaFragment = FenceAreaBaiduFragment.newInstance(fenceManager, device);

        String[] typeNames = getResources().getStringArray(R.array.fence_type);

        // 编辑围栏：类型切换不可点击，直接映射到对应 Fragment
        if (fenceManager != null) {
            binding.titleView.fenceTypeLv.setClickable(false);
            binding.titleView.fenceTypeIv.setVisibility(View.GONE);

            // Types 0, 1 and 2 map to the circle, polygon and area fragments and to the same
            // indices of the fence_type string array; any other value shows nothing.
            int t = fenceManager.type;
            if (t == 0) {
                binding.titleView.typeTv.setText(typeNames[0]);
                showFragment(circleFragment);
            } else if (t == 1) {
                binding.titleView.typeTv.setText(typeNames[1]);
                showFragment(polyFragment);
            } else if (t == 2) {
                binding.titleView.typeTv.setText(typeNames[2]);
                showFragment(areaFragment);
            }
            return;
        }

        // 新建围栏：默认为圆形围栏，开放类型切换
        binding.titleView.fenceTypeLv.setClickable(true);
        binding.titleView.fenceTypeIv.setVisibility(View.VISIBLE);
        binding.titleView.typeTv.setText(typeNames[0]);
        showFragment(circleFragment);
    }

    // Each choice shows the matching fragment, sets the title text to the matching name and hides
    // the switcher panel.
    private void setupTypeSwitch() {
        String[] typeNames = getResources().getStringArray(R.array.fence_type);
        binding.fenceSwitchView.setComponentClickListener(new FenceTypeSwitchView.OnFenceTypeSelectedListener() {
            @Override
            public void onCircleSelected() {
                showFragment(circleFragment);
                binding.titleView.typeTv.setText(typeNames[0]);
                binding.fenceSwitchView.setVisibility(View.GONE);
            }

            @Override
            public void onPolygonSelected() {
                showFragment(polyFragment);
                binding.titleView.typeTv.setText(typeNames[1]);
                binding.fenceSwitchView.setVisibility(View.GONE);
            }

            @Override
            public void onAreaSelected() {
                showFragment(areaFragment);
                binding.titleView.typeTv.setText(typeNames[2]);
                binding.fenceSwitchView.setVisibility(View.GONE);
                // 先关闭选择，再延迟打开列表
                new Handler().postDelayed(this::openAreaList, 100);
            }

            private void openAreaList() {
                Intent areaListIntent = new Intent(FenceNewActivity.this, AreaListActivity.class);
                // Starts AreaListActivity with the integer extra "type" set to 2.
                areaListIntent.putExtra("type", 2);
                startActivity(areaListIntent);
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A single-car launch is marked only by the extra being present, so any string value,
            // even "", counts.
            singleCar = intent.getStringExtra("single_car") != null;
            device = intent.getParcelableExtra("device");
            fenceManager = intent.getParcelableExtra("geo_id");
        }
    }

    private void showStatusBar() {
        findViewById(R.id.view).setVisibility(View.VISIBLE);
        binding.flViewStatusBar.viewStatus.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void init() {
    }

    // readIntent must run before setupFenceType, because fenceManager decides between edit and
    // create mode and device is passed into every fragment.
    @Override
    protected void initView() {
        EventBusHelper.register(this);
        readIntent();
        showStatusBar();
        setupFenceType();
        setupTypeSwitch();
        loadConfig();
        initListener();
    }

    // Opening turns the arrow from 0° to 180° about its centre, and closing turns it back.
    private void rotateArrow(boolean open) {
        android.view.animation.Animation anim;
        if (open) {
            anim = new android.view.animation.RotateAnimation(
                    0f, 180f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            anim = new android.view.animation.RotateAnimation(
                    180f, 0f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        }
        anim.setDuration(50);
        // Without fill-after the view animation would snap the arrow back to its start angle when
        // it ends.
        anim.setFillAfter(true);
        binding.titleView.fenceTypeIv.startAnimation(anim);
    }

    // Hides the old fragment instead of removing it, so each fragment keeps its state across
    // switches; a fragment not yet added is added to the container by id.
    private void switchFragment(int id, Fragment fromFragment, Fragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fromFragment != null && fromFragment.isAdded()) {
            ft.hide(fromFragment);
        }
        if (toFragment.isAdded()) {
            ft.show(toFragment);
        } else {
            ft.add(id, toFragment);
        }
        // commit() is asynchronous, so the transaction runs after this method returns.
        ft.commit();
    }

    private void showFragment(FenceBaseFragment fragment) {
        switchFragment(R.id.fragment_container, currentFragment, fragment);
        // currentFragment changes at once, before the committed transaction has run.
        currentFragment = fragment;
        // 将 configItem 传递给新的 fragment
        currentFragment.parseAlarmFlags(configItem);
    }

    // Gives out the flag read from the "single_car" extra.
    public boolean isSingleCar() {
        return singleCar;
    }

    private void initListener() {
        binding.titleView.backIv.setOnClickListener(this::onBackClick);
        binding.titleView.fenceTypeLv.setOnClickListener(this::onFenceTypeClick);
        binding.titleView.searchEt.setOnEditorActionListener(this::onSearchAction);
    }

    // Hands closing to the fragment's finishActivity; with no fragment shown, the back icon does
    // nothing, unlike onBackPressed.
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        if (currentFragment != null) currentFragment.finishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFenceTypeClick(View v) {
        // 编辑围栏时类型不可切换
        if (fenceManager == null) {
            if (binding.fenceSwitchView.getVisibility() == View.VISIBLE) {
                binding.fenceSwitchView.setVisibility(View.GONE);
            } else {
                binding.fenceSwitchView.setVisibility(View.VISIBLE);
            }
            rotateArrow(binding.fenceSwitchView.getVisibility() == View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the IME search action or a hardware Enter key-down; any other action returns
        // false, leaving the event to default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH &&
                !(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            return false;
        }
        String key = v.getText().toString();
        // An empty query shows a toast but still returns true, so the key event is consumed.
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.pls_input_key_search));
            return true;
        }
        // The popup is anchored at the bottom of the window; onStart and onResult switch the
        // loading indicator on and off around the lookup.
        new SearchLocationPop(FenceNewActivity.this, key, new SearchLocationPop.OnMoveListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onResult() {
                hideLoading();
            }

            @Override
            public void onMove(double latitude, double longitude) {
                // 交给当前正在显示的业务 Fragment 处理跳转（圆形/多边形/辖区）
                LatLng latLng = new LatLng();
                // Latitude and longitude go through TextHelper.roundSixDecimals before the
                // fragment gets them.
                latLng.latitude = TextHelper.roundSixDecimals(latitude);
                latLng.longitude = TextHelper.roundSixDecimals(longitude);
                // Each fragment type has its own move method; any other fragment, or none, leaves
                // the map where it is.
                if (currentFragment instanceof FenceCircleFragment) {
                    ((FenceCircleFragment) currentFragment).moveCenterTo(latLng);
                } else if (currentFragment instanceof PolyFenceFragment) {
                    ((PolyFenceFragment) currentFragment).moveToPoint(latLng);
                } else if (currentFragment instanceof FenceAreaBaiduFragment) {
                    ((FenceAreaBaiduFragment) currentFragment).moveToPoint(latLng);
                }
            }
        }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return true;
    }

    /**
     * 更新区域弹窗当前显示的区域
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(AreaEvent event) {
        // Only area events of type 1 or 3 update the popup's current-area text; others are
        // ignored.
        if (event.getType() == 1 || event.getType() == 3) {
            if (areaPop != null) {
                areaPop.setTvCurrentAreaContent(event.getContent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventBusMessage event) {
        // Car-count messages matter only when editing an existing fence; in create mode they are
        // dropped.
        if (fenceManager == null) return;
        // 判断是否是之前定义的消息类型
        if (event.message.equals("FencePlus")) {
            // The amount comes from the shared EventBusMessage singleton, not from the event; with
            // carNum 3 and FencePlus 2 the fragment gets 5. FenceType "0" means circle, "1"
            // polygon, any other value area, and the cast expects currentFragment to be that type.
            fenceManager.carNum += EventBusMessage.instance().FencePlus;
            if (EventBusMessage.instance().FenceType.equals("0")) {
                ((FenceCircleFragment) currentFragment).setCarCount(fenceManager.carNum);
            } else if (EventBusMessage.instance().FenceType.equals("1")) {
                ((PolyFenceFragment) currentFragment).setFenceCount(fenceManager.carNum);
            } else {
                ((FenceAreaBaiduFragment) currentFragment).setFenceCount(fenceManager.carNum);
            }

        } else if (event.message.equals("FenceReduce")) {
            // Mirrors the add branch: with carNum 5 and FenceReduce 1 the fragment gets 4, using
            // the same FenceType-to-fragment mapping.
            fenceManager.carNum -= EventBusMessage.instance().FenceReduce;
            if (EventBusMessage.instance().FenceType.equals("0")) {
                ((FenceCircleFragment) currentFragment).setCarCount(fenceManager.carNum);
            } else if (EventBusMessage.instance().FenceType.equals("1")) {
                ((PolyFenceFragment) currentFragment).setFenceCount(fenceManager.carNum);
            } else {
                ((FenceAreaBaiduFragment) currentFragment).setFenceCount(fenceManager.carNum);
            }
        }
    }


    @Override
    protected void initObservers() {
    }

    @Override
    public void onBackPressed() {
        // The fragment decides how to close the screen; the default back handling is used only
        // when no fragment was ever shown.
        if (currentFragment != null) {
            currentFragment.finishActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the global AppConstants.active flag and removes this activity from the default
        // EventBus.
        AppConstants.active = false;
        EventBus.getDefault().unregister(this);
        if (areaPop != null) {
            if (areaPop.isShowing()) areaPop.dismiss();
            areaPop = null;
        }
        // selectedCarIds is static, so clearing it keeps car selections from carrying over into
        // the next fence screen.
        FenceCarDataManager.selectedCarIds.clear();
    }
}
