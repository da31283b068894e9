/*
 * Holds one device's video screen state: request parameters stored by setters, LiveData that the
 * view observes, and two CountDownTimers. Streams go through requestStream, which publishes a URL,
 * and checkStreamStatus, which timeoutTimer's ticks repeat until the server reports status "0".
 * The video list goes through requestVideoSerial, which starts pollTimer, whose ticks call
 * requestVideoList until a usable answer arrives or the window ends. playStateData carries bare
 * codes: 0 after a stream URL or push status "0", 2 when the stream request is rejected, 3 when no
 * serial is obtained or polling ends empty, and 5 or 9 for a non-empty or empty list.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoViewModel extends AndroidViewModel implements PlayerStateListener {
    private final String className = getClass().getName();

    /**********************************   请求参数  *****************************************/
    private Date date;
    /**
     * Read later rather than when set. startPolling and pollTimer's ticks test its machine type
     * and resend the serial request for its carId, and requestStream picks the WebRTC or RTMP
     * address by it.
     */
    private Device device;
    private String deviceId;
    private String tag;

    /**********************************   UI数据  *******************************************/

    /* 历史视频数据 */
    MutableLiveData<List<VideoResp.Video>> videoListData = new MutableLiveData<>();
    /* 视频流水号 */
    MutableLiveData<String> serialNoData = new MutableLiveData<>();
    /* 播放状态 */
    MutableLiveData<Integer> playStateData = new MutableLiveData<>();
    /* 设备状态 */
    MutableLiveData<String> statusTextData = new MutableLiveData<>();
    /* 设备流地址 */
    MutableLiveData<String> streamUrlData = new MutableLiveData<>();
    /* 设备位置 */
    MutableLiveData<String> addressData = new MutableLiveData<>();

    /**
     * Set only by requestHistory, and only with a non-empty list.
     */
    MutableLiveData<List<History>> historyData = new MutableLiveData<>();

    /**
     * Set with whatever an accepted requestChannels response holds, including null or an empty
     * list.
     */
    MutableLiveData<List<MachineChannel>> channelData = new MutableLiveData<>();

    /**
     * Holds the first Status of an accepted requestDeviceStatus response.
     */
    MutableLiveData<Status> deviceStatusData = new MutableLiveData<>();


    /**********************************  计时器 *****************************************/
    /* 轮询历史视频列表 */
    public CountDownTimer pollTimer;
    /* pollTimer 是否已启动 */
    private boolean pollTimerStarted;
    /**
     * Length of pollTimer's window in seconds. It is 30 by default and set to 150 by
     * startPolling(true) when AppCommonUtils.isMachineType265Or393 holds. It is never lowered
     * again, so later calls to startPolling keep the 150-second window.
     */
    private int timeoutSeconds = 30;
    /**
     * Last status string stored by checkStreamStatus. timeoutTimer's onFinish publishes it, and it
     * is still null if no answer with data has arrived.
     */
    private String status;

    /* 检测30s内设备是否能开始推流 */
    private CountDownTimer timeoutTimer = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // checkStreamStatus returns at once while streamUrlData is empty, so ticks before
            // requestStream succeeds send no request.
            checkStreamStatus(deviceId, tag);
        }

        @Override
        public void onFinish() {
            // Reached only when no check saw "0" within the 30 s, because that case cancels this
            // timer first.
            statusTextData.setValue(status);
        }
    };

    public VideoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 根据流水号查询历史视频
     */
    private void requestVideoList(String start, String end) {
        HashMap<String, String> param = new HashMap<>();
        param.put("startTime", start);
        param.put("endTime", end);
        // The serial published by requestVideoSerial. Polling starts only after it has been set
        // non-empty.
        param.put("serNO", serialNoData.getValue());
        param.put("timeZoneSecond", String.valueOf(DateUtils.timezoneOffsetSeconds()));
        AddressResolver.getApiService()
                .getVideoListRes(param)
                .enqueue(new Callback<UResponse<VideoResp>>() {
                    @Override
                    public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                        UResponse<VideoResp> res = response.body();
                        // A rejected or data-less answer leaves polling running, so the next tick
                        // retries. Network failures are ignored the same way.
                        if (null == res || !res.isOk()) {
                            return;
                        }
                        VideoResp data = res.getData();
                        if (null == data) {
                            return;
                        }
                        List<VideoResp.Video> videoList = data.getVideoResourceLists();
                        videoListData.setValue(videoList);
                        // Any list, even an empty one, ends polling: 5 for entries, 9 for empty or
                        // null. The timeout's state 3 is then never set, because the cancelled
                        // timer skips onFinish.
                        playStateData.setValue(CollectionUtils.isNotEmpty(videoList) ? 5 : 9);
                        pollTimer.cancel();
                        pollTimerStarted = false;
                    }

                    @Override
                    public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                    }
                });
    }

    /**
     * Must run before requestVideoSerial, which calls pollTimer.start() without a null check. Each
     * call builds a new timer and clears pollTimerStarted. Nothing counts down until
     * requestVideoSerial obtains a serial.
     */
    public void startPolling(boolean start) {
        if (AppCommonUtils.isMachineType265Or393(device) && start) {
            timeoutSeconds = 150;
        }
        pollTimerStarted = false;
        pollTimer = new CountDownTimer(1000 * timeoutSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // 每 30 秒重新下发一次视频列表指令
                if (AppCommonUtils.isMachineType265Or393(device) && start && millisUntilFinished / 1000 % 30 == 0 && millisUntilFinished != timeoutSeconds * 1000) {
                    requestVideoSerial(device.carId);
                }
                // Every tick, about once a second, queries the whole day of date. requestVideoList
                // cancels this timer on the first usable answer.
                requestVideoList(DateUtils.getDayStart(date), DateUtils.getDayEnd(date));
            }

            @Override
            public void onFinish() {
                pollTimerStarted = false;
                // 超时仍未获取到视频
                if (CollectionUtils.isEmpty(videoListData.getValue())) {
                    playStateData.setValue(3);
                }
            }
        };
    }

    /**
     * 请求视频流地址
     *
     * @param latitude       当前纬度
     * @param longitude      当前经度
     * @param deviceNumber   设备id
     * @param beginTime      回放开始时间(为空则不传)
     * @param endTime        回放结束时间(为空则不传)
     */
    public void requestStream(double latitude, double longitude, String deviceNumber, String beginTime, String endTime) {
        VideoResp dto = new VideoResp();
        dto.setDeviceId(deviceNumber);
        dto.setLatitude(latitude);
        dto.setLongitude(longitude);
        dto.setTag(tag);
        dto.setTransMode("1");
        dto.setPlatform("1");
        dto.setChannelNumber(1);

        if (StringUtils.isNotEmpty(beginTime)) {
            dto.setStartTime(beginTime);
        }
        if (StringUtils.isNotEmpty(endTime)) {
            dto.setEndTime(endTime);
        }
        dto.setTimeZoneSecond(DateUtils.timezoneOffsetSeconds());
        AddressResolver.getApiService().requestVideoStream(dto)
                .enqueue(new Callback<UResponse<VideoResp>>() {
                    @Override
                    public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                        UResponse<VideoResp> res = response.body();
                        // Only a rejected or bodiless response sets state 2. A null data payload
                        // or a network failure leaves every LiveData unchanged.
                        if (null == res || !res.isOk()) {
                            playStateData.setValue(2);
                            return;
                        }
                        VideoResp data = res.getData();
                        if (null == data) {
                            return;
                        }
                        // Type 203 publishes the WebRTC push address, and all other types the RTMP
                        // URL. A non-empty value here is what lets checkStreamStatus send its
                        // query.
                        if (AppCommonUtils.isMachineType203(device)) {
                            streamUrlData.setValue(data.getAppPushWebRtc());
                        } else {
                            streamUrlData.setValue(data.getRtmpUrl());
                        }

                        // The same "0"/0 pair that checkStreamStatus publishes when the push
                        // status reads "0".
                        statusTextData.setValue("0");
                        playStateData.setValue(0);
                    }

                    @Override
                    public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onCleared() {
        // pollTimer exists only after startPolling, and timeoutTimer is nulled once a check sees
        // "0", so both need the null check here.
        if (null != pollTimer) {
            pollTimer.cancel();
        }

        if (null != timeoutTimer) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

    }


    /**
     * 查询设备状态
     */
    public void requestDeviceStatus(String carId) {
        // Rejected responses and failures are ignored. Only deviceStatusData can change, never
        // playStateData.
        AddressResolver.getApiService()
                .getStatusByCarIds(carId, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<Status>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                        UResponse<List<Status>> res = response.body();
                        if (null == res || !res.isOk()) {
                            return;
                        }
                        List<Status> data = res.getData();
                        // Only the first element is published. When CollectionUtils.isNotEmpty fails, deviceStatusData
                        // keeps its previous value.
                        if (CollectionUtils.isNotEmpty(data)) {
                            deviceStatusData.setValue(data.get(0));
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                    }
                });
    }

    public void requestHistory(String carId, String start, String end) {
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.setStartTime(start);
        params.setEndTime(end);
        params.setMapType();
        params.setFilter(true);


        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", start);
        map.put("endTime", end);
        map.put("filter", false);
        map.put("mapType", MapTypeUtils.getMapTypeCode());

        AddressResolver.getApiService().queryHistory(map).enqueue(new Callback<UResponse<List<History>>>() {
            @Override
            public void onResponse(Call<UResponse<List<History>>> call, Response<UResponse<List<History>>> response) {
                UResponse<List<History>> res = response.body();
                if (null == res || !res.isOk()) {
                    return;
                }
                List<History> data = res.getData();
                // When CollectionUtils.isNotEmpty fails, historyData keeps its previous value and observers see no
                // update.
                if (CollectionUtils.isNotEmpty(data)) {
                    historyData.setValue(data);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<History>>> call, Throwable t) {
            }
        });
    }

    public void requestChannels(int machineType, int filterType) {
        CommonParams params = new CommonParams();
        params.machineType = machineType;
        params.channelType = filterType;
        AddressResolver.getApiService().machineChannelV2(params).enqueue(new Callback<UResponse<List<MachineChannel>>>() {
            @Override
            public void onResponse(Call<UResponse<List<MachineChannel>>> call, Response<UResponse<List<MachineChannel>>> response) {
                UResponse<List<MachineChannel>> res = response.body();
                if (null == res || !res.isOk()) {
                    return;
                }
                List<MachineChannel> data = res.getData();
                // Unlike requestHistory, there is no emptiness check: a null or empty list is
                // published as is.
                channelData.setValue(data);
            }

            @Override
            public void onFailure(Call<UResponse<List<MachineChannel>>> call, Throwable t) {
            }
        });
    }

    /**
     * 获取视频流水号
     */
    public void requestVideoSerial(String carId) {
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.controlType = "6";
        params.paramName = "VIDEO*LIST#";
        // The range is the day of the date field, read at call time and converted to UTC strings.
        params.setStartTime(com.valrevan.immediateposition.core.util.text.DateUtils.toUtcString(DateUtils.getDayStart(date)));
        params.setEndTime(com.valrevan.immediateposition.core.util.text.DateUtils.toUtcString(DateUtils.getDayEnd(date)));
        AddressResolver.getApiService().controlRes(params)
                .enqueue(new Callback<UResponse<VideoResp>>() {
                    @Override
                    public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                        UResponse<VideoResp> res = response.body();
                        // Rejection, an offline or data-less reply, an empty serial and a network
                        // failure all end in state 3.
                        if (null == res || !res.isOk()) {
                            playStateData.setValue(3);
                            return;
                        }
                        VideoResp data = res.getData();
                        if (null != data && data.getOnline()) {
                            String serialNo = data.getSerNO();
                            // Published before the emptiness check, so observers also see an empty
                            // or null serial just before state 3.
                            serialNoData.setValue(serialNo);

                            if (StringUtils.isEmpty(serialNo)) {
                                playStateData.setValue(3);
                                return;
                            }
                            // The flag stops serial requests made while polling, such as the
                            // 30-second resends from pollTimer's own ticks, from restarting a
                            // running countdown. requestVideoList and pollTimer's onFinish clear
                            // it.
                            if (!pollTimerStarted) {
                                pollTimerStarted = true;
                                pollTimer.start();
                            }

                        } else {
                            playStateData.setValue(3);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                        playStateData.setValue(3);
                    }
                });
    }

    /**
     * 检查推流是否成功（地址是否可用）
     */
    public void checkStreamStatus(String deviceId, String tag) {
        // Nothing is sent until requestStream has published a stream URL.
        if (StringUtils.isEmpty(streamUrlData.getValue())) {
            return;
        }
        VideoResp dto = new VideoResp();
        dto.setDeviceId(deviceId);
        dto.setTag(tag);
        dto.setPlatform("1");
        dto.setTransMode("1");

        AddressResolver.getApiService().realVideosBylastPtsTag(dto).enqueue(new Callback<UResponse<VideoResp>>() {
            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                UResponse<VideoResp> res = response.body();
                if (null == res || !res.isOk()) {
                    return;
                }
                VideoResp data = res.getData();
                if (null == data) {
                    return;
                }
                // Stored on every answer with data, so timeoutTimer's onFinish publishes the most
                // recent one.
                status = data.getStatus();
                if ("0".equals(status)) {
                    statusTextData.setValue("0");
                    playStateData.setValue(0);

                    // Cancelling and dropping the timer stops further checks after success, and
                    // its onFinish never runs. It cannot be started again afterwards.
                    if (null != timeoutTimer) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                }

            }

            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
            }
        });
    }


    /**
     * Both PlayerStateListener methods have empty bodies, so these events change no LiveData.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail() {


    }

    /**
     * 请求位置对应地址
     */
    public void requestAddress(Status status) {
        // The parameter hides the status field, so status here is the Status object. It must be
        // non-null, since its coordinates are read. A failed lookup leaves addressData unchanged.
        AddressResolver.reverseGeocode(status.lat, status.lon, status.latc, status.lonc, "", 115, new AddressResolver.AddressCallback() {
            @Override
            public void onSuccess(String address) {
                addressData.setValue(address);
            }

            @Override
            public void onFail() {
            }
        });
    }


    /**
     * The setters only store values, which the requests and timers read later: date by
     * requestVideoSerial and pollTimer ticks, device by startPolling and requestStream, deviceId
     * and tag by timeoutTimer ticks, and tag also by requestStream.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
