/*
 * Shows a paged list of voice download tasks for one car id, and lets the user add, delete,
 * download and share those tasks. loadTasks either replaces the adapter's data on a refresh or
 * appends the page after the last item's id on load-more, and a newly added task is inserted at
 * the top. Whenever any item has status "1", a handler message schedules pollTaskStatus five
 * seconds later. That poll copies changed statuses and URLs into the matching items and schedules
 * itself again while any item still has status "1". Tapping an item's more icon stores the item in
 * selectedTask, which the pop-up menu, delete, download and share paths all read, and onDestroy
 * drops any pending polls.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.voice.VoiceDownLoad;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.dialogfragment.ShareDialogFragment;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.pop.CustomPopWindow;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.share.QQShareHelper;
import com.valrevan.immediateposition.ui.widget.share.WeChatShareHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for its own views and pop-up rows, and as the callback for the
 * add-task dialog, item child clicks, the share dialog and the download dialog, so each of their
 * results comes back to this activity.
 */
public class VoiceTaskListActivity extends MySwipBaseBackActivity implements View.OnClickListener, VoiceTaskDialog.OnTaskConfirmListener, OnItemChildClickListener, ShareDialogFragment.OnShareListener, VoiceDownloadDialog.DownloadListener {

    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Required: init finishes the activity when it is empty, and it is sent with every list, poll
     * and add request.
     */
    private String carId;
    /**
     * Read from the intent, shown in the title bar, and copied into the selected task as its
     * machine name before the download dialog opens.
     */
    private String title;
    private VoiceTaskAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * True makes the next loadTasks replace the list starting from the first page, and false makes
     * it append after the last loaded id. It starts true so that the first load from init acts as
     * a refresh.
     */
    private boolean isRefreshing = true;
    /**
     * The item whose more icon was tapped last. The pop-up menu, the edit, share and delete
     * handlers and the share-target callback all act on it.
     */
    private VoiceDownLoad selectedTask;
    /**
     * Built on the first showPopWindow call and reused afterwards, and the three row layouts below
     * are set at the same time.
     */
    private CustomPopWindow popWindow;
    private LinearLayout editLayout, shareLayout, moreLayout;

    // Each message schedules a status poll 5 seconds later
    private final Handler pollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // The message carries nothing, and each message received posts one poll 5000 ms later.
            // Returning false lets the Handler's own handleMessage run as well, which on a plain
            // Handler does nothing.
            pollHandler.postDelayed(() -> pollTask(), 5000);
            return false;
        }

        // Forwards to the activity's pollTaskStatus.
        private void pollTask() {
            pollTaskStatus();
        }
    });

    @SuppressLint("InflateParams")
    private void addHeaderViewIfEmpty() {
        // The header is added only once, so repeated loads do not stack headers. Because of it,
        // adapter positions are offset from data indexes by getHeaderLayoutCount, which the notify
        // calls below add back.
        if (adapter.getHeaderLayoutCount() == 0) {
            View header = LayoutInflater.from(this).inflate(R.layout.header_voice_task, null);
            adapter.addHeaderView(header);
        }
    }

    private void dismissPopWindow() {
        if (popWindow != null) {
            popWindow.dissmiss();
        }
    }

    /**
     * Sends a delete request for the selected task's id and removes that item from the list once
     * the reply is ok. When no task is selected, it returns before showing the loading indicator.
     */
    private void deleteSelectedTask() {
        if (selectedTask == null) {
            return;
        }
        showLoading();
        AddressResolver.getApiService().voiceDeleteTask(selectedTask.getId()).enqueue(new Callback<UResponse<VoiceDownLoad>>() {
            @Override
            public void onResponse(Call<UResponse<VoiceDownLoad>> call, Response<UResponse<VoiceDownLoad>> response) {
                try {
                    // Hiding the loading indicator comes first, so it is hidden on every path out
                    // of this callback, including the early returns and the catch.
                    hideLoading();
                    UResponse<VoiceDownLoad> body = response.body();
                    if (body == null || !body.isOk()) {
                        return;
                    }
                    if (adapter == null) {
                        return;
                    }
                    List<VoiceDownLoad> data = adapter.getData();
                    if (CollectionUtils.isEmpty(data)) {
                        return;
                    }
                    if (selectedTask == null) {
                        return;
                    }
                    // Converts the data index into an adapter position, so with one header a task
                    // at data index 2 is at position 3.
                    int index = adapter.getHeaderLayoutCount() + data.indexOf(selectedTask);
                    adapter.notifyItemRemoved(index);
                    data.remove(selectedTask);
                    // When the last task is removed, the empty view replaces the list.
                    if (CollectionUtils.isEmpty(adapter.getData())) {
                        showEmptyView();
                    }
                } catch (Exception e) {
                    // Any exception thrown while updating the list is printed and not rethrown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UResponse<VoiceDownLoad>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Supplies the load-more cursor, which is the id of the last loaded item. It returns null when
     * there is no adapter, the list is empty or the last item is null, which is the same value a
     * refresh sends.
     */
    private String getLastTaskId() {
        if (adapter == null) {
            return null;
        }
        List<VoiceDownLoad> data = adapter.getData();
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        VoiceDownLoad last = data.get(data.size() - 1);
        if (last != null) {
            return last.getId();
        }
        return null;
    }

    /**
     * Linear search that returns the first task whose id equals taskId. The result is null for an
     * empty id, an empty list or no match.
     */
    private VoiceDownLoad findTaskById(String taskId, List<VoiceDownLoad> tasks) {
        VoiceDownLoad result = null;
        if (!StringUtils.isEmpty(taskId) && !CollectionUtils.isEmpty(tasks)) {
            for (VoiceDownLoad task : tasks) {
                if (taskId.equals(task.getId())) {
                    result = task;
                    break;
                }
            }
        }
        return result;
    }

    private void onRefreshTasks(RefreshLayout layout) {
        isRefreshing = true;
        loadTasks();
        // The header closes after 500 ms whether or not the asynchronous loadTasks request has
        // returned.
        refreshLayout.finishRefresh(500);
    }

    /**
     * Clears isRefreshing before loading, so loadTasks appends the next page after the last loaded
     * id, and the footer closes after 500 ms.
     */
    private void onLoadMoreTasks(RefreshLayout layout) {
        isRefreshing = false;
        loadTasks();
        refreshLayout.finishLoadMore(500);
    }

    /**
     * The text passed by the confirm pop-up is not used; confirming only starts the delete.
     */
    private void onDeleteConfirmed(String text) {
        deleteSelectedTask();
    }

    private void loadTasks() {
        // A refresh sends a null cursor, and load-more sends the last loaded id, so a list holding
        // ids A, B, C asks for the page after C.
        String lastTaskId = isRefreshing ? null : getLastTaskId();
        AddressResolver.getApiService().getVoiceTaskList(carId, lastTaskId).enqueue(new Callback<UResponse<List<VoiceDownLoad>>>() {
            @Override
            public void onResponse(Call<UResponse<List<VoiceDownLoad>>> call, Response<UResponse<List<VoiceDownLoad>>> response) {
                UResponse<List<VoiceDownLoad>> body = response.body();
                if (body != null && body.isOk()) {
                    List<VoiceDownLoad> data = body.getData();
                    if (CollectionUtils.isEmpty(data)) {
                        // An empty page on refresh means there are no tasks, so the list is
                        // emptied and the empty view is shown. An empty page on load-more only
                        // means the end was reached, so the list is kept.
                        if (isRefreshing) {
                            adapter.setNewInstance(data);
                            showEmptyView();
                        }
                        return;
                    }
                    // The header is added and the list made visible before the data is set, so the
                    // first non-empty page is not left behind the empty view.
                    addHeaderViewIfEmpty();
                    showList();
                    if (isRefreshing) {
                        adapter.setNewInstance(data);
                    } else {
                        adapter.addData(data);
                    }
                    // Starts the polling chain when any loaded item has status "1".
                    if (hasRunningTask()) {
                        pollHandler.sendEmptyMessage(1);
                    }
                } else if (body != null) {
                    // A reply that is not ok shows the server's message, while a null body or a
                    // network failure shows nothing.
                    showToast(body.message);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<VoiceDownLoad>>> call, Throwable t) {

            }
        });
    }

    /**
     * Always fetches the first page with a null cursor, so only tasks that appear in that page can
     * be updated, and every other task keeps its status.
     */
    private void pollTaskStatus() {
        AddressResolver.getApiService().getVoiceTaskList(carId, null).enqueue(new Callback<UResponse<List<VoiceDownLoad>>>() {
            @Override
            public void onResponse(Call<UResponse<List<VoiceDownLoad>>> call, Response<UResponse<List<VoiceDownLoad>>> response) {
                UResponse<List<VoiceDownLoad>> body = response.body();
                if (body != null && body.isOk()) {
                    List<VoiceDownLoad> data = body.getData();
                    updateTaskStatus(data);
                    // The chain continues only while some item still has status "1". A failed
                    // request or a reply that is not ok schedules nothing, which ends the chain.
                    if (hasRunningTask()) {
                        pollHandler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<VoiceDownLoad>>> call, Throwable t) {

            }
        });
    }

    /**
     * Returns true as soon as one item has status "1", the status the adapter shows with the
     * downloading text. It returns false when there is no adapter or the list is empty.
     */
    private boolean hasRunningTask() {
        if (adapter == null) {
            return false;
        }
        List<VoiceDownLoad> data = adapter.getData();
        if (CollectionUtils.isEmpty(data)) {
            return false;
        }
        boolean running = false;
        for (VoiceDownLoad task : data) {
            if ("1".equals(task.getTaskStatus())) {
                running = true;
                break;
            }
        }
        return running;
    }

    /**
     * Puts the two extras that init reads, and a car id that is empty or missing makes the new
     * activity finish at once.
     */
    public static void start(Context context, String title, String carId) {
        Intent intent = new Intent(context, VoiceTaskListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("carId", carId);
        context.startActivity(intent);
    }

    private void shareFile(File file) {
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI without holding storage
        // access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("audio/mp3");
        // From API 23 the file is passed as a FileProvider content URI with the authority AppUtils.getAppPackageName()
        // + ".fileProvider". getUriForFile throws if the file is outside the provider's configured
        // paths. Older versions pass a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileProvider", new File(file.getAbsolutePath())));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        startActivity(Intent.createChooser(intent, "Share"));
    }

    private void showExportDialog() {
        // showNow attaches the dialog right away with the share time hidden. The chosen target
        // comes back through onClick(String, int).
        ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.setListener(this);
        dialog.setShowShareTime(false);
        dialog.showNow(getSupportFragmentManager(), null);
    }

    private void showList() {
        // Each of these helpers shows exactly one of the list and the empty view.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @SuppressLint("InflateParams")
    private void showPopWindow(View view) {
        // Does nothing without a selected task or an anchor view.
        if (selectedTask == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if (popWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_share_export, null);
            editLayout = contentView.findViewById(R.id.ll_edit);
            shareLayout = contentView.findViewById(R.id.ll_share);
            moreLayout = contentView.findViewById(R.id.ll_more);
            editLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            moreLayout.setOnClickListener(this);
            // When menu text is off, only the text labels are hidden, and the rows stay clickable.
            if (!EnvUtils.isShowMenuText()) {
                contentView.findViewById(R.id.tv_edit).setVisibility(View.GONE);
                contentView.findViewById(R.id.tv_share).setVisibility(View.GONE);
                contentView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            }
            popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .create();
        }
        // Status "2", shown with the valid-period text, displays the edit, share and delete rows.
        // Any other status displays only the delete row, with a different background and a smaller
        // horizontal offset.
        String curPopType = selectedTask.getTaskStatus();
        if ("2".equals(curPopType)) {
            editLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            moreLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_share_export_recycler_only, null));
            popWindow.showAsDropDown(view, -SizeUtils.dp2px(156), -SizeUtils.dp2px(108));
        } else {
            editLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            moreLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.corner_share_export_top, null));
            popWindow.showAsDropDown(view, -SizeUtils.dp2px(22), -SizeUtils.dp2px(108));
        }
    }

    /**
     * Merges a freshly fetched page into the loaded items in place, changing only the items that
     * are still running. It does nothing if the fetched page is empty, if no loaded item has
     * status "1", or if there is no adapter or data.
     */
    private void updateTaskStatus(List<VoiceDownLoad> tasks) {
        if (CollectionUtils.isEmpty(tasks)) {
            return;
        }
        if (!hasRunningTask()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<VoiceDownLoad> data = adapter.getData();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        for (VoiceDownLoad task : data) {
            String taskStatus = task.getTaskStatus();
            // Only items currently at "1" are checked, so finished or failed items are never
            // revisited.
            if (!"1".equals(taskStatus)) {
                continue;
            }
            VoiceDownLoad newTask = findTaskById(task.getId(), tasks);
            if (newTask != null) {
                String newTaskStatus = newTask.getTaskStatus();
                // When a local "1" item comes back as "2", its status and URL are copied over and
                // its row is redrawn at the data index plus the header count.
                if (!taskStatus.equals(newTaskStatus)) {
                    task.setTaskStatus(newTaskStatus);
                    task.setUrl(newTask.getUrl());
                    adapter.notifyItemChanged(data.indexOf(task) + adapter.getHeaderLayoutCount());
                }
            }
        }
    }

    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra("title");
        carId = intent.getStringExtra("carId");
        if (StringUtils.isNotEmpty(title)) {
            titleView.setTitle(title);
        }
        // Returning here means no adapter is set up and no request is sent without a car id.
        if (StringUtils.isEmpty(carId)) {
            finish();
            return;
        }

        // The adapter starts with no data and is filled by the first loadTasks.
        adapter = new VoiceTaskAdapter(null);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 10));
        recyclerView.setAdapter(adapter);
        loadTasks();
    }

    /**
     * Must run before init, which uses titleView, recyclerView and the refresh layout found here.
     */
    private void initView() {
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        findViewById(R.id.tv_add_download).setOnClickListener(this);
        ClassicsHeader header = new ClassicsHeader(this);
        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(this::onRefreshTasks);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreTasks);
    }

    @Override
    public void onDownloaded(File file) {
        shareFile(file);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_add_download == id) {
            VoiceTaskDialog dialog = new VoiceTaskDialog(this);
            dialog.setFragmentManager(getSupportFragmentManager());
            dialog.setListener(this);
            dialog.show();
        } else if (R.id.ll_edit == id) {
            dismissPopWindow();
            // The edit row opens the download dialog only when the task has a URL; without one, it
            // only records the click.
            if (StringUtils.isEmpty(selectedTask.getUrl())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            selectedTask.setMachineName(title);
            VoiceDownloadDialog dialog = new VoiceDownloadDialog(this, selectedTask);
            dialog.showNow(getSupportFragmentManager(), null);
        } else if (R.id.ll_share == id) {
            dismissPopWindow();
            if (StringUtils.isEmpty(selectedTask.getUrl())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showExportDialog();
        } else if (R.id.ll_more == id) {
            // The delete row asks for confirmation first, and confirming runs onDeleteConfirmed
            // and then deleteSelectedTask.
            dismissPopWindow();
            GeneralQueryInfoPop pop = new GeneralQueryInfoPop(this);
            pop.setConfirmTextColor(ColorUtils.getColor(R.color.c_fe3d56));
            pop.setListener(this::onDeleteConfirmed);
            pop.showPop(getString(R.string.delete_title), getString(R.string.confirm_delete));
        }
        // Records the click for analytics; each early return above makes the same call itself
        // first.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the layout must be set before initView looks up the views, and init
        // needs those views before it loads data.
        setupStatusBar();
        setContentView(R.layout.activity_voice_task_list);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both pending messages and delayed poll runnables, so no new poll starts after the
        // activity is gone.
        pollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter baseAdapter, @NonNull View view, int position) {
        // Stores the tapped item before the pop-up is built, because showPopWindow and every later
        // action read selectedTask.
        selectedTask = adapter.getItem(position);
        showPopWindow(view);
    }

    @Override
    public void onTaskConfirm(VoiceDownLoad task) {
        showLoading();
        task.setCarId(carId);
        AddressResolver.getApiService().voiceAddTask(task).enqueue(new Callback<UResponse<VoiceDownLoad>>() {
            @Override
            public void onResponse(Call<UResponse<VoiceDownLoad>> call, Response<UResponse<VoiceDownLoad>> response) {
                hideLoading();
                try {
                    UResponse<VoiceDownLoad> body = response.body();
                    if (body != null && body.isOk()) {
                        VoiceDownLoad data = body.getData();
                        if (data == null) {
                            return;
                        }
                        List<VoiceDownLoad> tasks = adapter.getData();
                        // The first task added to an empty list also needs the header and the
                        // visible list.
                        if (CollectionUtils.isEmpty(tasks)) {
                            addHeaderViewIfEmpty();
                            showList();
                        }
                        // Data index 0 is adapter position getHeaderLayoutCount(), which is 1 once
                        // the header exists.
                        tasks.add(0, data);
                        adapter.notifyItemInserted(adapter.getHeaderLayoutCount());
                        // Starts polling if the new task or any other item has status "1".
                        if (hasRunningTask()) {
                            pollHandler.sendEmptyMessage(1);
                        }
                    } else if (body != null) {
                        showToast(body.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UResponse<VoiceDownLoad>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(String identifier, int index) {
        if (selectedTask == null) {
            return;
        }
        String url = selectedTask.getUrl();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        switch (identifier) {
            case "qq":
                QQShareHelper qqShareHelper = new QQShareHelper(this);
                // Both webpage shares use the task name as the title and the remaining days in the
                // description text.
                qqShareHelper.shareWebpageToQQ(selectedTask.getTaskName(), url, getString(R.string.share_voice_download, selectedTask.getRemainingDays()));
                break;
            case "weixin":
                WeChatShareHelper weChatShareHelper = new WeChatShareHelper(this);
                weChatShareHelper.shareWebpage(url, selectedTask.getTaskName(), getString(R.string.share_voice_download, selectedTask.getRemainingDays()), 0);
                break;
            case "copyLy2":
                TextHelper.copyToClipboard(this, url);
                break;
            case "whatsapp":
                // The intent is tied to one package, so when that app is missing startActivity
                // throws ActivityNotFoundException, which is caught and shows the no_app toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("com.whatsapp");
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, selectedTask.getTaskName() + " " + url);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.no_app);
                    e.printStackTrace();
                }
                break;
            case "lineLy2":
                try {
                    // The catch covers both the encoding exception and the case where no app
                    // handles the URI.
                    Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(getString(R.string.share_voice_download, selectedTask.getRemainingDays()) + " " + url, "UTF-8"));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.no_app);
                    e.printStackTrace();
                }
                break;
            // An identifier that matches no case does nothing.
            default:
                break;
        }
    }

    /**
     * Renders one row per task and registers the iv_more icon as a child click, which is delivered
     * to onItemChildClick.
     */
    static class VoiceTaskAdapter extends BaseQuickAdapter<VoiceDownLoad, BaseViewHolder> {

        public VoiceTaskAdapter(@Nullable List<VoiceDownLoad> data) {
            super(R.layout.item_voice_task, data);
            addChildClickViewIds(R.id.iv_more);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, VoiceDownLoad voiceDownLoad) {
            holder.setText(R.id.tv_name, voiceDownLoad.getTaskName());
            // The time range is shown as start~end, joined with a tilde.
            holder.setText(R.id.tv_time, voiceDownLoad.getVoiceStartTime() + "~" + voiceDownLoad.getVoiceEndTime());
            String taskStatus = voiceDownLoad.getTaskStatus();
            // Maps status "1", "2" and "3" to the downloading, valid-period and failed texts, and
            // any other status sets no status text.
            if ("1".equals(taskStatus)) {
                holder.setText(R.id.tv_status, com.blankj.utilcode.util.StringUtils.getString(R.string.voice_downloading));
            } else if ("2".equals(taskStatus)) {
                holder.setText(R.id.tv_status, com.blankj.utilcode.util.StringUtils.getString(R.string.voice_download_valid_period, voiceDownLoad.getRemainingDays()));
            } else if ("3".equals(taskStatus)) {
                holder.setText(R.id.tv_status, com.blankj.utilcode.util.StringUtils.getString(R.string.voice_download_fail));
            }
        }
    }

}
