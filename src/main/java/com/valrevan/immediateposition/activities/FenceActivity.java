/*
 * Lets the user place a circular fence for one vehicle on a Baidu map and save it to the server.
 * Once the map is ready, the existing fence is fetched. If there is none, the center falls back to
 * the vehicle's cached status, then the last device location, then a fixed coordinate, and the
 * radius falls back to a stored default. The seek bar, the zoom buttons and map drags all change
 * the shared radius and position fields that the save button sends: add when no fence was loaded,
 * update otherwise. Radii are kept as multiples of 200 m from 200 to 5000.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseMapActivity;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.services.entities.Fence;
import com.valrevan.immediateposition.services.entities.UResponse;
import com.valrevan.immediateposition.util.LatlngUtils;
import com.valrevan.immediateposition.util.RxLocationClient;
import com.valrevan.immediateposition.util.RxUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

import io.reactivex.Observable;

/**
 * 电子围栏设置
 */
@Route("fence")
public class FenceActivity extends BaseMapActivity implements SeekBar.OnSeekBarChangeListener {

    @InjectParam(key = "carId")
    String carId = "";

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.mv_bmapView)
    TextureMapView mvBmapView;
    @BindView(R.id.seekbar_radius)
    SeekBar seekbarRadius;
    @BindView(R.id.text_raduis)
    TextView textRaduis;


    private BaiduMap baiduMap;
    private Circle circle;
    /**
     * Fence radius in metres; it holds the raw default until setRadius or the seek bar rounds it.
     */
    private int radius;
    private LatLng position;
    private boolean isAdd = false;
    /**
     * Default radius in metres; doCreate replaces it with the stored preference when that parses
     * as an integer.
     */
    int defaultFence = 200;

    @Override
    protected TextureMapView getMapView() {
        return mvBmapView;
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        setContentView(R.layout.activity_fence);
        // Params are injected before loadDefaultPosition, which looks up the vehicle by carId.
        Router.injectParams(this);
        ButterKnife.bind(this);
        try {
            // A missing or non-numeric preference throws here and is only logged, which leaves
            // 200.
            defaultFence = Integer.valueOf(SharedPrefsHelper.getString("SP_DEFAULT_FENCE_RADIUS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after defaultFence is read because it copies that value into radius.
        loadDefaultPosition();
        initTopBar();
        initSeekBar();
    }

    @Override
    public void onMapCreateFinished(BaiduMap baiduMap) {
        super.onMapCreateFinished(baiduMap);
        this.baiduMap = baiduMap;
        // The circle overlay must exist before setPosition or setRadius, which both change it.
        initOverley();
        showProgress();
        RxUtils.rawRequestNetwork(this, positionService.getFence(carId, Glob.token, 1))
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(fenceUResponse -> {
                    hideProgress();
                    // A result code of 1 with no data means the vehicle has no fence yet, so the
                    // values from loadDefaultPosition are shown and saving will add one.
                    if (fenceUResponse.getResultCode() == 1) {
                        if (fenceUResponse.getData() == null) {
                            isAdd = true;
                            defaultPosition();
                        } else {
                            Fence fence = fenceUResponse.getData();
                            // The stored points are turned back into a single center.
                            LatLng position = LatlngUtils.Latlngify(fence.points);
                            setPosition(position);
                            setRadius(fence.radius);
                        }

                    } else {
                        hideProgress();
                        showErrorTip(fenceUResponse.getMessage());
                    }
                }, commonProcessException(true));
    }

    private void loadDefaultPosition() {
        radius = defaultFence;
        CompositeStatus compositeStatus = Glob.statuses.get(carId);
        // Center order: the cached status for carId, else the location client's latest fix, else a
        // fixed coordinate.
        if (compositeStatus == null || compositeStatus.status == null) {
            BDLocation lastValidLocation = RxLocationClient.Holder.get().getLatestLocation();
            if (lastValidLocation != null)
                this.position = LatlngUtils.getLatlng(lastValidLocation);
            else
                this.position = new LatLng(29.763206, 106.943747);
        } else {
            position = new LatLng(compositeStatus.status.latc, compositeStatus.status.lonc);
        }

    }


    private void setRadius(final int radius) {
        // Example: 530 becomes 400, 50 becomes 200 and 6000 becomes 5000.
        int scaledRadius = scaleRadius(radius);
        textRaduis.setText(scaledRadius + "m");
        circle.setRadius(scaledRadius);
        this.radius = scaledRadius;
        // Setting progress fires onProgressChanged, which rebuilds the same rounded radius from
        // the step index.
        seekbarRadius.setProgress(radiusToSeek(radius));
    }

    private void setPosition(final LatLng position) {
        this.position = position;
        // Also recenters the map at zoom level 17.
        moveTo(position, 17);
        circle.setCenter(position);
    }


    private void defaultPosition() {
        setPosition(position);
        setRadius(radius);
    }

    private void initTopBar() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        topbar.setTitle("电子围栏");
    }


    private void initSeekBar() {
        // Gives 25 steps, progress 0 to 24, which match radii from 200 to 5000 m in steps of 200.
        seekbarRadius.setMax(24);
        seekbarRadius.setOnSeekBarChangeListener(this);
    }

    private void initOverley() {
        MapStatus mMapStatus = baiduMap.getMapStatus();
        // Placeholder circle at the current map center; its center and radius are replaced once
        // the loaded fence or the defaults are applied.
        int r = 100;
        CircleOptions circleOption = new CircleOptions().
                center(mMapStatus.target).
                radius(r).
                stroke(new Stroke(2, getResources().getColor(R.color.main_blue))).
                fillColor(getResources().getColor(R.color.transparent_main_blue));
        circle = (Circle) baiduMap.addOverlay(circleOption);
    }

    @OnClick(R.id.button_save)
    public void onViewClicked() {
        showProgress();
        String fencestrs = LatlngUtils.Stringify(position);
        Observable<String> fence;
        // isAdd is true only when no fence was loaded from the server.
        if (isAdd) {
            // Both calls send the same arguments; only the endpoint differs.
            fence = commonRequest(positionService.addFence(carId, 0, radius, fencestrs, Glob.token, 1));
        } else {
            fence = commonRequest(positionService.updateFence(carId, 0, radius, fencestrs, Glob.token, 1));
        }
        // The activity closes only after the request completes without an error.
        fence.subscribe(RxUtils.emptyOnNext(), commonProcessException(true), () -> {
                    hideProgress();
                    FenceActivity.this.finish();
                }
        );
    }

    @OnClick(R.id.button_default_fence)
    public void onDefaultClicked() {
        // Discards any map drag; isAdd is left as loaded, so a loaded fence is still updated.
        loadDefaultPosition();
        defaultPosition();
    }

    private void handleSeekBarChanged(int radiusValue, boolean fromUser) {
        // Runs both for user drags and for programmatic setProgress calls, so every radius change
        // goes through here.
        radius = radiusValue;
        textRaduis.setText(radius + "m");
        circle.setRadius(radius);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 0 gives 200 m and progress 24 gives 5000 m.
        int radiusValue = seekToRadius(progress);
        handleSeekBarChanged(radiusValue, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        super.onMapStatusChangeFinish(mapStatus);
        // Dragging the map moves the fence center to the map's new center, which is the position
        // that save sends.
        this.position = mapStatus.target;
        circle.setCenter(mapStatus.target);
    }



    private int seekToRadius(int progress) {
        int step = 200;
        return (progress + 1) * step;
    }

    private int radiusToSeek(int radius) {
        radius = scaleRadius(radius);
        int step = 200;
        // Inverse of seekToRadius on rounded radii: 400 gives step 1 and 5000 gives step 24.
        return radius / step - 1;
    }

    private int scaleRadius(int radius) {
        int scaledRadius;
        int step = 200;
        if (radius < step) {
            scaledRadius = step;
        } else if (radius > step * 25) {
            scaledRadius = step * 25;
        } else {
            // Integer division rounds down to a multiple of 200, so 999 becomes 800.
            scaledRadius = radius / step * step;
        }
        return scaledRadius;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.image_zoom_out, R.id.image_zoom_in})
    public void onViewClicked(View view) {
        // Each button moves the seek bar one step (200 m), kept within 0 and max; setProgress then
        // updates the radius through onProgressChanged.
        int max = seekbarRadius.getMax();
        int progress = seekbarRadius.getProgress();
        switch (view.getId()) {
            // Zoom out shrinks the fence, and zoom in enlarges it.
            case R.id.image_zoom_out:
                if (progress > 0) {
                    seekbarRadius.setProgress(progress - 1);
                }
                break;
            case R.id.image_zoom_in:
                if (progress < max) {
                    seekbarRadius.setProgress(progress + 1);
                }
                break;
        }
    }
}
