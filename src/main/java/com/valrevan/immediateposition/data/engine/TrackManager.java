/*
 * Polls one car's status on a one-second main-thread countdown and hands each answer to a
 * listener. Each tick passes the countdown to tick listeners. When the count equals the refresh
 * interval and the network is up, the executor enqueues either a car-and-status request, if a
 * CarAndStatusListener is set, or a status-only request. In real-time mode the counter is held at
 * the interval, so a request goes out on every tick. Answers are passed on together with the
 * stored timestamp as it stands when they arrive.
 */
package com.valrevan.immediateposition.data.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.constant.DeviceTypes;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 轨迹管理器
 * 负责管理车辆位置和状态的实时更新
 */
public class TrackManager {

    /** 单例实例 */
    private static volatile TrackManager instance;
    
    /** 车辆ID */
    private String carId;
    
    /** 刷新间隔时间（秒） */
    private int refreshDuration;
    
    /** 倒计时计数器 */
    private int countdown;

    /** 定时消息间隔（毫秒） */
    private final int tickInterval = 1000;
    
    /** 最小刷新间隔（秒） */
    private final int minInterval = 1;

    /** 是否为快速模式 */
    private boolean fastMode = false;

    /** 定时任务执行器 */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    
    /** 刷新监听器列表 */
    private final List<TickListener> tickListeners = new ArrayList<>();

    /** 当前模式 */
    private int mode = 1;

    /** 状态监听器 */
    private StatusListener statusListener = null;
    
    /** 车辆和状态监听器 */
    private CarAndStatusListener carAndStatusListener = null;
    
    /** 回调时附带的时间戳 */
    private long timestamp = 0;

    /**
     * 构造函数，初始化定时器
     */
    private TrackManager() {
        // Uses the same scheme as the monitor timer but its own key: the interval is in seconds,
        // defaults to 10, and -1 stops the loop after one tick.
        this.refreshDuration = SharedPrefsHelper.getIntOrDefault("SP_TRACK_REFRESH_DURATION_NEW", 10);
        this.countdown = this.refreshDuration;
        // The first tick comes one second after construction with countdown equal to the interval,
        // so that tick already checks for a car id to poll.
        handler.postDelayed(this::scheduleFirstRefresh, 1000L);
    }

    /**
     * Handler Callback，处理定时消息
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 获取消息中的倒计时信息
            int countDown = msg.what;
            notifyTick(countDown);

            // With interval 10 and fast mode off, ticks run 10 down to 1 and back to 10, giving
            // one request every ten seconds. In fast mode, or with interval 1, the counter is not
            // decremented, so every tick equals the interval and sends a request.
            if (countDown == refreshDuration) {
                if (AppCommonUtils.isNetworkConnected()) {
                    // Unlike the monitor timer, only the network is checked here; screen and pause
                    // state do not stop polling.
                    executor.execute(this::checkCarStatus);
                }

                // This is reached only with interval -1. No next tick is posted, so ticking stops
                // until restartRefresh.
                if (countDown == -1) {
                    return false;
                } else {
                    // 非快速模式且刷新间隔不为最小间隔时，递减计数器
                    if (!fastMode && refreshDuration != minInterval) {
                        countdown--;
                    }
                }
            } else if (countDown == minInterval) {
                // 如果当前倒计时为最小间隔时，则重置为正常刷新间隔
                countdown = refreshDuration;
            } else {
                countdown--;
            }

            // 继续延迟发送消息
            handler.postDelayed(this::scheduleNext, tickInterval);
            return false;
        }

        private void checkCarStatus() {
            // Without a car id nothing is sent, and reset empties it.
            if (!TextUtils.isEmpty(carId)) {
                // The two requests are exclusive, so while a CarAndStatusListener is set the
                // status listener gets nothing from the timer.
                if (carAndStatusListener != null) {
                    loadCarAndStatus();
                } else {
                    loadStatus();
                }
            }
        }

        private void scheduleNext() {
            handler.sendEmptyMessage(countdown);
        }
    });

    /**
     * 获取单例实例
     * @return TrackManager实例
     */
    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始刷新流程
     */
    private void scheduleFirstRefresh() {
        handler.sendEmptyMessage(countdown);
    }

    private void requestRefresh() {
        handler.sendEmptyMessage(countdown);
    }

    /**
     * 通知刷新监听器
     * @param countDown 当前倒计时
     */
    private void notifyTick(int countDown) {
        if (CollectionUtils.isNotEmpty(tickListeners)) {
            for (int i = 0; i < tickListeners.size(); i++) {
                tickListeners.get(i).onTick(countDown);
            }
        }
    }

    public void clearCarAndStatusListener() {
        this.carAndStatusListener = null;
    }

    public void restartRefresh() {
        refreshDuration = SharedPrefsHelper.getIntOrDefault("SP_TRACK_REFRESH_DURATION_NEW", 10);
        // In real-time mode the interval becomes 1 second unless it is -1, which still stops the
        // timer.
        if (DeviceTypes.isRealtimeType(mode) && refreshDuration != -1) {
            refreshDuration = minInterval;
        }
        countdown = refreshDuration;
        // Dropping pending messages ends the old tick chain before the new one starts.
        handler.removeCallbacksAndMessages(null);
        handler.post(this::requestRefresh);
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setMode(int mode) {
        // fastMode changes at once, but the interval changes only on restartRefresh. Until then,
        // once the count next reaches the old interval it is held there, and a request goes out
        // every tick.
        this.mode = mode;
        this.fastMode = DeviceTypes.isRealtimeType(mode);
    }

    public void setTimestamp(long timestamp) {
        // The timestamp is read when an answer arrives, not when the request is sent. A change
        // made in between is what the listener receives.
        this.timestamp = timestamp;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void addTickListener(TickListener treeLevelDialog) {
        if (!tickListeners.contains(treeLevelDialog))
            tickListeners.add(treeLevelDialog);
    }

    public void setCarAndStatusListener(CarAndStatusListener carAndStatusListener) {
        this.carAndStatusListener = carAndStatusListener;
    }

    public void destroy() {
        // After destroy, getInstance builds a fresh manager with a new handler, executor and tick
        // loop.
        instance = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        executor.shutdown();
    }

    // 请求车辆状态
    public void loadStatus() {
        // Enterprise car users get a fleet-car answer, which is converted to a device and passes
        // on its carStatus. Other users get a list, and only its first Status is passed on.
        if (AppCommonUtils.isEnterpriseCarUser()) {
            Call<UResponse<DeviceCar>> motorcadeStation = AddressResolver.getApiService().getFleetCar(carId, MapTypeUtils.getMapTypeCode());
            motorcadeStation.enqueue(new Callback<UResponse<DeviceCar>>() {
                @Override
                public void onResponse(Call<UResponse<DeviceCar>> call, Response<UResponse<DeviceCar>> response) {
                    if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                        // The listener is read when the answer arrives, so after reset the answer
                        // is dropped.
                        if (statusListener != null) {
                            statusListener.onStatus(response.body().getData().coverToDevice().carStatus, timestamp);
                        }
                    }
                }

                @Override
                public void onFailure(Call<UResponse<DeviceCar>> call, Throwable t) {
                    // A failure is only logged, and the next try waits for the next refresh tick.
                    LogUtils.e(t.getMessage());
                }
            });
        } else {
            Call<UResponse<List<Status>>> responseCall = AddressResolver.getApiService().getStatusByCarIds(carId, MapTypeUtils.getMapTypeCode());
            responseCall.enqueue(new Callback<UResponse<List<Status>>>() {
                @Override
                public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (CollectionUtils.isNotEmpty(response.body().getData())) {
                            if (statusListener != null) {
                                statusListener.onStatus(response.body().getData().get(0), timestamp);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                    
                }
            });
        }
    }

    public void loadCarAndStatus() {
        // The timer calls this only while a CarAndStatusListener is set. A failed call is dropped,
        // and the next try waits for the next refresh tick.
        Call<UResponse<CarAndStatus>> call = AddressResolver.getApiService().getCarAndStatus(carId, MapTypeUtils.getMapTypeCode());
        call.enqueue(new Callback<UResponse<CarAndStatus>>() {
            @Override
            public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                    if (carAndStatusListener != null) {
                        carAndStatusListener.onCarAndStatus(response.body().getData(), timestamp);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {
                
            }
        });
    }

    public void reset() {
        // Only the status listener and car id are cleared; tick listeners and the
        // CarAndStatusListener stay.
        statusListener = null;
        carId = "";
    }

    public void removeTickListener(TickListener treeLevelDialog) {
        tickListeners.remove(treeLevelDialog);
    }

    /**
     * onTick receives each tick's countdown before that tick's request, if any, is started.
     */
    public interface TickListener {
        void onTick(int countDown);
    }

    /**
     * Receives one Status per answer, along with the timestamp stored at arrival time.
     */
    public interface StatusListener {
        void onStatus(Status status, long timestamp);
    }

    /**
     * Used instead of StatusListener while set, and receives the whole answer with the stored
     * timestamp.
     */
    public interface CarAndStatusListener {
        void onCarAndStatus(CarAndStatus carAndStatus, long timestamp);
    }
}
