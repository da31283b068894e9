/*
 * Tracks one transfer's byte counts, completion fraction, smoothed speed and task details. Callers
 * pass each written chunk to updateProgress, which always accumulates sizes. At most once per
 * OkGoConfig.refreshInterval milliseconds, or when currentSize reaches totalSize, it also
 * recomputes fraction and speed and notifies the listener. Speed is averaged over the last ten
 * refreshes. Equality and hashing depend only on tag.
 */
package com.lzy.okgo.model;

import android.os.SystemClock;

import com.lzy.okgo.OkGoConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Progress implements Serializable {

    /**
     * The interface ProgressListener
     */
    public interface ProgressListener {
        /**
         * Invoke when upload/download.
         *
         * @param progress the progress
         */
        void onProgress(Progress progress);

    }

    private final static long serialVersionUID = 6353658567594109891L;

    //进度相关 ---------------------------------------------------------------------------------------------------------
    public float fraction;/* 下载进度 */
    /**
     * Set to -1 by the constructor until an update supplies the total.
     */
    public long totalSize;//总大小
    public long currentSize;//当前已下载的大小
    /**
     * Set only at refresh points to the moving average from averageSpeed.
     */
    public transient long speed;//下载速度，每秒字节数

    /**
     * Counts bytes written since the last refresh and is reset to 0 at each refresh, so speed
     * covers only that window.
     */
    private transient long intervalSize;//时间间隔内的下载大小，用来计算下载速度
    /**
     * Uses elapsedRealtime, which only moves forward, so wall-clock changes do not distort the
     * measured intervals.
     */
    private transient long lastRefreshTime = SystemClock.elapsedRealtime();// 最后一次刷新的时间
    //任务信息 ---------------------------------------------------------------------------------------------------------
    public int status;//当前下载的状态
    public int priority = 0;//任务的优先级
    public long date;//任务的创建时间
    public String folder;//保存文件的文件夹
    public String filePath;//保存的完整文件路径
    public String fileName;//保存的文件名
    public String tag;//请求的Tag
    public String url;//下载地址

    /**
     * totalSize -1 marks an unknown size, and date is the wall-clock creation time in
     * milliseconds.
     */
    public Progress() {
        totalSize = -1;
        priority = 0;
        date = System.currentTimeMillis();
    }/* 计算平均速度，取10次的平均值作为最终结果 */
    /**
     * Holds at most the ten most recent per-refresh speeds.
     */
    private transient List<Long> speedSamples = new ArrayList<>();

    /**
     * Appends the sample, drops the oldest once there are more than ten, and returns the integer
     * mean. avgSpeed holds the running sum until the final division: samples 100, 200 and 300 give
     * 600 / 3 = 200.
     */
    private long averageSpeed(long speed) {
        speedSamples.add(speed);
        if (speedSamples.size() > 10) {
            speedSamples.remove(0);
        }
        long avgSpeed = 0;
        for (long speedSample : speedSamples) {
            avgSpeed = (long) ((float) avgSpeed + speedSample);
        }
        return avgSpeed / speedSamples.size();
    }
    /**
     * 下载进度更新
     **/
    public static Progress updateProgress(Progress progress, long writeSize, long totalSize, ProgressListener listener) {
        progress.totalSize = totalSize;
        progress.currentSize += writeSize;
        progress.intervalSize += writeSize;
        long currentTime = SystemClock.elapsedRealtime();
        // With a zero refreshInterval, every call refreshes.
        boolean refresh = currentTime - progress.lastRefreshTime >= OkGoConfig.refreshInterval;
        // The completion test forces a last refresh even inside the interval, so the listener
        // receives the final state.
        if (refresh || progress.currentSize == totalSize) {
            long diffTime = (currentTime - progress.lastRefreshTime);
            // A window of 0 ms becomes 1 ms to avoid division by zero.
            if (diffTime == 0) diffTime = 1;
            // Uses float division, so a totalSize of 0 gives Infinity or NaN rather than an
            // exception.
            progress.fraction = progress.currentSize * 1.0f / totalSize;
            // Example: 51200 bytes over 500 ms gives 51200 * 1000 / 500 = 102400 bytes per second
            // before averaging.
            progress.speed = progress.averageSpeed(progress.intervalSize * 1000 / diffTime);
            progress.lastRefreshTime = currentTime;
            progress.intervalSize = 0;
            if (listener != null)
                listener.onProgress(progress);
        }
        return progress;
    }
    /**
     * 下载进度更新
     */
    public static Progress updateProgressWithTotal(Progress progress, long writeSize, ProgressListener listener) {
        return updateProgress(progress, writeSize, progress.totalSize, listener);
    }

    /**
     * Only tag is compared, so two records with the same tag are equal whatever their progress,
     * and hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Progress progress = (Progress) obj;
        return tag != null ? tag.equals(progress.tag) : progress.tag == null;
    }

    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Progress{" +
                "fraction=" + fraction +
                ", totalSize=" + totalSize +
                ", currentSize=" + currentSize +
                ", speed=" + speed +
                ", status=" + status +
                ", priority=" + priority +
                ", folder=" + folder +
                ", filePath=" + filePath +
                ", fileName=" + fileName +
                ", tag=" + tag +
                ", url=" + url +
                '}';
    }
}
