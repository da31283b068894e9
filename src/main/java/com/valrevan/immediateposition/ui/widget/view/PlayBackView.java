package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.map.VideoResp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Playback timeline of one day: the recordings of the list are drawn as spans on a 24-hour scale
 * that the user drags under the fixed centre line. While dragging, the time under the line is
 * reported; on release the recordings under the line are reported, or that there is none.
 */
public class PlayBackView extends View {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAY = 24 * HOUR;

    /**
     * Times are local "yyyy-MM-dd HH:mm:ss" strings with the matching epoch milliseconds.
     */
    public interface PlaybackListener {
        /** Released over recordings: the time and the recordings that cover it. */
        void onDateSelected(String time, long startTime, List<VideoResp.Video> videos);

        /** Released over a gap between recordings. */
        void onNoVideoFound(String time, long startTime);

        /** The time under the line while the timeline is dragged. */
        void onTimeChanged(String time, long startTime);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<VideoResp.Video> list = new ArrayList<>();
    private PlaybackListener listener;
    private boolean aovVideoEnabled;
    private long dayStart = startOfDay(System.currentTimeMillis());
    private long cursor = dayStart;
    private float lastX;

    public PlayBackView(Context context) {
        super(context);
    }

    public PlayBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPlaybackViewListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** AOV devices record in low frame rate: their spans are drawn in the AOV colour. */
    public void setAovVideoEnabled(boolean enabled) {
        aovVideoEnabled = enabled;
        invalidate();
    }

    public List<VideoResp.Video> getListData() {
        return list;
    }

    /**
     * Shows the recordings of a day (null clears the timeline). The line stays where it is when a
     * recording covers it, else it moves to the first recording; the selection is then reported.
     */
    public void setList(List<VideoResp.Video> videos) {
        list.clear();
        if (videos != null) {
            list.addAll(videos);
        }
        if (!list.isEmpty()) {
            long first = Long.MAX_VALUE;
            for (VideoResp.Video video : list) {
                first = Math.min(first, startOf(video));
            }
            if (videosAt(cursor).isEmpty()) {
                cursor = first;
            }
            dayStart = startOfDay(cursor);
            reloadData();
        }
        invalidate();
    }

    /** Reports the recordings under the line again, as on release. */
    public void reloadData() {
        if (listener == null) {
            return;
        }
        String time = DateUtils.formatDateTimeFromMillis(cursor);
        List<VideoResp.Video> videos = videosAt(cursor);
        if (CollectionUtils.isNotEmpty(videos)) {
            listener.onDateSelected(time, cursor, videos);
        } else {
            listener.onNoVideoFound(time, cursor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                cursor = Math.max(dayStart, Math.min(dayStart + DAY - 1000, cursor - (long) (dx * millisPerPixel())));
                invalidate();
                if (listener != null) {
                    listener.onTimeChanged(DateUtils.formatDateTimeFromMillis(cursor), cursor);
                }
                return true;
            case MotionEvent.ACTION_UP:
                reloadData();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centre = width / 2f;
        float perPixel = millisPerPixel();
        canvas.drawColor(Color.parseColor("#F2F4F7"));

        // recordings
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(aovVideoEnabled ? Color.parseColor("#F5A623") : Color.parseColor("#4A90E2"));
        for (VideoResp.Video video : list) {
            float left = centre + (startOf(video) - cursor) / perPixel;
            float right = centre + (DateUtils.parseSecondMillis(video.getEndTime()) - cursor) / perPixel;
            if (right > 0 && left < width) {
                canvas.drawRect(left, height * 0.45f, right, height, paint);
            }
        }

        // hour marks
        paint.setColor(Color.parseColor("#555555"));
        paint.setStrokeWidth(dp(1));
        paint.setTextSize(dp(10));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int hour = 0; hour <= 24; hour++) {
            float x = centre + (dayStart + hour * HOUR - cursor) / perPixel;
            if (x < -dp(20) || x > width + dp(20)) {
                continue;
            }
            canvas.drawLine(x, height * 0.3f, x, height * 0.45f, paint);
            canvas.drawText(String.format(java.util.Locale.US, "%02d:00", hour), x, height * 0.25f, paint);
        }

        // the line under which the time is read
        paint.setColor(Color.parseColor("#E02020"));
        paint.setStrokeWidth(dp(2));
        canvas.drawLine(centre, 0, centre, height, paint);
    }

    private List<VideoResp.Video> videosAt(long time) {
        List<VideoResp.Video> result = new ArrayList<>();
        for (VideoResp.Video video : list) {
            if (startOf(video) <= time && time < DateUtils.parseSecondMillis(video.getEndTime())) {
                result.add(video);
            }
        }
        return result;
    }

    private static long startOf(VideoResp.Video video) {
        return DateUtils.parseSecondMillis(video.getStartTime());
    }

    /** One hour spans about 80 dp. */
    private float millisPerPixel() {
        return HOUR / dp(80);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
