/*
 * Builds the map marker icons: vehicle icons, name labels, speed and text badges, and track start,
 * stop and summary cards. Each builder inflates a layout, fills it, sizes it and wraps it through
 * MapViews.Companion.fromView. Custom vehicle pictures are downloaded with Glide on a three-thread
 * pool, cropped to squares and kept in a byte-limited LRU cache keyed by URL and pixel size. A
 * download that is already running is shared rather than started twice. A marker built before its
 * picture arrives shows the built-in icon, and a CarIconLoadedEvent is posted later so callers can
 * rebuild it.
 */
package com.valrevan.immediateposition.core.util.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.request.FutureTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.event.CarIconLoadedEvent;
import com.valrevan.immediateposition.databinding.HistoryProgressStopPointBaiduBinding;
import com.valrevan.immediateposition.databinding.HistoryStartMarkerViewBinding;
import com.valrevan.immediateposition.databinding.HistoryStopMarkerViewBinding;
import com.valrevan.immediateposition.map.core.MapIcon;
import com.valrevan.immediateposition.map.core.MapViews;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 地图标记管理器
 */
public class MapMarkerFactory {

    /**
     * Private so that the holder below creates the only instance.
     */
    private MapMarkerFactory() {
    }

    /**
     * The nested holder class is initialized only when getInstance first reads INSTANCE, which
     * gives lazy, thread-safe creation without explicit locking.
     */
    private static class SingletonHolder {
        private static final MapMarkerFactory INSTANCE = new MapMarkerFactory();
    }

    public static final MapMarkerFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final ConcurrentHashMap<Integer, MapIcon> viewCache = new ConcurrentHashMap<>();
    /**
     * Holds at most 8 MiB of decoded pixels, because sizeOf counts each bitmap's byte count rather
     * than one unit per entry. Reads and writes are wrapped in synchronized (bitmapCache) in the
     * helpers below.
     */
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // A null or recycled bitmap is weighed as 0 so that it takes no share of the 8 MiB
            // limit.
            if (value == null || value.isRecycled()) {
                return 0;
            }
            return value.getByteCount();
        }
    };
    /**
     * Maps each cache key (url@size) to its running download, so concurrent requests for the same
     * picture share one Future. Each download removes its own entry when it ends.
     */
    private final ConcurrentHashMap<String, Future<Bitmap>> loadingTasks = new ConcurrentHashMap<>();
    /**
     * Shared by every download submitted through submitBitmapLoad; see createExecutor for its
     * limits.
     */
    private final ExecutorService loadExecutor = createExecutor();

    /**
     * 获取图标资源
     *
     * @param carType   车辆类型
     * @param carStatus 车辆状态
     * @return 图标资源
     */
    private static int getCarIconRes(int carType, int carStatus) {
        // A car type of 0 is mapped to type 3 before the icon is looked up.
        if (carType == 0) {
            carType = 3;
        }
        return CarIconUtils.getIconRes(carType, carStatus);
    }

    /**
     * 创建车辆标记（直接创建，不使用缓存）
     */
    public MapIcon createCarMarker(Context context, int carType, int carStatus) {
        // Repeats the 0 to 3 mapping so that the advanced-type check below sees the same type as
        // the icon lookup.
        if (carType == 0) {
            carType = 3;
        }
        try {
            // Any exception while inflating or loading resources is logged, and null is returned
            // instead of a marker.
            final int iconRes = getCarIconRes(carType, carStatus);
            final boolean advancedType = AppCommonUtils.isAdvancedDeviceType(carType);
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_factory, null, false);
            final ImageView icon = view.findViewById(R.id.icon);
            if (advancedType) {
                // Advanced device types are drawn FIT_CENTER; other types keep the scale type set
                // in the layout.
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            icon.setImageResource(iconRes);
            // Sized at 42 dp; layoutMarkerView measures and lays the view out so that it has real
            // dimensions before it is wrapped.
            layoutMarkerView(view, dpToPx(context, 42));
            return MapViews.Companion.fromView(view);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    /**
     * 创建车辆标记（带缓存）
     */
    public MapIcon createDeviceMarker(Context context, Device device) {
        try {
            // A device with no carStatus gets no marker, because the status code below is derived
            // from it.
            if (device == null || device.carStatus == null) {
                return null;
            }

            final int carStatus = AppCommonUtils.getDeviceStatusCode(device);
            final int iconRes = getCarIconRes(device.carType, carStatus);

            final boolean advancedType = AppCommonUtils.isAdvancedDeviceType(device.carType);
            // A custom picture is used only for car type 16 with a non-empty URL. Such markers are
            // 35 dp; every other marker is 42 dp.
            final boolean customIcon = hasCustomCarIcon(device);
            final int markerSize = customIcon ? dpToPx(context, 35) : dpToPx(context, 42);
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_factory, null, false);
            final RoundedImageView icon = view.findViewById(R.id.icon);
            // FIT_CENTER is skipped for custom pictures because they are already square-cropped to
            // the marker size.
            if (advancedType && !customIcon) {
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            if (customIcon) {
                // On the main thread this returns null unless the picture is cached. The built-in
                // icon is then shown while the download runs, and CarIconLoadedEvent signals when
                // a rebuild will find the picture.
                Bitmap customBitmap = loadCustomBitmap(context, device.customCarTypeUrl, markerSize);
                if (customBitmap != null) {
                    icon.setImageBitmap(customBitmap);
                } else {
                    icon.setImageResource(iconRes);
                }
            } else {
                icon.setImageResource(iconRes);
            }
            // Must run after the image is set so that measuring sees the final drawable.
            layoutMarkerView(view, markerSize);
            return MapViews.Companion.fromView(view);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return null;
    }

    /**
     * Recomputes the 35 dp size from the application context, so the cache key matches the one
     * createDeviceMarker uses for custom pictures. Devices without a custom picture always count
     * as ready.
     */
    public boolean isCarIconReady(Device device) {
        final int markerSize = dpToPx(PosApp.getInstance(), 35);
        return !hasCustomCarIcon(device) || hasCachedBitmap(device.customCarTypeUrl, markerSize);
    }

    private boolean hasCustomCarIcon(Device device) {
        return device != null
                && device.carType == 16
                && !StringUtils.isEmpty(device.customCarTypeUrl);
    }

    /**
     * A hit requires a non-recycled bitmap under url@size. The same URL at a different pixel size
     * is a separate entry.
     */
    private boolean hasCachedBitmap(String url, int size) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Bitmap bitmap = getCachedBitmap(buildCacheKey(url, size));
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Returns a cached square bitmap, or submits a download and, off the main thread only, waits
     * up to 3 seconds for it. A timeout or failure yields null so the caller can fall back to the
     * resource icon.
     */
    private Bitmap loadCustomBitmap(Context context, String url, int size) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String key = buildCacheKey(url, size);
        Bitmap cached = getCachedBitmap(key);
        if (cached != null && !cached.isRecycled()) {
            // Entries stored by downloadBitmap are already square, so this normally returns the
            // same object. A non-square entry is replaced with its crop so the work is not
            // repeated.
            Bitmap squared = cropToSquare(cached);
            if (squared != cached) {
                putBitmapCache(key, squared);
            }
            return squared;
        }

        // The download is submitted before the thread check, so a main-thread call still starts
        // loading for a later rebuild.
        Future<Bitmap> future = submitBitmapLoad(context, url, size);
        // 主线程不等待加载结果
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            // A timeout does not cancel the download: it keeps running, fills the cache and posts
            // the event later.
            Bitmap bitmap = future.get(3000, TimeUnit.MILLISECONDS);
            return bitmap != null && !bitmap.isRecycled() ? cropToSquare(bitmap) : null;
        } catch (TimeoutException ignored) {
            return null;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Returns the centered square of the bitmap; a square input is returned as is. For example,
     * 100x60 gives a side of 60 at x = 20, y = 0. If cropping fails, the original bitmap is
     * returned.
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            return bitmap;
        }
        int size = Math.min(width, height);
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        try {
            return Bitmap.createBitmap(bitmap, x, y, size, size);
        } catch (Exception e) {
            LogUtils.e(e);
            return bitmap;
        }
    }

    /**
     * The unsynchronized lookup serves the common case without locking. The second lookup inside
     * the lock stops two threads that both missed from creating two tasks for one key.
     */
    private Future<Bitmap> submitBitmapLoad(Context context, String url, int size) {
        final String key = buildCacheKey(url, size);
        Future<Bitmap> existing = loadingTasks.get(key);
        if (existing != null) {
            return existing;
        }

        final Context appContext = context.getApplicationContext();
        // The task needs a reference to itself so that its finally block can remove only its own
        // map entry. The holder is filled right after the task is constructed.
        final AtomicReference<FutureTask<Bitmap>> refHolder = new AtomicReference<>();
        synchronized (loadingTasks) {
            Future<Bitmap> cachedFuture = loadingTasks.get(key);
            if (cachedFuture != null) {
                return cachedFuture;
            }

            FutureTask<Bitmap> task = new FutureTask<>(() -> downloadBitmap(appContext, url, size, key, refHolder));
            refHolder.set(task);
            // The task is registered before execute, so a thread that arrives while it is queued
            // receives the same Future.
            loadingTasks.put(key, task);

            try {
                loadExecutor.execute(task);
                return task;
            } catch (RejectedExecutionException e) {
                // With three threads busy and 64 tasks queued, the pool rejects new work. The
                // entry is then removed only if it is still this task, and callers get an
                // already-completed Future that yields null.
                loadingTasks.remove(key, task);
                task.cancel(false);
                LogUtils.e(e);
                return emptyFuture();
            }
        }
    }

    /**
     * Runs on a pool thread and blocks on Glide's Future. The picture is decoded at size x size
     * with centerCrop, copied, square-cropped and cached, and CarIconLoadedEvent is posted with
     * the URL.
     */
    private Bitmap downloadBitmap(Context context, String url, int size, String key, AtomicReference<FutureTask<Bitmap>> refHolder) throws Exception {
        Bitmap result = null;
        FutureTarget<Bitmap> gifFuture = null;
        try {
            gifFuture = com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().override(size, size)).centerCrop())
                    .submit();
            Bitmap source = gifFuture.get();
            if (source != null && !source.isRecycled()) {
                // Copies the decoded bitmap so that the cached object is separate from the Glide
                // target cleared in the finally block. A null config falls back to ARGB_8888.
                Bitmap config = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
                if (config != null && !config.isRecycled()) {
                    result = cropToSquare(config);
                    // If cropping produced a new bitmap, the intermediate copy is no longer
                    // referenced and is recycled. When the copy is already square, it is the
                    // cached object and is kept.
                    if (result != config) {
                        config.recycle();
                    }
                    putBitmapCache(key, result);
                    EventBus.getDefault().post(new CarIconLoadedEvent(url));
                }
            }
            return result;
        } catch (Exception e) {
            // On failure, any entry under this key is dropped and null is returned, so later calls
            // will try the download again.
            removeBitmapCache(key);
            LogUtils.e(e);
            return null;
        } finally {
            // 释放 Glide 请求并移除加载任务
            if (gifFuture != null) {
                FutureTarget<Bitmap> finalGifFuture = gifFuture;
                // Clearing the Glide target is posted to the UI thread rather than done on this
                // pool thread.
                ThreadUtils.runOnUiThread(() -> cancelGlideRequest(context, finalGifFuture));
            }
            // remove(key, task) deletes the entry only if it still maps to this task, so it cannot
            // remove a newer task registered under the same key.
            FutureTask<Bitmap> currentTask = refHolder.get();
            if (currentTask != null) {
                loadingTasks.remove(key, currentTask);
            } else {
                loadingTasks.remove(key);
            }
        }
    }

    private static void cancelGlideRequest(Context context, FutureTarget<Bitmap> future) {
        try {
            // Errors while clearing are ignored because the bitmap has already been copied or the
            // load has already failed.
            com.bumptech.glide.Glide.with(context).clear(future);
        } catch (Exception ignored) {
        }
    }

    private Bitmap getCachedBitmap(String key) {
        synchronized (bitmapCache) {
            return bitmapCache.get(key);
        }
    }

    private void putBitmapCache(String key, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            synchronized (bitmapCache) {
                bitmapCache.put(key, bitmap);
            }
        }
    }

    private void removeBitmapCache(String key) {
        synchronized (bitmapCache) {
            bitmapCache.remove(key);
        }
    }

    private String buildCacheKey(String url, int size) {
        return url + "@" + size;
    }

    /**
     * Runs the task at once, so get() returns null immediately instead of blocking the caller.
     */
    private Future<Bitmap> emptyFuture() {
        FutureTask<Bitmap> task = new FutureTask<>(MapMarkerFactory::loadNullBitmap);
        task.run();
        return task;
    }

    private static Bitmap loadNullBitmap() throws Exception {
        return null;
    }

    private static ExecutorService createExecutor() {
        // Three threads, a 60-second keep-alive and a queue bounded at 64 tasks, so at most 67
        // downloads can be pending before new ones are rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                3,
                3,
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(64)
        );
        // Lets even the three core threads end after 60 seconds idle, so the pool holds no threads
        // while nothing is loading.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Sets the icon child (or the root, if there is no icon) to markerSize square, then measures
     * the root with EXACTLY markerSize on both axes and lays it out at the origin, so the view has
     * its final size without being attached to a window.
     */
    private void layoutMarkerView(View view, int markerSize) {
        View targetView = view.findViewById(R.id.icon);
        if (targetView == null) {
            targetView = view;
        }
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // A view inflated with a null parent may have no LayoutParams; in that case only the
        // measure specs fix the size.
        if (params != null) {
            params.width = markerSize;
            params.height = markerSize;
            targetView.setLayoutParams(params);
        }
        int spec = View.MeasureSpec.makeMeasureSpec(markerSize, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel and never returns less than 1. For example, 42 dp at density
        // 2.75 gives 115.5, which rounds to 116 px.
        return Math.max(1, Math.round(dp * context.getResources().getDisplayMetrics().density));
    }

    /**
     * 创建名称标记
     */
    public MapIcon createNameMarker(Device device) {
        // Uses the application context, so the label is themed by the application rather than by
        // any activity.
        PosApp posApp = PosApp.getInstance();
        View nameView = LayoutInflater.from(posApp).inflate(R.layout.layout_map_marker_factory_4, null);
        TextView tv = nameView.findViewById(R.id.tv);
        limitTextWidth(posApp, tv);
        // The label shows the device's machineName.
        tv.setText(device.machineName);

        int carStatus = AppCommonUtils.getDeviceStatusCode(device);
        int colorRes;
        // Status code 3 gets the moving color, 5 the static color, 4 the offline color and 1 the
        // selected-tab color. Any other code gets the overview value color.
        if (carStatus == 3) {
            colorRes = R.color.speed_text_moving;
        } else if (carStatus == 5) {
            colorRes = R.color.speed_text_static;
        } else if (carStatus == 4) {
            colorRes = R.color.marker_offline;
        } else if (carStatus == 1) {
            colorRes = R.color.tab_text_selected;
        } else {
            colorRes = R.color.overview_value;
        }
        tv.setTextColor(ContextCompat.getColor(posApp, colorRes));

        updateCarTypeBadge(device, nameView);
        return MapViews.Companion.fromView(nameView);
    }

    /**
     * Caps the label at the smaller of 320 dp and the screen width minus 16 dp on each side, never
     * below 0. At density 3 on a 1080 px screen this is min(960, 984) = 960 px.
     */
    private void limitTextWidth(Context context, TextView textView) {
        float density = context.getResources().getDisplayMetrics().density;
        int maxWidth = Math.round(320 * density);
        int minMapPadding = Math.round(16 * 2 * density);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        textView.setMaxWidth(Math.min(maxWidth, Math.max(screenWidth - minMapPadding, 0)));
    }

    private void updateCarTypeBadge(Device device, View nameView) {
        View carTypeBadge = nameView.findViewById(R.id.carTypeBadge);
        // Layouts without a carTypeBadge view are left unchanged.
        if (carTypeBadge == null) {
            return;
        }

        // The badge is visible only for advanced device types; otherwise it is GONE and takes no
        // space.
        carTypeBadge.setVisibility(device != null && AppCommonUtils.isAdvancedDeviceType(device.carType)
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * 创建带图标标记
     */
    public MapIcon createIconMarker(Context context, int carType) {
        // Uses the device icon for the type, not a status-dependent car icon, and is laid out at
        // 64 dp.
        try {
            View innerView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_factory_2, null, false);
            ImageView iconView = innerView.findViewById(R.id.icon);
            iconView.setImageResource(AppCommonUtils.getDeviceIconRes(carType));
            layoutMarkerView(innerView, dpToPx(context, 64));
            return MapViews.Companion.fromView(innerView);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    public MapIcon createDeviceIconMarker(Context context, Device device) {
        try {
            // Same 64 dp layout as createIconMarker, but the icon is chosen from the whole device.
            // A device without carStatus yields null.
            if (device == null || device.carStatus == null) {
                return null;
            }
            View innerView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_factory_2, null, false);
            ImageView iconView = innerView.findViewById(R.id.icon);
            iconView.setImageResource(AppCommonUtils.getCarIconRes(device));
            layoutMarkerView(innerView, dpToPx(context, 64));
            return MapViews.Companion.fromView(innerView);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    /**
     * 创建历史轨迹起点/终点标记
     */
    @SuppressLint("SetTextI18n")
    public MapIcon createHistoryStartMarker(int type, History history, String deviceName) {
        // These history builders do not call layoutMarkerView, so the card is wrapped unmeasured.
        HistoryStartMarkerViewBinding binding = HistoryStartMarkerViewBinding.inflate(LayoutInflater.from(PosApp.getInstance()));
        binding.tvName.setText(deviceName);
        binding.tvAddress.setText(history.address);
        binding.tvTime.setText(DateUtils.formatUtcToLocal(history.pointDt));
        // Mileage is divided by 1000 before formatting, without the speed-unit suffix (the false
        // flag).
        binding.tvMileage.setText(AppCommonUtils.formatSpeedWithUnit(history.mileage / 1000.0, false));

        // Type 1 shows the start flag with the point's own speed and a fixed zero duration. Any
        // other type shows the end flag with average speed and total drive time.
        if (1 == type) {
            binding.ivFlag.setImageResource(R.drawable.ic_map_marker_factory_binding_2);
            binding.tvSpeed.setText(AppCommonUtils.formatIntSpeedWithUnit(history.speed, true));
            binding.tvDuration.setText("0h 0m");
        } else {
            binding.ivFlag.setImageResource(R.drawable.ic_map_marker_factory_binding);
            binding.tvSpeed.setText(AppCommonUtils.formatSpeedWithUnit(history.avgSpeed, true));
            binding.tvDuration.setText(DateUtils.formatDuration(history.driveTime));
        }

        return MapViews.Companion.fromView(binding.getRoot());
    }

    /**
     * 创建历史轨迹停靠点标记
     */
    @SuppressLint("SetTextI18n")
    public MapIcon createProgressStopMarker(String time, int stayType, String address) {
        HistoryProgressStopPointBaiduBinding binding = HistoryProgressStopPointBaiduBinding.inflate(LayoutInflater.from(PosApp.getInstance()));

        // The localized address prefix is joined directly to the address with no separator.
        binding.addressTv.setText(StringUtils.getString(R.string.marker_address) + address);
        // Stay type 1 is labeled idle; every other value is labeled parking.
        if (stayType == 1) {
            binding.stayTimeTv.setText(StringUtils.getString(R.string.marker_stay_idle));
        } else {
            binding.stayTimeTv.setText(StringUtils.getString(R.string.marker_stay_parking));
        }
        binding.startTv.setText(StringUtils.getString(R.string.marker_start_time).toString() + ":" + DateUtils.formatUtcToLocal(time));
        // Only a start time is known for this stop, so the end-time row is hidden.
        binding.endTv.setVisibility(View.GONE);

        return MapViews.Companion.fromView(binding.getRoot());
    }

    /**
     * 创建历史轨迹停靠点标记
     */
    @SuppressLint("SetTextI18n")
    public MapIcon createHistoryStopPointMarker(Context context, History history, String title) {
        // Unlike createProgressStopMarker, this fills both start and end times and keeps the end
        // row visible. The caller's context is used only to format the stop duration.
        HistoryProgressStopPointBaiduBinding binding = HistoryProgressStopPointBaiduBinding.inflate(LayoutInflater.from(PosApp.getInstance()));

        binding.addressTv.setText(title);
        binding.stayTimeTv.setText(StringUtils.getString(R.string.marker_stay_time) + ":" + DateUtils.formatDurationLocalized(context, history.stopTime));
        binding.startTv.setText(StringUtils.getString(R.string.marker_start).toString() + DateUtils.formatUtcToLocal(history.startDt));
        binding.endTv.setText(StringUtils.getString(R.string.track_end_time).toString() + DateUtils.formatUtcToLocal(history.endDt));

        return MapViews.Companion.fromView(binding.getRoot());
    }

    /**
     * 创建历史轨迹停靠点汇总标记
     */
    @SuppressLint("SetTextI18n")
    public MapIcon createHistoryStopMarker(History history, String deviceName) {
        HistoryStopMarkerViewBinding binding = HistoryStopMarkerViewBinding.inflate(LayoutInflater.from(PosApp.getInstance()));

        binding.tvName.setText(deviceName);
        // The index is 0-based, so one is added for display: index 0 is shown as "1".
        binding.tvIndex.setText(String.valueOf(history.index + 1));

        binding.tvAddress.setText(history.address);
        binding.tvStopTime.setText(DateUtils.formatDuration(history.stopTime));
        binding.tvStartTime.setText(DateUtils.formatUtcToLocal(history.startDt));
        binding.tvEndTime.setText(DateUtils.formatUtcToLocal(history.endDt));
        // Mileage and trip mileage are both divided by 1000 and formatted without the unit suffix
        // (false flag); average speed includes it.
        binding.tvMillage.setText(AppCommonUtils.formatSpeedWithUnit(history.mileage / 1000.0, false));
        binding.tvTotalTime.setText(DateUtils.formatDuration(history.totalTime));
        binding.tvSpeed.setText(AppCommonUtils.formatSpeedWithUnit(history.avgSpeed, true));
        binding.tvTrip.setText(AppCommonUtils.formatSpeedWithUnit(history.tripMileage / 1000.0, false));
        binding.tvOneTime.setText(DateUtils.formatDuration(history.driveTime));

        return MapViews.Companion.fromView(binding.getRoot());
    }

    /**
     * 创建默认标记
     */
    public MapIcon createDefaultMarker() {
        // The only builder that makes an icon straight from a drawable resource with no inflated
        // view.
        return MapViews.Companion.createIcon(R.drawable.ic_map_marker_factory_from_resource);
    }

    public MapIcon createSmallIconMarker(Context context, int carType) {
        try {
            // Same as createIconMarker except for its layout, layout_map_marker_factory_3.
            View innerView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_factory_3, null, false);
            ImageView iconView = innerView.findViewById(R.id.icon);
            iconView.setImageResource(AppCommonUtils.getDeviceIconRes(carType));
            layoutMarkerView(innerView, dpToPx(context, 64));
            return MapViews.Companion.fromView(innerView);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    public MapIcon createSmallCarMarker(Context context, int carType, int carStatus) {
        try {
            // Gets the 0 to 3 mapping only through getCarIconRes and applies no FIT_CENTER for
            // advanced types.
            final int iconRes = getCarIconRes(carType, carStatus);
            final View view = LayoutInflater.from(context).inflate(R.layout.car_icon_inner, null, false);
            final ImageView icon = view.findViewById(R.id.icon);
            icon.setImageResource(iconRes);
            layoutMarkerView(view, dpToPx(context, 42));
            return MapViews.Companion.fromView(view);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    public MapIcon createSmallDeviceMarker(Context context, Device device) {
        try {
            if (device == null || device.carStatus == null) {
                return null;
            }
            final int carStatus = AppCommonUtils.getDeviceStatusCode(device);
            final int iconRes = getCarIconRes(device.carType, carStatus);
            final View view = LayoutInflater.from(context).inflate(R.layout.car_icon_inner, null, false);
            final ImageView icon = view.findViewById(R.id.icon);
            final boolean customIcon = hasCustomCarIcon(device);
            // Follows the same custom-picture rules as createDeviceMarker, including the 35 dp
            // size, so both builders share cache entries for a device.
            final int markerSize = customIcon ? dpToPx(context, 35) : dpToPx(context, 42);
            if (customIcon) {
                Bitmap customBitmap = loadCustomBitmap(context, device.customCarTypeUrl, markerSize);
                if (customBitmap != null) {
                    icon.setImageBitmap(customBitmap);
                } else {
                    icon.setImageResource(iconRes);
                }
            } else {
                icon.setImageResource(iconRes);
            }
            layoutMarkerView(view, markerSize);
            return MapViews.Companion.fromView(view);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    public MapIcon createSpeedMarker(int speed) {
        Context context = PosApp.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_map_marker_factory_5, null);
        TextView tvSpeed = view.findViewById(R.id.tvSpeed);
        TextView tvUnit = view.findViewById(R.id.tvUnit);
        // The unit text comes from getSpeedUnit(true) and is set apart from the formatted number.
        tvSpeed.setText(AppCommonUtils.formatLongValue(speed));
        tvUnit.setText(AppCommonUtils.getSpeedUnit(true));
        // Speeds above 120 get the highlight color; exactly 120 and below stay white.
        if (speed > 120) {
            tvSpeed.setTextColor(context.getResources().getColor(R.color.marker_speed_text));
        } else {
            tvSpeed.setTextColor(context.getResources().getColor(R.color.white));
        }
        return MapViews.Companion.fromView(view);
    }

    public MapIcon createTextMarker(String text) {
        PosApp posApp = PosApp.getInstance();
        // Inflated from the application context with a null parent and wrapped unmeasured.
        View view = LayoutInflater.from(posApp).inflate(R.layout.layout_map_marker_factory_6, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(text);
        return MapViews.Companion.fromView(view);
    }
}
