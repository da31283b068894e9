/*
 * Shows a list of command log entries as a timeline of cards, one card per entry. On each bind the
 * entry is copied into a Record, which a card tap passes to RecordDetailActivity. The state code
 * picks the timeline marker and the state word shown in two text views. Tapping the response text
 * either shows a toast, shows the first attachment in a RemoteCapturePop, or copies the response
 * to the clipboard. appendLogs and clear are the only ways the backing list changes, and both
 * redraw every row, because each row's view type depends on its position and the total count.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.github.vipulasri.timelineview.TimelineView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.ui.activity.message.RecordDetailActivity;
import com.valrevan.immediateposition.ui.widget.pop.RemoteCapturePop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CarOrderLogAdapter extends RecyclerView.Adapter<CarOrderLogAdapter.CarOrderLogViewHolder> {

    /**
     * Used to inflate rows, load strings and drawables, and start the detail activity.
     */
    private Context context;

    /**
     * The backing list in display order. appendLogs adds to its end and clear empties it.
     */
    private List<CarOrderLog> orderLogs = new ArrayList<>();

    public CarOrderLogAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        orderLogs.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CarOrderLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The view type from getItemViewType is passed on, so the holder can draw its timeline
        // line once for that type.
        return new CarOrderLogViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_car_order_log, parent, false),
                i
        );
    }

    @Override
    public void onBindViewHolder(@NonNull CarOrderLogViewHolder holder, int position) {
        // Shown after the response time label when the entry has no response time.
        String str = "";
        CarOrderLog carOrderLog = orderLogs.get(position);
        String recordSetType = carOrderLog.getOrderName();
        // A new Record is built on every bind and captured by the card's click listener, so a tap
        // always sends the values from the latest bind of that row.
        Record record = new Record();
        record.machineName = carOrderLog.getMachineName();
        record.carNO = carOrderLog.getCarNO();
        record.imei = carOrderLog.getImei();
        record.sendType = carOrderLog.getSendType();
        // Only the Record replaces a null or empty order name, with command_unknown. The title
        // below falls back to command_unnamed only for null, so an empty name gives a title that
        // starts with the separator.
        if (recordSetType == null || recordSetType.equals("")) {
            record.orderName = context.getString(R.string.command_unknown);
        } else {
            record.orderName = recordSetType;
        }
        record.sendTime = carOrderLog.getSendTime();
        record.respTime = carOrderLog.getRespTime();
        record.state = carOrderLog.getState();
        record.response = carOrderLog.getResponse();
        record.orderValue = carOrderLog.getOrderValue();
        record.attachments = carOrderLog.getAttachments();
        record.simNO = carOrderLog.getSimNO();
        record.carId = carOrderLog.getCarId();

        // Setting the listener again on each bind replaces the one from the row's earlier use, so
        // a recycled card never opens an old entry.
        holder.cardView.setOnClickListener(v -> {
            // When ClickUtils.isFastClick() is true the tap is dropped. The click is still reported to
            // tracking, as it is on the normal path.
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent intent = new Intent(context, RecordDetailActivity.class);
            intent.putExtra("record", record);
            context.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // This goes between the order name and the state word. It is blank when EnvUtils.isCompactLanguage() is
        // true and a single space otherwise.
        String separator = EnvUtils.isCompactLanguage() ? "" : " ";

        // State codes map to words: 0 timeout, 1 sending, 2 sent, 3 failed, 4 success, 5 waiting.
        // Code 3 uses ic_acc_statistics_acc_holder, code 4 uses ic_car_order_log_holder_2, and the
        // rest use ic_car_order_log_holder. The title is the name, the separator, the state word,
        // two spaces, then only the text before the first space of the formatted send time. For
        // example, a formatted "D T" contributes just "D". Codes outside 0 to 5 set none of these
        // three views.
        switch (carOrderLog.getState()) {
            case 0:
                holder.timelineView.setMarker(context.getDrawable(R.drawable.ic_car_order_log_holder));
                holder.stateText.setText(context.getString(R.string.record_response_time) + ":  " + context.getString(R.string.command_state_timeout));
                holder.titleText.setText(
                        (carOrderLog.getOrderName() != null ? carOrderLog.getOrderName() : context.getString(R.string.command_unnamed)) + separator +
                                context.getString(R.string.command_state_timeout) + "  " +
                                DateUtils.formatUtcToLocal(carOrderLog.getSendTime()).split(" ")[0]
                );
                break;

            case 1:
                holder.timelineView.setMarker(context.getDrawable(R.drawable.ic_car_order_log_holder));
                holder.stateText.setText(context.getString(R.string.record_response_time) + ":  " + context.getString(R.string.command_state_sending));
                holder.titleText.setText(
                        (carOrderLog.getOrderName() != null ? carOrderLog.getOrderName() : context.getString(R.string.command_unnamed)) + separator +
                                context.getString(R.string.command_state_sending) + "  " +
                                DateUtils.formatUtcToLocal(carOrderLog.getSendTime()).split(" ")[0]
                );
                break;
            case 2:
                holder.timelineView.setMarker(context.getDrawable(R.drawable.ic_car_order_log_holder));
                holder.stateText.setText(context.getString(R.string.record_response_time) + ":  " + context.getString(R.string.command_sent));
                holder.titleText.setText(
                        (carOrderLog.getOrderName() != null ? carOrderLog.getOrderName() : context.getString(R.string.command_unnamed)) + separator +
                                context.getString(R.string.command_sent) + "  " +
                                DateUtils.formatUtcToLocal(carOrderLog.getSendTime()).split(" ")[0]
                );
                break;
            case 3:
                holder.timelineView.setMarker(context.getDrawable(R.drawable.ic_acc_statistics_acc_holder));
                holder.stateText.setText(context.getString(R.string.record_response_time) + ":  " + context.getString(R.string.command_state_failed));
                holder.titleText.setText(
                        (carOrderLog.getOrderName() != null ? carOrderLog.getOrderName() : context.getString(R.string.command_unnamed)) + separator
                                + context.getString(R.string.command_state_failed) + "  "
                                + DateUtils.formatUtcToLocal(carOrderLog.getSendTime()).split(" ")[0]
                );
                break;
            case 4:
                holder.timelineView.setMarker(context.getDrawable(R.drawable.ic_car_order_log_holder_2));
                holder.stateText.setText(context.getString(R.string.record_response_time) + ":  " + context.getString(R.string.command_state_success));
                holder.titleText.setText(
                        (carOrderLog.getOrderName() != null ? carOrderLog.getOrderName() : context.getString(R.string.command_unnamed)) + separator +
                                context.getString(R.string.command_state_success) + "  " +
                                DateUtils.formatUtcToLocal(carOrderLog.getSendTime()).split(" ")[0]
                );
                break;
            case 5:
                holder.timelineView.setMarker(context.getDrawable(R.drawable.ic_car_order_log_holder));
                holder.stateText.setText(context.getString(R.string.record_response_time) + ":  " + context.getString(R.string.command_state_waiting));
                holder.titleText.setText(
                        (carOrderLog.getOrderName() != null ? carOrderLog.getOrderName() : context.getString(R.string.command_unnamed)) + separator +
                                context.getString(R.string.command_state_waiting) + "  " +
                                DateUtils.formatUtcToLocal(carOrderLog.getSendTime()).split(" ")[0]
                );
                break;
        }
        // Unlike the title, this line shows the whole formatted send time.
        holder.sendTimeText.setText(context.getString(R.string.command_send_time) + ":  " + DateUtils.formatUtcToLocal(carOrderLog.getSendTime()));

        // When StringUtils.isEmpty is true for the response time, only the label is shown.
        holder.respTimeText.setText(context.getString(R.string.record_send_time) + ":  " + (StringUtils.isEmpty(carOrderLog.getRespTime()) ?
                str :
                DateUtils.formatUtcToLocal(carOrderLog.getRespTime())));

        // 0 shows the auto label and 1 the manual label. Any other value leaves this view as it
        // was last bound.
        switch (carOrderLog.getSendType()) {
            case 0:
                holder.sendTypeText.setText(context.getString(R.string.record_imei) + ":  " + context.getString(R.string.send_type_auto));
                break;

            case 1:
                holder.sendTypeText.setText(context.getString(R.string.record_imei) + ":  " + context.getString(R.string.send_type_manual));
                break;
        }

        // An empty response still shows the label with its trailing colon and spaces.
        if (StringUtils.isEmpty(carOrderLog.getResponse())) {
            holder.responseText.setText(context.getString(R.string.record_state) + ":  ");
        } else {
            holder.responseText.setText(context.getString(R.string.record_state) + ":  " + carOrderLog.getResponse());
        }
        // The lambda captures this bind's entry, so the tap acts on the entry currently shown in
        // the row.
        holder.responseText.setOnClickListener(v -> onResponseClick(carOrderLog, v));
    }

    /**
     * Checks run in a fixed order. An attachment status of 1 only shows a toast. Otherwise, a
     * non-empty attachment list shows its first element, even if there are more. Otherwise, a
     * non-empty response is copied. Each path reports the click to tracking exactly once, and the
     * empty-response path does so before it returns early.
     */
    @SensorsDataInstrumented
    private void onResponseClick(CarOrderLog carOrderLog, View v) {
        if (1 == carOrderLog.getAttachmentStatus()) {
            ToastUtils.showShort(R.string.attachment_not_ready);
        } else {
            List<CarOrderLog.Attachment> attachments = carOrderLog.getAttachments();
            if (CollectionUtils.isNotEmpty(attachments)) {
                new RemoteCapturePop(context).showPop(attachments.get(0));
            } else {
                String response = carOrderLog.getResponse();
                if (StringUtils.isEmpty(response)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 复制
                TextHelper.copyToClipboard(context, response);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getItemCount() {
        return orderLogs.size();
    }

    /**
     * TimelineView derives the type from the position and the item count, so the first and last
     * rows can draw their line differently from the middle rows.
     */
    @Override
    public int getItemViewType(int position) {
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    /**
     * Entries are added as given, with no check for duplicates. A null list makes ArrayList.addAll
     * throw. The full refresh also rebinds the row that was last before the append, whose view
     * type changes.
     */
    public void appendLogs(List<CarOrderLog> logs) {
        orderLogs.addAll(logs);
        notifyDataSetChanged();
    }

    /**
     * Looks up every row view once, at creation, and keeps it for rebinding.
     */
    static class CarOrderLogViewHolder extends RecyclerView.ViewHolder {

        TimelineView timelineView;
        AppCompatTextView titleText;
        CardView cardView;
        AppCompatTextView sendTimeText;
        AppCompatTextView respTimeText;
        AppCompatTextView stateText;
        AppCompatTextView responseText;
        AppCompatTextView sendTypeText;

        public CarOrderLogViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            timelineView = itemView.findViewById(R.id.timelineView);
            titleText = itemView.findViewById(R.id.title_text);
            cardView = itemView.findViewById(R.id.cardView);
            sendTimeText = itemView.findViewById(R.id.send_time_text);
            respTimeText = itemView.findViewById(R.id.resp_time_text);
            stateText = itemView.findViewById(R.id.state_text);
            responseText = itemView.findViewById(R.id.response_text);
            sendTypeText = itemView.findViewById(R.id.send_type_text);

            // The line is set up once per holder. RecyclerView only reuses a holder for rows of
            // the same view type, so this stays correct after recycling.
            timelineView.initLine(viewType);
        }
    }
}
