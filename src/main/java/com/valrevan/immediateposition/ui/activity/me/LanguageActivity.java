/*
 * Lets the user pick the app language from a searchable list, then applies it by relaunching the
 * main screen. Typing in the search box is debounced, and each query goes through the view model.
 * Its result reaches onLanguageListResult and then setLanguages, which keeps an unfiltered copy
 * from empty queries and a copy for display. Tapping a row only changes selectedLanguage and the
 * confirm button. Confirming sends the choice to the server, and whatever it answers, restartApp
 * stores the language, unbinds push for the current user and relaunches the main screen in a
 * cleared task.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.LanguageListUtil;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorEngine;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.me.I18nLanguageBean;
import com.valrevan.immediateposition.data.entity.push.PushRequest;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.event.AppEvent;
import com.valrevan.immediateposition.databinding.ActivityLanguageBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.me.setting.LanguageAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route("language")
public class LanguageActivity extends BaseVMActivity<ActivityLanguageBinding> {

    /**
     * Created in initView, and init and the item-click handler both use it, so initView has to run
     * before them.
     */
    private LanguageAdapter adapter;
    /**
     * Last list loaded for an empty query; findLanguageByCode checks it first, so a selection can
     * still be confirmed after the visible list has been narrowed by a search.
     */
    private final List<I18nLanguageBean> allLanguages = new ArrayList<>();
    /**
     * Rows currently shown, taken from the latest result, whether filtered or not.
     */
    private final List<I18nLanguageBean> filteredLanguages = new ArrayList<>();
    /**
     * Main-thread handler that runs the debounced search; onDestroy empties it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Trimmed live text of the search box, updated on every keystroke.
     */
    private String searchText = "";
    /**
     * Trimmed query of the most recent search call; onLanguageListResult reads it to decide
     * whether a result also replaces allLanguages.
     */
    private String queryText = "";
    private Runnable searchRunnable;
    /**
     * Normalized language in effect when the screen opened; confirm is enabled only while
     * selectedLanguage differs from it.
     */
    private String originalLanguage = "";
    private String selectedLanguage = "";

    @Override
    protected void init() {
        // Normalized so that isSameLanguage comparisons and adapter highlighting work on the same
        // form of the code.
        originalLanguage = EnvUtils.normalizeLanguageCode(EnvUtils.getLanguage());
        selectedLanguage = originalLanguage;
        // Needs adapter to exist, so initView must already have run.
        adapter.setSelectedLang(originalLanguage);
        // An empty query loads the full list, which also fills allLanguages.
        search("");
    }

    @Override
    protected void initView() {
        adapter = new LanguageAdapter();
        binding.rvLanguage.setLayoutManager(new LinearLayoutManager(this));
        binding.rvLanguage.setAdapter(adapter);
        binding.noDataView.tvNoData.setText(R.string.nodata);

        binding.titleView.setRightText(R.string.confirm);
        binding.titleView.showRightText();
        binding.titleView.setRightTextColor(getResources().getColor(R.color.enableTextColor));
        // Starts disabled because the selection equals the original language; updateConfirmButton
        // enables it once they differ.
        binding.titleView.setRightEnabled(false);

        hideClearButton();

        initListener();
    }

    private void initListener() {
        // 确认按钮
        binding.titleView.setRightClickListener(this::onConfirmClick);

        // 搜索框焦点变化
        binding.etSearch.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChange(v, hasFocus));

        // 搜索框文本变化
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null becomes "" and surrounding spaces are dropped, so "  en " searches for "en"
                // and input of only spaces hides the clear button.
                searchText = s == null ? "" : s.toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    hideClearButton();
                } else {
                    showClearButton();
                }
                // Each change restarts the 300 ms timer instead of querying at once.
                scheduleSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 列表项点击
        adapter.setOnItemClickListener((adapter, view, position) -> onLanguageItemClick(adapter, view, position));
    }

    /**
     * Debounces typing: a pending search is cancelled and a new one posted 300 ms later, so typing
     * "e" then "n" within 300 ms sends a single request for "en".
     */
    private void scheduleSearch() {
        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
        searchRunnable = this::doSearch;
        handler.postDelayed(searchRunnable, 300);
    }

    private void doSearch() {
        // Reads searchText when the timer fires, not when it was scheduled, so the newest text is
        // used.
        search(searchText);
    }

    @Override
    protected void initObservers() {
        viewModel.i18nLanguages.observe(this, this::onLanguageListResult);
    }

    /**
     * Only an empty query shows the loading view; onLanguageListResult hides loading for every
     * result.
     */
    private void search(String text) {
        queryText = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(queryText)) {
            showLoading();
        }
        viewModel.loadI18nLanguages(queryText, EnvUtils.getLanguage());
    }

    /**
     * Handles every list result; on failure any server message is shown as a toast.
     */
    private void onLanguageListResult(Result<List<I18nLanguageBean>> result) {
        hideLoading();
        String query = queryText;
        if (result == null || !result.isOk() || result.data == null) {
            if (result != null && !TextUtils.isEmpty(result.message)) {
                ToastUtils.showShort(result.message);
            }
            // A failed empty query falls back to the default languages from EnvUtils so the list
            // is not blank, while a failed search shows an empty list and the no-data view.
            if (TextUtils.isEmpty(query)) {
                setLanguages(EnvUtils.getDefaultLanguages(this), "");
            } else {
                setLanguages(new ArrayList<>(), query);
            }
        } else {
            setLanguages(result.data, query);
        }
    }

    private void setLanguages(List<I18nLanguageBean> languages, String query) {
        // Normalized against the device locale language; both lists hold this normalized copy.
        List<I18nLanguageBean> normalized = LanguageListUtil.normalizeLanguages(languages, EnvUtils.getLocaleLanguage());
        // Only unfiltered results refresh allLanguages, so search results never overwrite the full
        // list.
        if (TextUtils.isEmpty(query)) {
            allLanguages.clear();
            allLanguages.addAll(normalized);
        }
        filteredLanguages.clear();
        filteredLanguages.addAll(normalized);
        refreshList();
        updateConfirmButton();
    }

    private void refreshList() {
        adapter.setCurrentLang(selectedLanguage);
        // The adapter gets its own copy, so a later clear of filteredLanguages does not change the
        // rows it holds.
        adapter.setList(new ArrayList<>(filteredLanguages));
        boolean showList = !filteredLanguages.isEmpty();
        // An empty list swaps the list for the no-data view.
        binding.rvLanguage.setVisibility(showList ? View.VISIBLE : View.GONE);
        binding.noDataView.rlNoData.setVisibility(showList ? View.GONE : View.VISIBLE);
        if (!showList && !TextUtils.isEmpty(searchText)) {
            binding.noDataView.tvNoData.setText(R.string.nodata);
        }
    }

    /**
     * Ignores rows with no code and taps on the language already selected; otherwise stores the
     * normalized code, redraws the highlight and updates confirm.
     */
    private void onLanguageItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        I18nLanguageBean item = this.adapter.getItem(position);
        if (item == null || TextUtils.isEmpty(item.getLang())) {
            return;
        }
        if (EnvUtils.isSameLanguage(selectedLanguage, item.getLang())) {
            return;
        }
        selectedLanguage = EnvUtils.normalizeLanguageCode(item.getLang());
        this.adapter.setCurrentLang(selectedLanguage);
        this.adapter.refreshList();
        updateConfirmButton();
    }

    private void onSearchFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the keyboard, and the clear button stays only while text remains.
        if (!hasFocus) {
            hideKeyboard(v);
            if (TextUtils.isEmpty(searchText)) {
                hideClearButton();
            }
        } else if (!TextUtils.isEmpty(searchText)) {
            showClearButton();
        }
    }

    /**
     * Does nothing unless the selection differs from the original and is found in allLanguages or
     * filteredLanguages.
     */
    private void onConfirmClick() {
        if (!isLanguageChanged()) {
            return;
        }
        I18nLanguageBean selected = findLanguageByCode(selectedLanguage);
        if (selected == null) {
            return;
        }
        changeLanguage(selected);
    }

    private void restartApp(int type) {
        // The type from EnvUtils.getLanguageType is stored under "language" before applyLanguage
        // runs.
        SharedPrefsHelper.putInt("language", type);
        EnvUtils.applyLanguage(this);
        EventBus.getDefault().post(new AppEvent(3));
        Intent intent = AppCommonUtils.getMainIntent(LanguageActivity.this);
        // For non-test users, engine and group listeners are cleared, the current user's entry
        // among the extra users gets its push unbound and token blanked (only the first match),
        // and the intent is marked loginType 1.
        if (!AddressResolver.isTestUser()) {
            CarMonitorEngine.getInstance().clearAllListeners();
            CarMonitorManager.getInstance().clearGroupListeners();
            ArrayList<User> users = UserExtraCache.getInstance().getExtraUsers();
            if (users == null) {
                users = new ArrayList<>();
            }
            for (int i = 0; i < users.size(); i++) {
                if (AddressResolver.getCurrentUser() != null
                        && users.get(i).userId == AddressResolver.getCurrentUser().userId) {
                    unregisterPush(users.get(i).token);
                    users.get(i).token = "";
                    break;
                }
            }
            intent.putExtra("loginType", 1);
        }
        PosApp.getInstance().loginPagePending = false;
        AddressResolver.registerPush();
        // NEW_TASK with CLEAR_TASK finishes the activities already in the task, so the main screen
        // starts again under the new language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Converts the code to the server form and sends it with the time zone offset in seconds.
     */
    private void changeLanguage(I18nLanguageBean language) {
        String lang = EnvUtils.toServerLanguage(language.getLang());

        AddressResolver.getApiService().setI18n(DateUtils.timezoneOffsetSeconds(), lang).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both callbacks restart the app, so the switch goes ahead even if the request
                // fails or returns an error status.
                int type = EnvUtils.getLanguageType(language.getLang());
                restartApp(type);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                int type = EnvUtils.getLanguageType(language.getLang());
                restartApp(type);
            }
        });

        // Tracking is sent right away, before the server answers.
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("language_type", language.getLang());
        eventParam.put("locale", language.getLocale());
        ClickTracker.instance.trackEventWithParams("profile_settings_changelanguage_tap", eventParam);
    }

    /**
     * A null or empty id skips unbinding. Domestic phone brands send clientId in a PushRequest;
     * others call unBind with AppCommonUtils.getPushToken() rather than clientId. Results are
     * ignored either way.
     */
    private void unregisterPush(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            // 推送解绑
            if (AppCommonUtils.isDomesticPhoneBrand()) {
                PushRequest request = new PushRequest();
                request.setClientId(clientId);
                AddressResolver.getApiService().unBoundBody(request).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        // 服务器解绑是否成功，无关紧要，不影响下面的操作继续
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    }
                });
            } else {
                AddressResolver.getApiService().unBind(AppCommonUtils.getPushToken()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // 服务器解绑是否成功，无关紧要，不影响下面的操作继续
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        }
    }

    /**
     * Enabled with the primary text color only while the language has changed, otherwise disabled
     * in the inactive color.
     */
    private void updateConfirmButton() {
        boolean changed = isLanguageChanged();
        int colorRes = changed ? R.color.textPrimary : R.color.enableTextColor;
        binding.titleView.setRightTextColor(getResources().getColor(colorRes));
        binding.titleView.setRightEnabled(changed);
    }

    private boolean isLanguageChanged() {
        return !EnvUtils.isSameLanguage(selectedLanguage, originalLanguage);
    }

    private I18nLanguageBean findLanguageByCode(String code) {
        I18nLanguageBean selected = findLanguage(allLanguages, code);
        if (selected != null) {
            return selected;
        }
        return findLanguage(filteredLanguages, code);
    }

    /**
     * Returns the first entry whose code isSameLanguage as code, or null.
     */
    private I18nLanguageBean findLanguage(List<I18nLanguageBean> list, String code) {
        for (I18nLanguageBean item : list) {
            if (EnvUtils.isSameLanguage(item.getLang(), code)) {
                return item;
            }
        }
        return null;
    }

    private void hideClearButton() {
        // INVISIBLE keeps the button's layout space, and its listener is removed so it cannot be
        // clicked while hidden.
        binding.ivCloseSearch.setVisibility(View.INVISIBLE);
        binding.ivCloseSearch.setOnClickListener(null);
    }

    private void showClearButton() {
        binding.ivCloseSearch.setVisibility(View.VISIBLE);
        binding.ivCloseSearch.setOnClickListener(this::onClearSearchClick);
    }

    @SensorsDataInstrumented
    private void onClearSearchClick(View v) {
        // Cancels any pending debounced search before clearing the text.
        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
        binding.etSearch.setText("");
        binding.etSearch.clearFocus();
        searchText = "";
        // Reloads the full list at once, with the loading view, instead of waiting for the timer.
        search("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so doSearch cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
