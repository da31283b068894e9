/*
 * Shows one car's voice messages in a paged list, plays them, and lets the user delete or share
 * them. Server pages are merged into voiceList, which is passed to the adapter, sorted after each
 * merge and then refreshed with notifyDataSetChanged. The first successful load starts a poll that
 * runs every five seconds and replaces the list when a message newer than lastMsgTime appears. The
 * poll skips that update while delete mode is on or audio is playing. Sharing first asks the
 * server to convert the selected urls, then downloads one file at a time; each finished or skipped
 * download posts message 1 or 2 to ActivityHandler, which calls shareNextVoice until the queue is
 * done and shareFiles runs.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.FileDownloader;
import com.valrevan.immediateposition.core.util.ShapeDrawableUtil;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.MediaPlayerHolder;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.log.AppLog;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.command.Voice;
import com.valrevan.immediateposition.data.entity.command.VoiceDelBody;
import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;
import com.valrevan.immediateposition.data.entity.params.AutoVoiceParamBean;
import com.valrevan.immediateposition.data.entity.voice.VoiceDownLoad;
import com.valrevan.immediateposition.databinding.VoiceSecondaryBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.message.VoiceMessageAdapter;
import com.valrevan.immediateposition.ui.widget.pop.CustomPopWindow;
import com.valrevan.immediateposition.ui.widget.pop.VoiceCalendarPop;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.videolan.libvlc.MediaPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 语音信息详情
 */

public class VoiceMsgSecondaryActivity extends BaseVMActivity<VoiceSecondaryBinding> implements AdapterView.OnItemClickListener, View.OnClickListener, VoiceMessageAdapter.VoiceSelectListener, VoiceMessageAdapter.VoiceMessageActionListener {
    /**
     * Starts at 1. Each pull-down increments it before loadEarlier, and a failed earlier-page
     * request decrements it again.
     */
    private int pageNum = 1;

    /**
     * Created in onCreate, so any callback that touches it relies on onCreate having run first.
     */
    private VoiceMessageAdapter adapter;
    /**
     * Messages on screen, indexed by adapter position in the click, play and read-flag code. It is
     * re-sorted with Collections.sort after every merge.
     */
    private List<VoiceMsgDetail> voiceList = new ArrayList<>();
    /**
     * Read from the intent. convertToDetails parses it with Long.parseLong, so a non-numeric id
     * throws NumberFormatException there.
     */
    private String carId;
    /**
     * startTime stays null and endTime stays "" unless the intent supplies start_time or end_time.
     * loadLatest and the calendar use both values; pollNewMessages uses only startTime.
     */
    private String startTime = null, endTime = "";
    private String carName = "";
    /**
     * Flipped only by toggleDeleteMode. While it is true, refresh and load-more are disabled, the
     * back key leaves select mode, and the poll keeps the current list.
     */
    private boolean deleteMode = false;
    /**
     * Newest message time the poll compares against. It stays empty until a load returns at least
     * one message.
     */
    private String lastMsgTime;
    /**
     * Reused for every delete. Both id lists are cleared before new ids are set, so ids from an
     * earlier request are not sent again.
     */
    private VoiceDelBody delBody = new VoiceDelBody();
    private CustomPopWindow popupWindow;
    /**
     * loadLatest builds it from scratch. loadEarlier and loadMoreVoices then only change
     * queryDirection and voiceId, so later requests keep its car id, time range and page size of
     * 20.
     */
    private AutoVoiceParamBean queryParams = new AutoVoiceParamBean();
    /**
     * Set once a date range is picked. From then on, load-more calls loadMoreVoices instead of
     * reloading the latest page.
     */
    private boolean rangeMode = false;
    /**
     * Holds the picked start time string, which loadMoreVoices sends as voiceId with direction
     * "2".
     */
    private String rangeAnchorId = "";
    /**
     * True from a date pick until an action-2 load succeeds. It makes loadMoreVoices clear the
     * list and makes loadVoices scroll to the top.
     */
    private boolean fromDateSelect = false;
    /**
     * Item and position the long-press popup acts on. They are set before each show because the
     * popup's buttons are bound only once.
     */
    private VoiceMsgDetail selectedDetail;
    private int selectedPosition;
    /**
     * Index into selectedVoices of the next item to download during a share.
     */
    private int shareIndex = 0;
    /**
     * Queue of voice items for a batch share. It stays empty for a single-item share, so the first
     * handler message there goes straight to shareFiles.
     */
    private List<VoiceMsgDetail> selectedVoices = new ArrayList<>();
    /**
     * Files finished so far in the current share. They are collected here and handed to shareFiles
     * once the queue is done.
     */
    private List<File> downloadedFiles = new ArrayList<>();
    /**
     * Set to null in onDestroy. Every later post checks it, so callbacks that arrive after
     * destruction schedule nothing.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * Set in onDestroy so a poll that was already dequeued does not start a new query.
     */
    private boolean destroyed;
    /**
     * Re-posted with a 5000 ms delay by every outcome of pollNewMessages, which keeps polling
     * going until onDestroy removes it.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!destroyed)
                pollNewMessages();
        }
    };

    /**
     * Holds the activity only through a WeakReference, so queued messages are dropped once it has
     * been collected. Code 99 marks item arg1 as playing, and codes 1 (download done) and 2
     * (download failed or skipped) both advance the share queue.
     */
    static class ActivityHandler extends Handler {
        WeakReference<VoiceMsgSecondaryActivity> activityRef;

        /**
         * The cast means passing any Activity other than this class throws ClassCastException.
         */
        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>((VoiceMsgSecondaryActivity) activity);
        }

        public void handleMessage(final Message msg) {
            VoiceMsgSecondaryActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 99) {
                    activity.showPlaying(msg.arg1);
                } else if (msg.what == 1 || msg.what == 2) {
                    activity.shareNextVoice();
                }
            }
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // Registers this activity as the click listener for the back, delete, cancel, check-all,
        // delete-bar, share-bar and settings views.
        for (View v : new View[]{binding.backIv, binding.deleteIv, binding.cancelDeleteIv, binding.checkAllIv, binding.delLy, binding.shareLy, binding.settingIv}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void initObservers() {

    }

    private void initStatusBar() {
        findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
        // The status-bar placeholder is painted white so it matches the title row that is made
        // visible just above.
        binding.flViewStatusBar.viewStatus.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void showTitle() {
        // carName keeps its default "" when the intent has no car_name extra, so the title is then
        // blank.
        binding.titleTv.setText(carName);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.back_iv) {
            finish();
        } else if (v.getId() == R.id.tv_date_select) {
            showDateCalendar();
        } else if (v.getId() == R.id.setting_iv) {
            VoiceTaskListActivity.start(this, carName, carId);
        } else if (v.getId() == R.id.delete_iv) {
            // Entering select mode: toggleDeleteMode disables pull-to-refresh first, so paging
            // cannot reorder the list while items are being picked.
            toggleDeleteMode();
            adapter.toggleSelectMode();
            binding.deleteIv.setVisibility(View.GONE);
            binding.cancelDeleteIv.setVisibility(View.VISIBLE);
            binding.removeLy.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.cancel_delete_iv) {
            // Undoes the delete_iv branch: it restores the icons, hides the bottom bar and toggles
            // both the adapter and deleteMode back.
            binding.settingIv.setVisibility(View.VISIBLE);
            binding.deleteIv.setVisibility(View.VISIBLE);
            binding.removeLy.setVisibility(View.GONE);
            binding.cancelDeleteIv.setVisibility(View.GONE);
            adapter.toggleSelectMode();
            toggleDeleteMode();
        } else if (v.getId() == R.id.check_all_iv) {
            // If every row is selected, the tap clears all; otherwise it selects all. For example,
            // 3 of 5 selected leads to selectAll. An empty list counts 0 == 0 and goes to
            // unselectAll.
            int selectCount = 0;
            for (VoiceMsgDetail detail : adapter.getMessages()) {
                if (detail.isSelected()) {
                    selectCount++;
                }
            }
            if (selectCount == adapter.getCount()) {
                unselectAll();
            } else {
                selectAll();
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.del_ly) {
            // Selected rows are split by isVoiceFile: voice files are sent as voice ids and other
            // rows as message ids (their numeric id as a string). The objects themselves are kept
            // for local removal after the server answers.
            List<VoiceMsgDetail> deletingVoices = new ArrayList<>();
            List<String> messageList = new ArrayList<>();
            List<String> voiceList = new ArrayList<>();
            for (VoiceMsgDetail msgDetail : adapter.getMessages()) {
                if (msgDetail.isSelected()) {
                    if (msgDetail.isVoiceFile()) {
                        voiceList.add(msgDetail.getVoiceId());
                    } else {
                        messageList.add(String.valueOf(msgDetail.getId()));
                    }
                    deletingVoices.add(msgDetail);
                }
            }

            // With nothing selected, no request is sent and delete mode stays on.
            if (CollectionUtils.isEmpty(messageList) && CollectionUtils.isEmpty(voiceList)) {
                return;
            }
            delBody.setCarId(carId);
            delBody.clearMessageIds();
            delBody.clearVoiceIds();
            if (messageList.size() != 0) {
                delBody.setMessageIds(messageList);
            }
            if (voiceList.size() != 0) {
                delBody.setVoiceIds(voiceList);
            }

            showLoading();
            AddressResolver.getApiService().deleteVoiceMessages(delBody).enqueue(new Callback<UResponse<Object>>() {
                @Override
                public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showSuccessTip(getString(R.string.delete_ok));
                        // Rows are removed locally only after a successful response, and removeAll
                        // matches them through the element type's equals.
                        VoiceMsgSecondaryActivity.this.voiceList.removeAll(deletingVoices);
                        adapter.notifyDataSetChanged();
                        // Leaves delete mode by going through the cancel button's own branch, so
                        // icons, adapter mode and refresh state are restored in one place.
                        binding.cancelDeleteIv.performClick();
                        if (CollectionUtils.isEmpty(VoiceMsgSecondaryActivity.this.voiceList)) {
                            binding.tvOrderNoDataTip.rlNoData.setVisibility(View.VISIBLE);
                            binding.listview.setVisibility(View.GONE);
                        } else {
                            binding.tvOrderNoDataTip.rlNoData.setVisibility(View.GONE);
                            binding.listview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                    hideLoading();
                    showFailTip(getString(R.string.error_delete_msg));
                }
            });

        } else if (v.getId() == R.id.share_ly) {
            // Share state is reset so files or queue entries from an earlier share are not sent
            // again.
            selectedVoices.clear();
            downloadedFiles.clear();
            shareIndex = 0;
            int shareCount = 0;
            for (VoiceMsgDetail msgDetail : adapter.getMessages()) {
                if (msgDetail.isSelected()) {
                    if (msgDetail.isVoiceFile()) {
                        shareCount++;
                        selectedVoices.add(msgDetail);
                    } else {
                        // -1 marks that a non-voice row is selected, which stops the whole share
                        // with a warning. The loop breaks because further counting is not needed.
                        shareCount = -1;
                        break;
                    }
                }
            }
            if (shareCount == 0) {
                return;
            }
            if (shareCount == -1) {
                showWarningTip(getString(R.string.voice_not_share_message));
                return;
            }
            // At most 10 files per share. For example, 11 selected voice rows give a warning and
            // no download.
            if (shareCount > 10) {
                showWarningTip(getString(R.string.max_share_voice));
                return;
            }

            // Converts the urls on the server first; the per-file downloads follow in that
            // request's callback.
            downloadSelectedVoices();
        }
    }

    /**
     * Pull-down loads older rows. Playback is paused first because the merge and re-sort move
     * rows, so the playing position would point at a different item.
     */
    private void onRefreshPage(RefreshLayout refreshLayout) {
        if (MediaPlayerHolder.isPlaying()) {
            MediaPlayerHolder.pause();
            adapter.setPlaying(false);
        }
        loadEarlier(++pageNum);
        // Ends the header animation after 800 ms. This call runs right after the request is
        // enqueued, so it does not wait for the response.
        binding.refreshLayout.finishRefresh(800);
    }

    private void onLoadMorePage(RefreshLayout refreshLayout) {
        if (MediaPlayerHolder.isPlaying()) {
            MediaPlayerHolder.pause();
            adapter.setPlaying(false);
        }
        // Outside range mode, load-more reloads the latest page from scratch instead of appending.
        if (rangeMode) {
            loadMoreVoices();
        } else {
            loadLatest();
        }
        binding.refreshLayout.finishLoadMore(800);
    }

    private void setupRefresh() {
        binding.header.setEnableLastTime(true);
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        binding.refreshLayout.setOnRefreshListener(l -> onRefreshPage(l));
        binding.refreshLayout.setOnLoadMoreListener(l -> onLoadMorePage(l));
    }

    private void loadLatest() {
        // Clears range mode and builds new params, so no direction or anchor voiceId from an
        // earlier load is sent.
        rangeMode = false;
        voiceList.clear();
        queryParams = new AutoVoiceParamBean();
        queryParams.carId = carId;
        queryParams.startTime = startTime;
        queryParams.endTime = endTime;
        queryParams.pageSize = "20";
        // Action 1 leaves fromDateSelect unchanged; only action 2 resets it.
        loadVoices(1);
    }

    private void loadEarlier(int page) {
        // The earlier page is anchored on the first row's voiceId, so an empty list has no anchor
        // and nothing is requested.
        if (CollectionUtils.isEmpty(voiceList)) {
            return;
        }
        String displayVoiceId = "" + voiceList.get(0).getVoiceId();
        // Direction "0" with the first row's id requests the page before it, in contrast to "1"
        // and "2" in loadMoreVoices.
        queryParams.queryDirection = "0";
        queryParams.voiceId = displayVoiceId;
        AddressResolver.getApiService().queryVoices(queryParams).enqueue(new Callback<UResponse<List<Voice>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Voice>>> call, Response<UResponse<List<Voice>>> response) {
                if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                    List<Voice> recs = response.body().getData();
                    voiceList.addAll(convertToDetails(recs));
                    Collections.sort(voiceList);
                    if (recs.size() != 0) {
                        adapter.notifyDataSetChanged();
                        // Moves the list to index recs.size() - 1 of the sorted list. For example,
                        // 20 received rows select position 19.
                        binding.listview.setSelection(recs.size() - 1);
                    }
                } else if (response != null && response.body() != null && !com.blankj.utilcode.util.StringUtils.isEmpty(response.body().message)) {
                    ToastUtils.showShort(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Voice>>> call, Throwable t) {
                // Undoes the increment made in onRefreshPage, so the counter reflects pages
                // actually loaded.
                pageNum--;
            }
        });
    }

    /**
     * After a date pick, or while the list is empty, the list is cleared and direction "2" is
     * anchored on rangeAnchorId. Otherwise direction "1" is anchored on the voiceId of the last
     * item.
     */
    private void loadMoreVoices() {
        // On the first call after a date pick, or when nothing is loaded, the list restarts from
        // the picked anchor instead of appending after the last row.
        if (fromDateSelect || voiceList.isEmpty()) {
            voiceList.clear();
            queryParams.queryDirection = "2";
            queryParams.voiceId = rangeAnchorId;
        } else {
            queryParams.queryDirection = "1";
            queryParams.voiceId = voiceList.get(voiceList.size() - 1).getVoiceId();
        }
        loadVoices(2);
    }

    private void loadVoices(int action) {
        // Shared by the initial load (action 1) and range loads (action 2). Both append to
        // voiceList, so callers that want a fresh list clear it beforehand.
        AddressResolver.getApiService().queryVoices(queryParams).enqueue(new Callback<UResponse<List<Voice>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Voice>>> call, Response<UResponse<List<Voice>>> response) {
                if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                    List<Voice> recs = response.body().getData();
                    voiceList.addAll(convertToDetails(recs));
                    Collections.sort(voiceList);
                    adapter.notifyDataSetChanged();

                    // The no-data view and the list are swapped so exactly one of them is visible.
                    if (voiceList.size() == 0) {
                        binding.tvOrderNoDataTip.rlNoData.setVisibility(View.VISIBLE);
                        binding.listview.setVisibility(View.GONE);
                    } else {
                        binding.tvOrderNoDataTip.rlNoData.setVisibility(View.GONE);
                        binding.listview.setVisibility(View.VISIBLE);
                        // A range load jumps to the top so the picked start is shown; other loads
                        // jump to the newest row at the bottom.
                        if (fromDateSelect) {
                            binding.listview.setSelection(0);
                        } else {
                            binding.listview.setSelection(voiceList.size() - 1);
                        }
                    }
                    if (action == 2) {
                        fromDateSelect = false;
                    }
                    // Runs only while lastMsgTime is empty. It records the last row's createTime
                    // as the poll baseline and schedules the first poll 5000 ms later.
                    if (TextUtils.isEmpty(lastMsgTime)) {
                        if (voiceList.size() > 0) {
                            lastMsgTime = voiceList.get(voiceList.size() - 1).getCreateTime();
                        }
                        if (handler != null) {
                            handler.postDelayed(pollTask, 5000);
                        }
                    }
                } else if (response != null && response.body() != null && !com.blankj.utilcode.util.StringUtils.isEmpty(response.body().message)) {
                    ToastUtils.showShort(response.body().message);
                }
            }

            // A transport failure is silent here: the list and the no-data view keep their
            // previous state.
            @Override
            public void onFailure(Call<UResponse<List<Voice>>> call, Throwable t) {

            }
        });
    }

    private void showDateCalendar() {
        // The calendar gets the current range so it can open on it, and it reports a new range
        // through onTimeRangeSelected.
        VoiceCalendarPop popup = new VoiceCalendarPop(this, carId, 2, startTime, endTime);
        popup.setSelectTimeListener((start, end) -> onTimeRangeSelected(start, end));
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void onTimeRangeSelected(String startTime, String endTime) {
        AppLog.i("加载固定日期", endTime);
        // Both flags are set before loadMoreVoices, so it takes the clear-and-anchor branch with
        // direction "2".
        fromDateSelect = true;
        rangeMode = true;
        rangeAnchorId = startTime;
        loadMoreVoices();
    }

    /**
     * Receives the VLC-style event that playVoice passes to MediaPlayerHolder. Event type 0x106
     * clears the playing flag while keeping the row as the current position.
     */
    private void onPlayerEvent(int position, MediaPlayer.Event event) {
        if (event.type == 0x106) {
            adapter.setPlaying(false);
            adapter.setPlayingPosition(position);
        }
    }

    private void playVoice(int itemIndex, String playUrl, boolean needCache) {
        // The adapter's list is captured when playback starts, so the auto-advance scan walks this
        // list.
        List<VoiceMsgDetail> currentVoiceList = adapter.getMessages();
        MediaPlayerHolder.load(this, playUrl, needCache, new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // When the clip ends, the scan looks forward for the next voice row still marked
                // unread (readFlag 0). For example, if row 2 ends, row 3 is read and row 4 is an
                // unread voice, row 4 plays. If no such row exists, playback simply stops.
                if (playbackState == Player.STATE_ENDED) {
                    adapter.setPlaying(false);
                    adapter.setPlayingPosition(itemIndex);
                    AppLog.i("当前语音播放完毕", "" + itemIndex);
                    int i = itemIndex;
                    for (i = i + 1; i < currentVoiceList.size(); i++) {
                        VoiceMsgDetail msg = currentVoiceList.get(i);
                        if (msg.isVoiceFile() && msg.getReadFlag() == 0) {
                            // Same url rule as a tap: the getVoice endpoint with the token and
                            // voiceId, unless the row has its own url.
                            String url = AddressResolver.baseUrl + "voice/getVoice.do?token=" + AddressResolver.getToken() + "&voiceId=" + msg.getVoiceId();
                            if (msg.getUrl() != null && !TextUtils.isEmpty(msg.getUrl())) {
                                url = msg.getUrl();
                            }
                            // The current player is released before the next load. Message 99 then
                            // marks row i as playing through the handler.
                            MediaPlayerHolder.release();
                            Message message = new Message();
                            message.what = 99;
                            message.arg1 = i;
                            handler.sendMessage(message);
                            // The recursive call registers a new listener for row i, so the chain
                            // continues from that row, and it also marks the row read.
                            playVoice(i, url, false);
                            AppLog.i("自动播放下一条语音", "" + i);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                MediaPlayerHolder.pause();
                adapter.setPlaying(false);
                adapter.setPlayingPosition(itemIndex);
            }
        }, event -> onPlayerEvent(itemIndex, event));
        // Marks the item read locally first and then on the server. The server result is ignored,
        // and errors go to createErrorConsumer(false).
        if (voiceList.get(itemIndex).getReadFlag() == 0) {
            adapter.updateReadFlag(voiceList.get(itemIndex).getVoiceId(), 1);
            applyNetworkRequest(getApiClient().updateState(voiceList.get(itemIndex).getVoiceId(), 1)).subscribe(result -> consumeResult(result), createErrorConsumer(false));
        }
    }

    private static void consumeResult(String result) throws Exception {
    }

    /**
     * Reached only through handler message 99, which auto-advance sends.
     */
    private void showPlaying(int pos) {
        adapter.setPlaying(true);
        adapter.setPlayingPosition(pos);
    }

    private List<VoiceMsgDetail> convertToDetails(List<Voice> recs) {
        // Maps each server record one to one. Every result is marked as a voice file with sender
        // 1, so rows loaded here always take the voice-id path in delete and share.
        List<VoiceMsgDetail> msgs = new ArrayList<>();
        for (Voice rec : recs) {
            VoiceMsgDetail msgDetail = new VoiceMsgDetail();
            msgDetail.setSender(1);
            msgDetail.setCarId(Long.parseLong(carId));
            msgDetail.setCreateTime(rec.recTime);
            msgDetail.setImei(rec.imei);
            msgDetail.setMachineName(carName);
            // The server's state becomes the read flag; 0 is what auto-advance and playVoice treat
            // as unread.
            msgDetail.setReadFlag(rec.state);
            msgDetail.setVoiceId(rec.voiceId);
            msgDetail.setRecTime(rec.recTime);
            msgDetail.setDuration(rec.duration);
            msgDetail.setVoiceFile(true);
            // The url is copied only when it is non-empty, so playback falls back to the getVoice
            // endpoint for rows without one.
            if (rec.url != null && !TextUtils.isEmpty(rec.url)) {
                msgDetail.setUrl(rec.url);
            }
            msgs.add(msgDetail);
        }
        return msgs;
    }

    private void updateCheckAllState() {
        // Uses the same all-selected rule as the check-all button, so the label reads "cancel"
        // only when every row is selected.
        int selectCount = 0;
        for (VoiceMsgDetail detail : adapter.getMessages()) {
            if (detail.isSelected()) {
                selectCount++;
            }
        }
        if (selectCount == adapter.getCount()) {
            binding.checkAllTv.setText(R.string.cancel_check_all);
            binding.checkAllIv.setImageResource(R.drawable.icon_choose_yellow);
        } else {
            binding.checkAllTv.setText(R.string.check_all);
            binding.checkAllIv.setImageResource(R.drawable.ic_unchoose_dot);
        }
    }

    private void toggleDeleteMode() {
        deleteMode = !deleteMode;
        // Refresh and load-more are turned off together while selecting and back on together
        // afterwards, so the list is not reloaded under the selection.
        if (deleteMode) {
            binding.refreshLayout.setEnableRefresh(false);
            binding.refreshLayout.setEnableLoadMore(false);
        } else {
            binding.refreshLayout.setEnableRefresh(true);
            binding.refreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onSelect(int index, boolean isChecked) {
        // The index refers to the adapter's list. The bar state is updated after each change so it
        // matches the selection count.
        adapter.getMessages().get(index).setSelected(isChecked);
        adapter.notifyDataSetChanged();
        updateCheckAllState();
    }

    private void showItemPopup(View anchor, VoiceMsgDetail msg, int msgPos) {
        selectedDetail = msg;
        selectedPosition = msgPos;
        // The popup view is inflated and wired only once. Its buttons read selectedDetail and
        // selectedPosition at click time, which is why both are assigned first.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.voice_action_popup, null);
            setupPopupButtons(contentView);
            popupWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).create();
        }
        // The arrow flag is true only for voice files with sender 1.
        popupWindow.showWithArrow(anchor, selectedDetail.getSender() == 1 && selectedDetail.isVoiceFile());
    }

    @Override
    public void onVoiceClick(VoiceMsgDetail msg, int msgPos) {
        // A tap on the row that is already playing pauses it and returns. A tap on any other voice
        // row pauses and releases the current player, marks the new row playing and starts it.
        if (voiceList != null && voiceList.size() > 0) {
            VoiceMsgDetail msgDetail = voiceList.get(msgPos);
            if (msgDetail.isVoiceFile()) {
                if (MediaPlayerHolder.isPlaying()) {
                    MediaPlayerHolder.pause();
                    if (msgPos == adapter.getPlayingPosition()) {
                        adapter.setPlaying(false);
                        adapter.setPlayingPosition(msgPos);
                        return;
                    }
                }
                MediaPlayerHolder.release();
                adapter.setPlaying(true);
                adapter.setPlayingPosition(msgPos);
                String playUrl = AddressResolver.baseUrl + "voice/getVoice.do?token=" + AddressResolver.getToken() + "&voiceId=" + voiceList.get(msgPos).getVoiceId();
                // The default endpoint is played with caching. A row's own url is played with
                // needCache false.
                boolean needCache = true;
                if (msgDetail.getUrl() != null && !TextUtils.isEmpty(msgDetail.getUrl())) {
                    needCache = false;
                    playUrl = msgDetail.getUrl();
                }
                playVoice(msgPos, playUrl, needCache);
            }
        }
    }

    @Override
    public void onVoiceLongClick(View anchor, VoiceMsgDetail msg, int msgPos) {
        showItemPopup(anchor, msg, msgPos);
    }

    /**
     * Puts carId, status and car_name in the extras that the started activity reads back in
     * readIntentExtras.
     */
    public static void start(Context context, String carId, int online, String carName) {
        Intent intent = new Intent(context, VoiceMsgSecondaryActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("status", online);
        intent.putExtra("car_name", carName);
        context.startActivity(intent);
    }

    /**
     * A voice-message push carries the car id as its param.
     */
    public static void startFromPush(Context context, String carId) {
        Intent intent = new Intent(context, VoiceMsgSecondaryActivity.class);
        intent.putExtra("carId", carId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before showTitle and the first load, because both use carName,
        // carId and the time range.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        showTitle();
        initStatusBar();
        initRefreshLayoutStrings();
        setupRefresh();

        // The adapter is attached before loadLatest, whose callback refreshes it.
        adapter = new VoiceMessageAdapter(this, voiceList);
        adapter.setShowTime(true);
        adapter.setSelectListener(this);
        adapter.setClickListener(this);
        binding.listview.setAdapter(adapter);
        loadLatest();
    }

    /**
     * Same play, pause and toggle rule as onVoiceClick, keyed by the list position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (voiceList != null && voiceList.size() > 0) {
            VoiceMsgDetail msgDetail = voiceList.get(position);
            if (msgDetail.isVoiceFile()) {
                if (MediaPlayerHolder.isPlaying()) {
                    MediaPlayerHolder.pause();
                    if (position == adapter.getPlayingPosition()) {
                        adapter.setPlaying(false);
                        adapter.setPlayingPosition(position);
                        return;
                    }
                }
                MediaPlayerHolder.release();
                adapter.setPlaying(true);
                adapter.setPlayingPosition(position);
                String playUrl = AddressResolver.baseUrl + "voice/getVoice.do?token=" + AddressResolver.getToken() + "&voiceId=" + voiceList.get(position).getVoiceId();
                boolean needCache = true;
                if (msgDetail.getUrl() != null && !TextUtils.isEmpty(msgDetail.getUrl())) {
                    needCache = false;
                    playUrl = msgDetail.getUrl();
                }
                playVoice(position, playUrl, needCache);
            }
        }
    }

    /**
     * Only flags and labels change here; the caller refreshes the adapter afterwards.
     */
    private void unselectAll() {
        binding.checkAllTv.setText(R.string.check_all);
        binding.checkAllIv.setImageResource(R.drawable.ic_choose_dot_normal);
        for (int i = 0; i < adapter.getMessages().size(); i++) {
            adapter.getMessages().get(i).setSelected(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In delete mode, Back leaves select mode through the cancel button and returns false, so
        // the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && deleteMode) {
            binding.cancelDeleteIv.performClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is released and the calendar's static cached date list is cleared, so neither
        // outlives this screen.
        MediaPlayerHolder.release();
        VoiceCalendarPop.cacheSecDateList = null;
        destroyed = true;
        if (handler != null) {
            // The pending poll is removed and the handler cleared. Network and download callbacks
            // check handler for null, so they stop scheduling work.
            handler.removeCallbacks(pollTask);
            pollTask = null;
            handler = null;
        }
    }

    private void pollNewMessages() {
        // Uses fresh params, not queryParams, so polling does not disturb the paging anchor or
        // direction. The range ends at the current local time.
        String endTime = DateUtils.currentLocalDateTime();
        AutoVoiceParamBean queryParam = new AutoVoiceParamBean();
        queryParam.carId = carId;
        queryParam.startTime = startTime;
        queryParam.endTime = endTime;
        queryParam.pageSize = "20";
        AddressResolver.getApiService().queryVoices(queryParam).enqueue(new Callback<UResponse<List<Voice>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Voice>>> call, Response<UResponse<List<Voice>>> response) {
                if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                    List<Voice> recs = response.body().getData();
                    List<VoiceMsgDetail> newMsgs = convertToDetails(recs);
                    // An empty result keeps the current list and waits another 5000 ms.
                    if (CollectionUtils.isEmpty(newMsgs)) {
                        if (handler != null) {
                            handler.postDelayed(pollTask, 5000);
                        }
                        return;
                    }
                    Collections.sort(newMsgs);
                    // After sorting, the last row is taken as the newest, and its updateTime wins
                    // over its createTime when present.
                    String lastCreateTime = newMsgs.get(newMsgs.size() - 1).getCreateTime();
                    String finalCreateTime = newMsgs.get(newMsgs.size() - 1).getUpdateTime();
                    if (!TextUtils.isEmpty(finalCreateTime))
                        lastCreateTime = finalCreateTime;
                    // A new message is detected when the newest item's updateTime (or its
                    // createTime if updateTime is empty) is after lastMsgTime, or when lastMsgTime
                    // is empty because the first load found none. Returning early while in delete
                    // mode or while audio plays keeps the current list and selection intact, but
                    // polling still continues.
                    if (TextUtils.isEmpty(lastMsgTime) || DateUtils.isBeforeDateTime(lastMsgTime, lastCreateTime)) {// 来了新消息
                        AppLog.d("Logger", "新消息来了......deleteMode:" + deleteMode + " playing:" + MediaPlayerHolder.isPlaying());
                        if (deleteMode) {
                            if (handler != null) {
                                handler.postDelayed(pollTask, 5000);
                            }
                            return;
                        }
                        if (MediaPlayerHolder.isPlaying()) {
                            if (handler != null) {
                                handler.postDelayed(pollTask, 5000);
                            }
                            return;
                        }
                        // The poll result replaces the whole list, so rows from earlier pages are
                        // dropped and only the page returned here (page size 20) remains.
                        voiceList.clear();
                        voiceList.addAll(newMsgs);
                        adapter.notifyDataSetChanged();
                        binding.tvOrderNoDataTip.rlNoData.setVisibility(View.GONE);
                        binding.listview.setVisibility(View.VISIBLE);
                        binding.listview.getFirstVisiblePosition();
                        // scrollPage is how many rows lie below the last visible one. For example,
                        // 20 rows with the last visible at index 10 gives 10, which is over 6, so
                        // a tip is shown instead of jumping; a value of 6 or less scrolls to the
                        // bottom.
                        int displayBottomPostion = binding.listview.getLastVisiblePosition();
                        int scrollPage = voiceList.size() - displayBottomPostion;
                        AppLog.d("Logger", "scrollPage:" + scrollPage);
                        if (scrollPage > 6) {
                            // Counts rows newer than the previous lastMsgTime, using the same
                            // updateTime-over-createTime rule, for the new-message tip.
                            int unReadCount = 0;
                            for (VoiceMsgDetail msg : newMsgs) {
                                lastCreateTime = msg.getCreateTime();
                                String msgUpdateTime = msg.getUpdateTime();
                                if (!TextUtils.isEmpty(msgUpdateTime))
                                    lastCreateTime = msgUpdateTime;
                                if (TextUtils.isEmpty(lastMsgTime) || DateUtils.isBeforeDateTime(lastMsgTime, lastCreateTime)) {
                                    unReadCount++;
                                }
                            }
                            binding.tvMsgTips.setText(String.format(getResources().getString(R.string.new_voice_msg), String.valueOf(unReadCount)));
                            binding.tvMsgTips.setVisibility(View.VISIBLE);
                        } else {
                            binding.listview.setSelection(voiceList.size() - 1);
                        }

                        // The baseline moves to the newest row's time, again preferring
                        // updateTime, so the same messages are not counted again next time.
                        lastMsgTime = voiceList.get(voiceList.size() - 1).getCreateTime();
                        if (!TextUtils.isEmpty(voiceList.get(voiceList.size() - 1).getUpdateTime()))
                            lastMsgTime = voiceList.get(voiceList.size() - 1).getUpdateTime();
                    }
                }
                // Reached on success without an early return and on a failed business response, so
                // polling continues in both cases.
                if (handler != null) {
                    handler.postDelayed(pollTask, 5000);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Voice>>> call, Throwable t) {
                // A transport failure also reschedules, so one failed request does not end
                // polling.
                if (handler != null) {
                    handler.postDelayed(pollTask, 5000);
                }
            }
        });
    }

    private void selectAll() {
        // Sets the label to "cancel all" and flags every row; the caller refreshes the adapter.
        binding.checkAllTv.setText(R.string.cancel_check_all);
        binding.checkAllIv.setImageResource(R.drawable.ic_choose_dot);
        for (int i = 0; i < adapter.getMessages().size(); i++) {
            adapter.getMessages().get(i).setSelected(true);
        }
    }

    private void readIntentExtras() {
        Intent extras = getIntent();
        if (extras != null) {
            Bundle bundle = extras.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("car_name")) {
                    carName = bundle.getString("car_name");
                }
                if (bundle.containsKey("carId")) {
                    carId = bundle.getString("carId");
                }
                // When start_time is present, both times are read. When only end_time is present,
                // startTime is forced to null. With neither, the field defaults stay.
                if (bundle.containsKey("start_time")) {
                    startTime = bundle.getString("start_time");
                    endTime = bundle.getString("end_time");
                } else if (bundle.containsKey("end_time")) {
                    startTime = null;
                    endTime = bundle.getString("end_time");
                }
            }
        }
    }

    private void setupPopupButtons(View contentView) {
        // The popup gets a rounded background of radius 8 in the popup colour.
        contentView.findViewById(R.id.layout_frame).setBackground(ShapeDrawableUtil.createRoundRectDrawable(getResources().getColor(R.color.color_pop_bg), 8));
        contentView.findViewById(R.id.pop_share_tv).setOnClickListener(v -> shareSingleVoice(v));
        contentView.findViewById(R.id.delete_tv).setOnClickListener(v -> deleteCurrentVoice(v));
        contentView.findViewById(R.id.multi_tv).setOnClickListener(v -> enterDeleteModeFromPop(v));
        // The three read-related rows are hidden when EnvUtils reports the read action as
        // disabled.
        if (!EnvUtils.isReadActionEnabled()) {
            contentView.findViewById(R.id.read_all_tv).setVisibility(View.GONE);
            contentView.findViewById(R.id.read_tv).setVisibility(View.GONE);
            contentView.findViewById(R.id.mark_tv).setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void shareSingleVoice(View v) {
        // Resets the share state as the batch share does. Because selectedVoices stays empty, the
        // download's handler message reaches shareFiles directly.
        selectedVoices.clear();
        downloadedFiles.clear();
        shareIndex = 0;
        downloadSingleVoice(selectedDetail);
        if (popupWindow != null) {
            popupWindow.dissmiss();
        }
        
    }

    @SensorsDataInstrumented
    private void deleteCurrentVoice(View v) {
        // Deletes only the item the popup was opened on. The popup is dismissed right after the
        // request is enqueued.
        deleteVoices(selectedDetail);
        if (popupWindow != null) {
            popupWindow.dissmiss();
        }
        
    }

    @SensorsDataInstrumented
    private void enterDeleteModeFromPop(View v) {
        // Enters select mode with the long-pressed row already selected.
        enterDeleteMode(selectedPosition);
        if (popupWindow != null) {
            popupWindow.dissmiss();
        }
        
    }

    private void shareNextVoice() {
        // Each call starts at most one download and advances shareIndex. For example, with 3
        // queued items, the third completion message finds index 3 equal to the size, shares what
        // was downloaded and hides the loading view. Failed or skipped items are simply missing
        // from downloadedFiles.
        if (shareIndex < selectedVoices.size()) {
            convertAndDownload(selectedVoices.get(shareIndex));
            shareIndex++;
        } else {
            shareFiles();
            hideLoading();
        }
    }

    private void enterDeleteMode(int position) {
        // Delete mode is toggled before select mode starts, so refresh is disabled while the row
        // is preselected.
        toggleDeleteMode();
        adapter.startSelectMode(position);
        binding.cancelDeleteIv.setVisibility(View.VISIBLE);
        binding.removeLy.setVisibility(View.VISIBLE);
        binding.settingIv.setVisibility(View.GONE);
    }

    private void deleteVoices(VoiceMsgDetail msg) {
        // Single-item form of the batch delete: the same id split and the same local removal on
        // success. It does not change delete mode, and a transport failure only hides the loading
        // view.
        if (msg == null) {
            return;
        }
        delBody.setCarId(carId);
        delBody.clearMessageIds();
        delBody.clearVoiceIds();
        List<VoiceMsgDetail> removingVoices = new ArrayList<>();
        List<String> messageList = new ArrayList<>();
        List<String> voiceList = new ArrayList<>();
        if (msg.isVoiceFile()) {
            voiceList.add(msg.getVoiceId());
        } else {
            messageList.add(String.valueOf(msg.getId()));
        }
        removingVoices.add(msg);

        if (messageList.size() != 0) {
            delBody.setMessageIds(messageList);
        }
        if (voiceList.size() != 0) {
            delBody.setVoiceIds(voiceList);
        }

        showLoading();
        AddressResolver.getApiService().deleteVoiceMessages(delBody).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    showSuccessTip(getString(R.string.delete_ok));
                    VoiceMsgSecondaryActivity.this.voiceList.removeAll(removingVoices);
                    adapter.notifyDataSetChanged();
                    if (CollectionUtils.isEmpty(VoiceMsgSecondaryActivity.this.voiceList)) {
                        binding.tvOrderNoDataTip.rlNoData.setVisibility(View.VISIBLE);
                        binding.listview.setVisibility(View.GONE);
                    } else {
                        binding.tvOrderNoDataTip.rlNoData.setVisibility(View.GONE);
                        binding.listview.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppCommonUtils.showResponseError(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * One file is sent with ACTION_SEND and several with ACTION_SEND_MULTIPLE. From API 23,
     * FileProvider content URIs are used, and their authority must match the provider declared for
     * the app. Below API 23, a file URI is used.
     */
    private void shareFiles() {
        if (downloadedFiles.size() == 0) {
            return;
        }
        if (downloadedFiles.size() > 1) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // Lets the receiving app read the content URIs passed in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("audio/mp3");
            ArrayList<Uri> list = new ArrayList<>();
            for (File f : downloadedFiles) {
                Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileProvider", new File(f.getAbsolutePath()));
                    list.add(uri);
                } else {
                    list.add(Uri.fromFile(f));
                }
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
            startActivity(Intent.createChooser(intent, "Share"));
        } else {
            File f = downloadedFiles.get(0);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("audio/mp3");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileProvider", new File(f.getAbsolutePath())));
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            }
            startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    /**
     * The file name is the machine name ("-" if it is empty), then "&", then the local record
     * time. A "yyyy-MM-dd HH:mm:ss" value becomes 14 digits once '-', ':' and spaces are removed.
     * Items with no converted url are skipped before the loading view is shown, and the share
     * goes on to the next one as after a failed download.
     */
    private void convertAndDownload(VoiceMsgDetail detail) {
        if (detail == null || TextUtils.isEmpty(detail.getVoiceConvertUrl())) {
            if (handler != null) handler.sendEmptyMessage(2);
            return;
        }
        showLoading();
        // The record time is converted to local time and stripped of separators for the file name.
        String utcTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", detail.getRecTime()).replace("-", "").replace(":", "").replace(" ", "");
        String machineName = "-";
        if (!TextUtils.isEmpty(detail.getMachineName())) {
            machineName = detail.getMachineName();
        }
        String destName = machineName + "&" + utcTime;
        String voiceUrl = detail.getVoiceConvertUrl();
        downloadVoice(voiceUrl, destName);
    }

    /**
     * Files go to the app's private files/voices directory. Success records the file before
     * sending message 1, so shareFiles sees every finished download. A download that ends after
     * onDestroy has nulled the handler sends nothing.
     */
    private void downloadVoice(String voiceUrl, String destPath) {
        String dir = getFilesDir().getAbsolutePath() + "/voices";
        // Callbacks may arrive after the activity is gone, so each one reads the handler field
        // once into a local and checks it for null.
        FileDownloader.getInstance().download(voiceUrl, dir, destPath, new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                downloadedFiles.add(file);
                ActivityHandler h = handler;
                if (h != null) h.sendEmptyMessage(1);
            }

            @Override
            public void onDownloading(long total, int curent) {

            }

            @Override
            public void onDownloadFailed() {
                ActivityHandler h = handler;
                if (h != null) h.sendEmptyMessage(2);
            }
        });
    }

    private void downloadSelectedVoices() {
        // Only rows with a non-empty url are sent for conversion; null rows and rows without a url
        // are skipped.
        if (CollectionUtils.isEmpty(selectedVoices)) {
            return;
        }
        List<String> voices = new ArrayList<>();
        for (VoiceMsgDetail detail : selectedVoices) {
            if (detail == null) {
                continue;
            }
            String downloadUrl = detail.getUrl();
            if (StringUtils.isEmpty(downloadUrl)) {
                continue;
            }
            voices.add(downloadUrl);
        }

        VoiceDownLoad voiceDownLoad = new VoiceDownLoad();
        voiceDownLoad.setVoices(voices);

        showLoading();
        Call<UResponse<List<VoiceDownLoad>>> call = AddressResolver.getApiService().convertVoiceUrls(voiceDownLoad);
        call.enqueue(new Callback<UResponse<List<VoiceDownLoad>>>() {
            @Override
            public void onResponse(Call<UResponse<List<VoiceDownLoad>>> call, Response<UResponse<List<VoiceDownLoad>>> response) {
                try {
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        List<VoiceDownLoad> downloads = response.body().data;
                        // An empty conversion result or an empty queue ends the share with the
                        // loading view hidden.
                        if (CollectionUtils.isEmpty(downloads)) {
                            hideLoading();
                            return;
                        }
                        if (CollectionUtils.isEmpty(selectedVoices)) {
                            hideLoading();
                            return;
                        }
                        // Each queued row gets the converted url matched to its original url. Rows
                        // with no match are later skipped by convertAndDownload, which sends
                        // message 2.
                        for (VoiceMsgDetail rec : selectedVoices) {
                            rec.setVoiceConvertUrl(AppCommonUtils.findConvertUrl(rec.getUrl(), downloads));
                        }

                        shareNextVoice();
                    } else {
                        hideLoading();
                        AppCommonUtils.showErrorToast(response);
                    }
                } catch (Exception ex) {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<VoiceDownLoad>>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Single-item form of the url conversion. A row without a url sends nothing.
     */
    private void downloadSingleVoice(VoiceMsgDetail detail) {
        if (detail == null) {
            return;
        }

        String downloadUrl = detail.getUrl();
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }

        List<String> voices = new ArrayList<>();
        voices.add(downloadUrl);

        VoiceDownLoad voiceDownLoad = new VoiceDownLoad();
        voiceDownLoad.setVoices(voices);

        showLoading();
        Call<UResponse<List<VoiceDownLoad>>> call = AddressResolver.getApiService().convertVoiceUrls(voiceDownLoad);
        call.enqueue(new Callback<UResponse<List<VoiceDownLoad>>>() {
            @Override
            public void onResponse(Call<UResponse<List<VoiceDownLoad>>> call, Response<UResponse<List<VoiceDownLoad>>> response) {
                try {
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        List<VoiceDownLoad> downloads = response.body().data;
                        if (CollectionUtils.isEmpty(downloads)) {
                            hideLoading();
                            return;
                        }
                        // The match uses selectedDetail at response time. A missing converted url
                        // ends the share here with the loading view hidden.
                        String convertUrl = AppCommonUtils.findConvertUrl(selectedDetail.getUrl(), downloads);
                        if (StringUtils.isEmpty(convertUrl)) {
                            hideLoading();
                            return;
                        }
                        selectedDetail.setVoiceConvertUrl(convertUrl);
                        convertAndDownload(selectedDetail);
                    } else {
                        hideLoading();
                        AppCommonUtils.showErrorToast(response);
                    }
                } catch (Exception ex) {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<VoiceDownLoad>>> call, Throwable t) {
                hideLoading();
            }
        });
    }
}
