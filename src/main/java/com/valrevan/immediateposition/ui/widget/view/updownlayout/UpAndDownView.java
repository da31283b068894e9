/*
 * A panel that shows one vehicle's details. It inflates the car detail info layout into itself,
 * keeps references to the child views, and offers setters for name, plate, status, power level,
 * fuel flag, address, time and a two-column status grid. setCarName records whether the car
 * changed, and updateStatusList reads that flag together with the speed to decide whether to
 * replace the grid's data. After a layout pass that changes its bounds, it reports the heights of
 * the top section and the grid to an optional listener. During init, the layout's inner scroll
 * view gets a back reference to this panel.
 */
package com.valrevan.immediateposition.ui.widget.view.updownlayout;

import com.valrevan.immediateposition.core.util.FunctionCache;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.monitor.MonitorCarInfoStatus;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.adapter.monitor.CarDetailInfoAdapter;
import com.valrevan.immediateposition.ui.widget.BatteryView;

import java.util.List;

public class UpAndDownView extends RelativeLayout {

    private OnChangeListener changeListener;
    private BatteryView tvElectricStatus;
    private LinearLayout containerLayout;
    private FrameLayout flTopLayout;
    private TextView tvOilFlag;
    private TextView tvTimeContent;
    private TextView tvCarName;
    private TextView tvPlateNumber;
    private TextView tvDeviceStatus;
    public ImageView ivChange;
    private String carId;
    private TextView tvLocationContent;
    private Context context;
    private RecyclerView rvDeviceStatus;
    private CarDetailInfoAdapter carDetailAdapter;
    private int lastSpeed = 0;
    /**
     * isChangeCar starts true, so the first updateStatusList call always loads the grid. After
     * that, setCarName keeps it in step with whether the name changed.
     */
    private boolean isChangeCar = true;
    private boolean isBatteryEnabled = true;
    private boolean isOilFlagEnabled = true;
    private ImageView ivHideWindow;
    private InnerScrollView isView;

    /**
     * Receives the top section height first and the status grid height second, as returned by
     * getHeight.
     */
    interface OnChangeListener {
        void onChange(int h1, int h2);
    }

    public void setUpAndDownArrow(boolean show) {

    }

    public UpAndDownView(Context context) {
        super(context);
        init(context);
    }


    public UpAndDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this. The inflated layout's root becomes a child of this
     * RelativeLayout, so the finds below search that subtree.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_car_detail_info, this);
        // ll_content is the inflated layout's root LinearLayout, which the binding class also
        // treats as llContent.
        containerLayout = findViewById(R.id.ll_content);
        flTopLayout = findViewById(R.id.fl_top_layout);
        tvCarName = findViewById(R.id.tv_device_name);
        tvPlateNumber = findViewById(R.id.tv_plate_number);
        tvDeviceStatus = findViewById(R.id.tv_device_status);
        tvElectricStatus = findViewById(R.id.tv_electric_status);
        ivChange = findViewById(R.id.iv_change);
        tvTimeContent = findViewById(R.id.tv_time_content);
        tvLocationContent = findViewById(R.id.tv_location_content);
        rvDeviceStatus = findViewById(R.id.rv_device_status);
        ivHideWindow = findViewById(R.id.iv_hide_window);
        tvOilFlag = findViewById(R.id.tv_oil_flag);

        // The grid does not take part in nested scrolling, so the enclosing scroll view handles
        // the drags.
        rvDeviceStatus.setNestedScrollingEnabled(false);
        rvDeviceStatus.setLayoutManager(new GridLayoutManager(context, 2));
        carDetailAdapter = new CarDetailInfoAdapter(context);
        rvDeviceStatus.setAdapter(carDetailAdapter);
        rvDeviceStatus.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 8));

        isView = findViewById(R.id.is_view);
        // findViewById returns null when the layout has no is_view. When the view is present, it
        // can reach back to this panel through parentView.
        if (isView != null) {
            isView.parentView = UpAndDownView.this;
        }

        // Both flags are read only once, here, so later changes in FunctionCache do not reach a
        // view that already exists.
        isBatteryEnabled = FunctionCache.hasMenuItem("2070");
        isOilFlagEnabled = FunctionCache.hasMenuItem("2069");
    }

    /**
     * 设置设备状态
     */
    public void setDeviceStatus(String text, int resid, int backresid) {
        tvDeviceStatus.setText(text);
        // A value of -1 keeps the current text color. Any other value must be a color resource ID.
        if (resid != -1)
            tvDeviceStatus.setTextColor(context.getResources().getColor(resid));
    }

    /**
     * 设置设备信息
     */
    public void updateStatusList(int speed, List<MonitorCarInfoStatus> list) {
        Log.d("Logs", "MonitorCarInfoStatus:" + GsonUtils.toJson(list));
        Log.d("Logs", "isChangeCar:" + isChangeCar + " speed:" + speed);
        // The data is replaced only for a new car or a moving one. With the same car and speed 0,
        // the old rows stay and are only redrawn. The padding is added to the caller's list, so
        // that list must be mutable; for example, five statuses become six, filling three rows.
        if (isChangeCar || speed > 0) {
            if (list.size() % 2 != 0) {
                // 两列网格，奇数个时补一个空项
                list.add(new MonitorCarInfoStatus(0, ""));
            }
            carDetailAdapter.setData(list);
        }
        // This runs on every call, even when the data was not replaced.
        carDetailAdapter.notifyDataSetChanged();
    }

    /**
     * 设置剩余电量
     */
    public void setElectric(String text, Boolean showTopImg) {
        // A non-empty text must hold a whole number, because parseInt throws NumberFormatException
        // for anything else, including surrounding spaces.
        if (!StringUtils.isEmpty(text)) {
            tvElectricStatus.setVisibility(View.VISIBLE);
            int power = Integer.parseInt(text);
            // The bands are below 20 low, 20 to 49 middle, and 50 and up high. For example, 35
            // fails the first test and passes the second, so it gets the middle background.
            if (power < 20) {
                tvElectricStatus.setBackgroundResource(R.menu.electric_status_low);
            } else if (power < 50) {
                tvElectricStatus.setBackgroundResource(R.menu.electric_status_middle);
            } else {
                tvElectricStatus.setBackgroundResource(R.menu.electric_status_high);
            }
            tvElectricStatus.setPower(power);
        } else {
            tvElectricStatus.setVisibility(View.GONE);
        }
        // showTopImg is unboxed here, so null throws NullPointerException. This line runs whether
        // or not text was empty.
        ivHideWindow.setVisibility(showTopImg ? VISIBLE : GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Nothing is reported when the bounds are unchanged, so the listener hears only of size or
        // position changes.
        if (changed) {
            // The heights are read after super.onLayout, so they reflect the pass that just
            // finished.
            int listH = rvDeviceStatus.getHeight();
            int topH = flTopLayout.getHeight();
            if (changeListener != null) {
                changeListener.onChange(topH, listH);
            }
        }
    }

    /**
     * 设置设备具体地址
     */
    public void setAddress(String address) {
        tvLocationContent.setText(address);
    }

    /**
     * 设置设备Id
     */
    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * 设置设备名称
     */
    public void setCarName(String carName) {
        // Clears isChangeCar when StringUtils.equals holds for the new name and the shown one, and sets it
        // otherwise. Call this before updateStatusList so that switching cars replaces the grid.
        if (StringUtils.equals(carName, tvCarName.getText().toString())) {
            isChangeCar = false;
        } else {
            isChangeCar = true;
        }
        tvCarName.setText(carName);
    }

    /**
     * 设置设备车牌号
     */
    public void setCarPlateNum(String plateNum) {
        // An empty or null plate hides the view but leaves its old text in place.
        if (StringUtils.isEmpty(plateNum)) {
            tvPlateNumber.setVisibility(View.GONE);
        } else {
            tvPlateNumber.setVisibility(View.VISIBLE);
            tvPlateNumber.setText(plateNum);
        }
    }

    /**
     * OilFlag
     */
    public void setOilFlag(Device device) {
        // A null device leaves the flag as it was, whether visible or not.
        if (device == null) return;
        // equals is called on the literal, so a null status string hides the flag instead of
        // throwing.
        if (device.carStatus != null && "12".equals(device.carStatus.status)) {
            // With a text label the horizontal padding is 8dp on each side. Without text it is 5dp
            // on the left and 2dp elsewhere.
            if (EnvUtils.isTextLabelEnabled()) {
                tvOilFlag.setText(R.raw.oil_flag);
                tvOilFlag.setPadding(SizeUtils.dp2px(8f), SizeUtils.dp2px(2f), SizeUtils.dp2px(8f), SizeUtils.dp2px(2f));
            } else {
                tvOilFlag.setText("");
                tvOilFlag.setPadding(SizeUtils.dp2px(5f), SizeUtils.dp2px(2f), SizeUtils.dp2px(2f), SizeUtils.dp2px(2f));
            }
            tvOilFlag.setVisibility(View.VISIBLE);
        } else {
            tvOilFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and passing null turns reporting
     * off.
     */
    public void setOnLayoutChange(OnChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * 设置定位时间
     */
    public void setTime(String time) {
        tvTimeContent.setText(time);
    }
}
