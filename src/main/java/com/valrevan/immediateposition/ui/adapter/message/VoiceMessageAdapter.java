/*
 * Lists voice and text messages in a classic ListView adapter that inflates a fresh row on every
 * getView call. Each bind first points the shared view fields at that row's views, then applies
 * select mode, lays the row out by sender, updates the playing animation and attaches click
 * handlers, so these steps depend on running in that order. Select mode, the playing flag and the
 * playing position live in the adapter, and the setters that change them call notifyDataSetChanged
 * to rebind. Taps and long taps go to two listener interfaces; the adapter changes selection
 * itself only when select mode is entered or left.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.MessageFormatter;
import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;

import java.util.List;

/**
 * 语音消息适配器
 */
public class VoiceMessageAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and getMessages hands the same list back, so changes made
     * through either show up on the next rebind.
     */
    private List<VoiceMsgDetail> messages;
    private Context context;
    private boolean playing = false;
    /**
     * -1 means no row is playing; only the row at this index gets the speaker animation.
     */
    private int playingPosition = -1;
    private boolean selectMode = false;
    private String baseUrl;
    private VoiceSelectListener selectListener;
    private VoiceMessageActionListener clickListener;
    private boolean showTime = false;

    // 媒体播放控制
    private AnimationDrawable speakerAnimation;
    /**
     * The no-argument Handler runs on the thread the adapter is built on and is used only to start
     * the speaker animation after a delay.
     */
    private final Handler handler = new Handler();
    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the field when it runs, so it starts whichever animation was bound last.
            if (speakerAnimation != null) {
                speakerAnimation.start();
            }
        }
    };

    // View缓存
    private TextView timeText;
    private LinearLayout voiceLayout;
    private TextView voiceLengthText;
    private ImageView voiceIcon;
    private View unreadDot;
    private LinearLayout voiceBubble;
    private View voiceContainer;
    private View selectedContainer;
    private LinearLayout multiVoiceLayout;
    private LinearLayout voiceTypeLayout;
    private TextView multiVoiceHint;
    private TextView multiVoiceText;
    private TextView voiceCountText;
    private LinearLayout textLayout;
    private ImageView textIcon;
    private TextView textContent;
    private ImageView avatarIcon;
    private ImageView selectIcon;
    private TextView durationText;

    public VoiceMessageAdapter(Context context, List<VoiceMsgDetail> detailList) {
        this.context = context;
        this.messages = detailList;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so the view fields always belong to the row being built when
        // the setup steps below read them.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_voice_messages, null);
        initializeViews(itemView);

        // Falls back to an empty record when the list is empty, so the setup steps still have a
        // message to read.
        VoiceMsgDetail message = messages.size() > 0 ? messages.get(position) : new VoiceMsgDetail();

        setupSelectMode(message);
        setupMessageByType(message, position);
        setupVoicePlayback(position);
        setupItemClick(itemView, message, position);

        return itemView;
    }

    private void initializeViews(View itemView) {
        timeText = itemView.findViewById(R.id.dateTime);
        voiceLayout = itemView.findViewById(R.id.start_play_layout);
        voiceLengthText = itemView.findViewById(R.id.voice_length);
        voiceIcon = itemView.findViewById(R.id.voiceIcon);
        unreadDot = itemView.findViewById(R.id.isRead);
        voiceBubble = itemView.findViewById(R.id.voiceQipao);
        voiceContainer = itemView.findViewById(R.id.voiceTrueLin);
        selectedContainer = itemView.findViewById(R.id.cb);
        multiVoiceLayout = itemView.findViewById(R.id.list_voice);
        voiceTypeLayout = itemView.findViewById(R.id.voice_type_layout);
        multiVoiceHint = itemView.findViewById(R.id.alarm_time);
        multiVoiceText = itemView.findViewById(R.id.message_hint);
        voiceCountText = itemView.findViewById(R.id.voice_count);
        textLayout = itemView.findViewById(R.id.info_layout);
        textIcon = itemView.findViewById(R.id.iv_info);
        textContent = itemView.findViewById(R.id.user_msg);
        avatarIcon = itemView.findViewById(R.id.user_head);
        selectIcon = itemView.findViewById(R.id.mValueCb);
        durationText = itemView.findViewById(R.id.tvContent);
    }

    private void setupSelectMode(VoiceMsgDetail message) {
        if (selectMode) {
            selectIcon.setVisibility(View.VISIBLE);
            if (message.isSelected()) {
                selectIcon.setImageResource(R.drawable.apply_credit_check);
            } else {
                selectIcon.setImageResource(R.drawable.apply_credit_normal);
            }
        } else {
            selectIcon.setVisibility(View.GONE);
        }
    }

    private void setupMessageByType(VoiceMsgDetail message, int position) {
        // Sender 1 is laid out as a device message and sender 2 as a user message; any other value
        // leaves the row as inflated apart from select mode and playback.
        if (message.getSender() == 1) {
            setupFromDevice(message);
        } else if (message.getSender() == 2) {
            setupFromUser(message);
        }
    }

    private void setupFromDevice(VoiceMsgDetail message) {
        // Device rows start from the voice layout with the time, multi-voice, text and audio
        // container hidden; one of the three branches below then shows what it needs.
        timeText.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        multiVoiceLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        voiceContainer.setVisibility(View.GONE);

        // A recorded file takes priority over the type checks; otherwise voice type 1 with message
        // type 4 becomes a multi-voice summary and everything else becomes formatted text.
        if (message.isVoiceFile()) {
            setupVoiceFile(message);
        } else if (message.getVoiceType() == 1 && message.getMsgType() == 4) {
            setupMultiVoice(message);
        } else {
            setupTextMessage(message);
        }

        // 处理未读状态
        if (message.getReadFlag() == 0 && message.isVoiceFile()) {
            // The unread dot appears only for voice files whose read flag is still 0; text and
            // multi-voice rows never show it.
            unreadDot.setVisibility(View.VISIBLE);
        } else {
            if (message.isVoiceFile() && message.getUrl() != null) {
                TextUtils.isEmpty(message.getUrl());
            }
            unreadDot.setVisibility(View.GONE);
        }
    }

    private void setupVoiceFile(VoiceMsgDetail message) {
        voiceLengthText.setVisibility(View.GONE);
        voiceContainer.setVisibility(View.VISIBLE);
        voiceIcon.setImageResource(R.drawable.ic_voice_message);
        durationText.setTextColor(context.getResources().getColor(R.color.colorThemeHint));

        // An empty duration falls back to 30; a duration of 12 is shown as 12 followed by two
        // apostrophes.
        String duration = !TextUtils.isEmpty(message.getDuration()) ? message.getDuration() + "''" : "30''";
        durationText.setText(duration);

        // The timestamp appears only if setShowTime(true) was called before this row was bound,
        // since setShowTime does not rebind on its own.
        if (showTime) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", message.getRecTime()));
        }
    }

    private void setupMultiVoice(VoiceMsgDetail message) {
        voiceLayout.setVisibility(View.GONE);
        multiVoiceLayout.setVisibility(View.VISIBLE);

        multiVoiceHint.setText(context.getString(AppCommonUtils.isFeatureAvailable() ? R.string.heartbeat : R.string.alarm));

        String voiceCount = String.valueOf(message.getVoiceCount());
        String voiceCountFormat = context.getString(R.string.voice_count);
        // The placeholder's index is taken before replacement so the span colors exactly the
        // inserted count; for a count of 12 it covers two characters from that index.
        int startPos = voiceCountFormat.indexOf("%s");
        voiceCountFormat = voiceCountFormat.replace("%s", voiceCount);

        SpannableStringBuilder builder = new SpannableStringBuilder(voiceCountFormat);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textColor)),
                startPos, startPos + voiceCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        voiceCountText.setText(builder);

        String messageContent = message.getMachineName() + "：" + context.getString(R.string.device_voice_playback);
        StringBuilder hintBuilder = new StringBuilder("");
        // At most three preview lines are built: a count of 5 gives three copies joined by two
        // newlines, 1 gives one line with no newline, and 0 or less leaves the hint empty.
        int count = message.getVoiceCount() >= 3 ? 3 : message.getVoiceCount();
        for (int i = 0; i < count; i++) {
            hintBuilder.append(messageContent);
            if (i + 1 != count) {
                hintBuilder.append("\n");
            }
        }
        multiVoiceText.setText(hintBuilder);
    }

    private void setupTextMessage(VoiceMsgDetail message) {
        // The formatted text goes into the voice-length view inside the voice layout that device
        // rows keep visible.
        CharSequence content = MessageFormatter.buildMessage(message.getMsg(), message.getVoiceType(),
                message.getMsgType(), message.getState(), message.getMachineName(), context);
        voiceLengthText.setText(content);
    }

    private void setupFromUser(VoiceMsgDetail message) {
        // User rows always show their creation time unless the type check at the end hides it.
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", message.getCreateTime()));

        voiceLayout.setVisibility(View.GONE);
        multiVoiceLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);

        CharSequence content = MessageFormatter.buildMessage(message.getMsg(), message.getVoiceType(),
                message.getMsgType(), message.getState(), message.getMachineName(), context);
        textContent.setText(content);

        // Every user row loads the same avatar URL set through setBaseUrl and shows the default
        // avatar while loading or when loading fails.
        Glide.with(context)
                .load(baseUrl)
                .placeholder(R.mipmap.pic_avatar)
                .circleCrop()
                .error(R.mipmap.pic_avatar)
                .into(avatarIcon);

        // Message type 7, or type 4 in state 4, hides the time and shows the info icon beside the
        // text.
        if (message.getMsgType() == 7 || (message.getMsgType() == 4 && message.getState() == 4)) {
            timeText.setVisibility(View.GONE);
            textIcon.setVisibility(View.VISIBLE);
        }
    }

    private void setupVoicePlayback(final int position) {
        // Only the row at playingPosition is changed; other rows keep the static icon from layout.
        if (position == playingPosition) {
            voiceIcon.setImageResource(R.drawable.anim_voice);
            speakerAnimation = (AnimationDrawable) voiceIcon.getDrawable();
            durationText.setTextColor(context.getResources().getColor(R.color.device_tab_normal));

            if (speakerAnimation != null) {
                if (playing) {
                    // Starting is deferred by 100 ms through the handler instead of happening
                    // during binding, while the returned row is not yet attached.
                    handler.postDelayed(animationRunnable, 100);
                } else {
                    // When playback has stopped, the same row goes back to the static icon and
                    // hint color.
                    speakerAnimation.stop();
                    voiceIcon.setImageResource(R.drawable.ic_voice_message);
                    durationText.setTextColor(this.context.getResources().getColor(R.color.colorThemeHint));
                }
            }
        }
    }

    private void setupItemClick(View itemView, VoiceMsgDetail message, int position) {
        itemView.findViewById(R.id.rl_picture).setOnClickListener(view -> {
            if (selectMode) {
                // In select mode a tap does not change selection here: it reports the position and
                // the inverted selected flag to the select listener. Fast repeat taps and
                // positions outside the list are ignored.
                if (selectListener != null && !ClickUtils.isFastClick() && messages != null && position < messages.size() && position >= 0) {
                    selectListener.onSelect(position, !messages.get(position).isSelected());
                }
            } else {
                // Outside select mode the tap passes on the record this row was bound to.
                if (clickListener != null && !ClickUtils.isFastClick() && messages != null && position < messages.size() && position >= 0) {
                    clickListener.onVoiceClick(message, position);
                }
            }
        });

        itemView.findViewById(R.id.rl_picture).setOnLongClickListener(view -> handleLongClick(message, position, view));
    }

    // 长按时按消息类型选取锚点视图并回调
    private boolean handleLongClick(VoiceMsgDetail message, int position, View view) {
        // Long taps do nothing in select mode, but true is returned in every case so the long tap
        // is always consumed.
        if (!selectMode && clickListener != null) {
            // The anchor given to the listener defaults to the check container. It becomes the
            // text view for user rows and the multi-voice layout for voice type 1 with message
            // type 4.
            View voiceView = view.findViewById(R.id.cb);
            if (message.getSender() == 2) {
                voiceView = view.findViewById(R.id.user_msg);
            } else if (message.getVoiceType() == 1 && message.getMsgType() == 4) {
                voiceView = view.findViewById(R.id.voice_type_layout);
            }
            clickListener.onVoiceLongClick(voiceView, message, position);
        }
        return true;
    }

    /**
     * Clears every record's selected flag; toggleSelectMode calls it so that both entering and
     * leaving select mode start with nothing selected.
     */
    private void clearSelection() {
        if (messages.size() > 0) {
            for (VoiceMsgDetail message : messages) {
                message.setSelected(false);
            }
        }
    }

    public List<VoiceMsgDetail> getMessages() {
        return messages;
    }

    /**
     * Updates only the first voice-file record whose id equals voiceId and skips non-file records
     * with that id; the list is rebound even when nothing matches.
     */
    public void updateReadFlag(String voiceId, int readFlag) {
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getVoiceId() != null && messages.get(i).getVoiceId().equals(voiceId) && messages.get(i).isVoiceFile()) {
                    messages.get(i).setReadFlag(readFlag);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setSelectListener(VoiceSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setClickListener(VoiceMessageActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    public void toggleSelectMode() {
        selectMode = !selectMode;
        clearSelection();
        notifyDataSetChanged();
    }

    /**
     * Flips select mode rather than forcing it on, and marks the record at position as selected
     * without clearing any others.
     */
    public void startSelectMode(int position) {
        selectMode = !selectMode;
        if (messages.size() > 0) {
            messages.get(position).setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Controls whether the row at playingPosition animates; setPlayingPosition chooses which row
     * that is.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    /**
     * Passing -1 leaves every row with the static icon.
     */
    public void setPlayingPosition(int position) {
        this.playingPosition = position;
        notifyDataSetChanged();
    }

    public void setShowTime(boolean show) {
        this.showTime = show;
    }

    // 接口定义
    public interface VoiceSelectListener {
        /**
         * Receives the position and the selected value the host should apply; the adapter does not
         * apply it.
         */
        void onSelect(int position, boolean selected);
    }

    public interface VoiceMessageActionListener {
        void onVoiceClick(VoiceMsgDetail message, int position);

        /**
         * view is the anchor chosen by message type in handleLongClick.
         */
        void onVoiceLongClick(View view, VoiceMsgDetail message, int position);
    }
}
