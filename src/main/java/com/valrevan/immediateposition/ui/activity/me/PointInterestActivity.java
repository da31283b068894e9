/*
 * Shows the user's point-of-interest groups in an expandable list and lets the user search, open,
 * delete and add places. Each onResume fetches the groups for the current map type code.
 * handleGroupsResponse stores them in the shared PointInterestGroup.instance().groupList cache and
 * the adapter. It uses the groups snapshot taken just before the request to keep each group's
 * expanded flag (isArrow) across reloads. Search results replace only the adapter data, while
 * deletions edit the adapter's place arrays in place. The map type value picks which create or
 * edit route is opened.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.databinding.ActivityPointInstestBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.me.pointinterest.PointInterestGroupAdapter;
import com.valrevan.immediateposition.ui.widget.pop.DeletePoiPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered under the route name "PointInterestActivity", so other screens open it through
 * Router.build with this exact string.
 */
@Route("PointInterestActivity")
public class PointInterestActivity extends BaseVMActivity<ActivityPointInstestBinding> {
    /**
     * Set in onDeletePlaceRequest from the adapter entry at the long-pressed indices and sent as
     * the id to both delete endpoints, while the placeId argument decides which local entry is
     * removed.
     */
    private String selectedPlaceId;

    private PointInterestGroupAdapter adapter;
    /**
     * Copy of the previously shown groups, refilled from the cache before each fetch, so
     * handleGroupsResponse can match old groups by placeGroupId and copy their isArrow flag onto
     * the new objects.
     */
    public List<PointInterestGroup> groups = new ArrayList<>();

    /**
     * initData creates the adapter here, and handleGroupsResponse and the search callbacks call
     * it, so it must exist before the first network response arrives.
     */
    @Override
    protected void initView() {
        initTitle();
        initData();
        initSearchFocusListener();
        initListener();
    }

    /**
     * Nothing to prepare here, because group data is fetched in onResume.
     */
    @Override
    protected void init() {

    }

    /**
     * No observers are registered, because results arrive through Retrofit callbacks in this
     * class.
     */
    @Override
    protected void initObservers() {

    }


    private void initData() {
        adapter = new PointInterestGroupAdapter(this);
        binding.pointExpandable.setGroupIndicator(null);// 设置去箭头
        binding.pointExpandable.setAdapter(adapter);
        // onGroupClick returns false, so the list still performs its own expand or collapse after
        // the flag is toggled.
        binding.pointExpandable.setOnGroupClickListener(this::onGroupClick);
        // A long press on a place starts deletion with a confirmation popup, and a normal click
        // opens the place for editing.
        adapter.setOnPlaceLongClickListener(this::onDeletePlaceRequest);
        adapter.setOnPlaceClickListener(this::onEditPlace);
    }

    private void initListener() {
        binding.etSearch.setOnEditorActionListener(this::onSearchAction);
        binding.titleView.ivStart.setOnClickListener(this::onAddPlaceClick);
        binding.titleView.ivEnd.setOnClickListener(this::onManageGroupsClick);
    }

    private void initSearchFocusListener() {
        binding.etSearch.setOnFocusChangeListener(this::onSearchFocusChanged);
    }

    /**
     * Gaining focus shows the clear-search icon, and losing focus hides it and dismisses the soft
     * keyboard for the field's window.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            showCloseSearch();
        } else {
            hideCloseSearch();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showCloseSearch() {
        binding.ivCloseSearch.setVisibility(View.VISIBLE);
        binding.ivCloseSearch.setOnClickListener(this::onCloseSearchClick);
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's layout space, so the search box does not shift,
     * and the click listener is swapped for a no-op.
     */
    private void hideCloseSearch() {
        binding.ivCloseSearch.setVisibility(View.INVISIBLE);
        binding.ivCloseSearch.setOnClickListener(v -> {
        });
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Clearing focus fires onSearchFocusChanged, which hides this icon and the keyboard, and then
     * the full unfiltered list is fetched again in place of any search results.
     */
    private void onCloseSearchClick(View view) {
        binding.etSearch.setText("");
        binding.etSearch.clearFocus();
        loadPointInterestGroups();
    }

    private void initTitle() {
        binding.titleView.tvTitle.setText(R.string.point_interest);
        binding.titleView.flStart.setOnClickListener(this::onBackClick);
    }

    /**
     * A map type of 1 opens the "CreatePointInterestBaiDuActivity" route, 4 opens
     * "CreateMapPoiActivity", and any other value opens the Google route, each with
     * openDetailPlace 1, whereas onEditPlace sends 2 along with the place data.
     */
    private void onAddPlaceClick(View view) {
        if (MapTypeUtils.getMapType() == 1) {
            Router.build("CreatePointInterestBaiDuActivity").with("openDetailPlace", 1).go(this);
        } else if(MapTypeUtils.getMapType() == 4){
            Router.build("CreateMapPoiActivity").with("openDetailPlace", 1).go(this);
        }else {
            Router.build("CreatePointInterestGoogleActivity").with("openDetailPlace", 1).go(this);
        }

    }

    private void onManageGroupsClick(View view) {
        Router.build("PoiInterestGroupManagementActivity").go(this);
    }

    /**
     * Only groups that have places toggle isArrow, so an empty group keeps its flag. setGroups is
     * called with the adapter's own list to refresh the rows.
     */
    private boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (adapter.getGroups().get(groupPosition).places.length > 0) {
            adapter.getGroups().get(groupPosition).isArrow = !adapter.getGroups().get(groupPosition).isArrow;
            adapter.setGroups(adapter.getGroups());
        }
        return false;
    }

    private void loadPointInterestGroups() {
        // The snapshot is taken from the cache before the request, so it holds the flags the user
        // last saw when the response is merged.
        groups.clear();
        groups.addAll(PointInterestGroup.instance().groupList);
        // On failure only a log entry is written, so the list and the empty-state view stay as
        // they were.
        AddressResolver.getApiService().getPlaceGroupByObject(MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            @Override
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                handleGroupsResponse(response);
            }

            @Override
            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {
                LogUtils.e(t.getMessage());
            }
        });
    }

    /**
     * On success the fetched list replaces both the shared cache and the adapter data. Each new
     * group then takes isArrow from the old group with the same placeGroupId. The group whose id
     * is "0" (the last one if several) is forced open, or index 0 is forced open when none
     * matches. Example: new [A id 5, B id 0] with old A expanded gives A expanded (copied) and B
     * expanded (forced).
     */
    private void handleGroupsResponse(Response<UResponse<List<PointInterestGroup>>> response) {
        if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
            PointInterestGroup.instance().groupList = response.body().getData();
            adapter.setGroups(response.body().getData());

            int userIndex = 0;
            for (int i = 0; i < PointInterestGroup.instance().groupList.size(); i++) {
                PointInterestGroup group = PointInterestGroup.instance().groupList.get(i);
                if (group.placeGroupId.equals("0")) {
                    userIndex = i;
                }
                for (int j = 0; j < groups.size(); j++) {
                    PointInterestGroup oldGroup = groups.get(j);
                    if (group.placeGroupId.equals(oldGroup.placeGroupId)) {
                        group.isArrow = oldGroup.isArrow;
                    }
                }
            }
            // This guard avoids get(0) on an empty list, since userIndex stays 0 when no group
            // matched.
            if (!PointInterestGroup.instance().groupList.isEmpty()) {
                PointInterestGroup.instance().groupList.get(userIndex).isArrow = true;
            }

            // The snapshot now holds the merged list, so the next reload compares against these
            // flags.
            groups.clear();
            groups.addAll(PointInterestGroup.instance().groupList);

            // The list view keeps its own expansion state, so each index is explicitly expanded or
            // collapsed to match isArrow.
            for (int i = 0; i < PointInterestGroup.instance().groupList.size(); i++) {
                if (PointInterestGroup.instance().groupList.get(i).isArrow) {
                    binding.pointExpandable.expandGroup(i);
                } else {
                    binding.pointExpandable.collapseGroup(i);
                }
            }
        } else {
            // On failure or null data the cache, adapter and snapshot are left unchanged, but the
            // empty-state check below still runs against whatever the adapter holds.
            AppCommonUtils.showErrorToast(response);
        }
        // This runs on both paths and swaps the list for the no-data layout whenever the adapter
        // has no groups.
        if (CollectionUtils.isNotEmpty(adapter.getGroups())) {
            binding.pointExpandable.setVisibility(View.VISIBLE);
            binding.layoutNoData.rlNoData.setVisibility(View.GONE);
        } else {
            binding.pointExpandable.setVisibility(View.GONE);
            binding.layoutNoData.rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Either the IME send action or a hardware Enter key-down triggers the search. The event is
     * null-checked because soft keyboard actions can pass none. An empty query reloads the full
     * list, and returning true consumes the action.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String query = v.getText().toString();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (TextUtils.isEmpty(query)) {
                loadPointInterestGroups();
            } else {
                searchPlaces(query);
            }
            return true;
        }
        return false;
    }

    /**
     * Enterprise car users search through the query endpoint, with a map of name, map type code,
     * object type and target object id. Everyone else uses placeGroup with the name and map type
     * code. Results never touch the cache or the groups snapshot, so the next reload restores the
     * flags saved before the search.
     */
    private void searchPlaces(String query) {
        if (AppCommonUtils.isEnterpriseCarUser()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", query);
            map.put("mapType", MapTypeUtils.getMapTypeCode());
            map.put("objectType", AddressResolver.getCurrentObjectType());
            map.put("targetObjectId", AddressResolver.getCurrentObjectId());
            AddressResolver.getApiService().query(map).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
                @Override
                public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                    // Null or empty results leave the previous list on screen. Otherwise groups
                    // with places are flagged and expanded, and the rest are collapsed.
                    if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                        adapter.setGroups(response.body().getData());
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            if (response.body().getData().get(i).places.length > 0) {
                                response.body().getData().get(i).isArrow = true;
                                binding.pointExpandable.expandGroup(i);
                            } else {
                                binding.pointExpandable.collapseGroup(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {

                }
            });
        } else {
            // Failures on this path are silent, like the enterprise branch, so the previous list
            // remains visible.
            AddressResolver.getApiService().placeGroup(query, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
                @Override
                public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                    if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                        adapter.setGroups(response.body().getData());
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            if (response.body().getData().get(i).places.length > 0) {
                                response.body().getData().get(i).isArrow = true;
                                binding.pointExpandable.expandGroup(i);
                            } else {
                                binding.pointExpandable.collapseGroup(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Uses the same map type routing as onAddPlaceClick but passes the group id, the place,
     * edit_poi true and openDetailPlace 2 so the target screen opens in edit mode.
     */
    private void onEditPlace(String groupId, PointPlaces place) {
        if (MapTypeUtils.getMapType() == 1) {
            Router.build("CreatePointInterestBaiDuActivity")
                    .with("placeGroupId", groupId)
                    .with("pointPlace", place)
                    .with("edit_poi", true)
                    .with("openDetailPlace", 2)
                    .go(PointInterestActivity.this);
        } else if(MapTypeUtils.getMapType() == 4){
            Router.build("CreateMapPoiActivity")
                    .with("placeGroupId", groupId)
                    .with("pointPlace", place)
                    .with("edit_poi", true)
                    .with("openDetailPlace", 2)
                    .go(PointInterestActivity.this);
        }else {
            Router.build("CreatePointInterestGoogleActivity")
                    .with("placeGroupId", groupId)
                    .with("pointPlace", place)
                    .with("edit_poi", true)
                    .with("openDetailPlace", 2)
                    .go(PointInterestActivity.this);
        }
    }

    /**
     * The id is read from the adapter at the given indices. The popup is anchored to the bottom of
     * the window, and the delete request is sent only when its confirm callback runs.
     */
    private void onDeletePlaceRequest(int groupIndex, int placeIndex, String placeId) {
        selectedPlaceId = adapter.getGroups().get(groupIndex).places[placeIndex].placeId;
        DeletePoiPop pop = new DeletePoiPop(this);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.onDeletePoi(() -> deletePlaceConfirmed(groupIndex, placeIndex, placeId));
    }

    private void deletePlaceConfirmed(int groupIndex, int placeIndex, String placeId) {
        deletePlace(groupIndex, placeIndex, placeId);
    }

    /**
     * Protects the response handlers when the adapter list changed while the delete was in flight,
     * for example after a reload or a search. A group index past the end, or a place id no longer
     * in that group, returns false, and the local removal is then skipped.
     */
    private boolean hasPlace(int groupIndex, String placeId) {
        if (groupIndex >= adapter.getGroups().size()) {
            return false;
        }
        for (PointPlaces place : adapter.getGroups().get(groupIndex).places) {
            if (placeId.equals(place.placeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On success the group's places array is rebuilt without the entries whose placeId matches,
     * and setGroups refreshes the list. Example: [p1, p2, p3] with p2 removed gives a new array of
     * length 2, [p1, p3]. hasPlace guarantees at least one match, so the length-minus-one array is
     * never negative in size.
     */
    private void deletePlace(int groupIndex, int placeIndex, String placeId) {
        if (AppCommonUtils.isEnterpriseCarUser()) {
            AddressResolver.getApiService().deleteFleetPlace(selectedPlaceId).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (!hasPlace(groupIndex, placeId)) {
                            return;
                        }
                        PointPlaces[] places = new PointPlaces[adapter.getGroups().get(groupIndex).places.length - 1];
                        int index = 0;
                        for (int i = 0; i < adapter.getGroups().get(groupIndex).places.length; i++) {
                            if (!placeId.equals(adapter.getGroups().get(groupIndex).places[i].placeId)) {
                                places[index] = adapter.getGroups().get(groupIndex).places[i];
                                index++;
                            }
                        }
                        adapter.getGroups().get(groupIndex).places = places;
                        adapter.setGroups(adapter.getGroups());
                    } else {
                        // The enterprise branch reports errors with showResponseError, while the
                        // other branch uses showErrorToast.
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    showToast(t.getMessage());
                }
            });
        } else {
            // Same local removal as the enterprise branch, but through the deletePlace endpoint
            // and with a response whose data type is Object.
            AddressResolver.getApiService().deletePlace(selectedPlaceId).enqueue(new Callback<UResponse<Object>>() {
                @Override
                public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (!hasPlace(groupIndex, placeId)) {
                            return;
                        }
                        PointPlaces[] places = new PointPlaces[adapter.getGroups().get(groupIndex).places.length - 1];
                        int index = 0;
                        for (int i = 0; i < adapter.getGroups().get(groupIndex).places.length; i++) {
                            if (!placeId.equals(adapter.getGroups().get(groupIndex).places[i].placeId)) {
                                places[index] = adapter.getGroups().get(groupIndex).places[i];
                                index++;
                            }
                        }
                        adapter.getGroups().get(groupIndex).places = places;
                        adapter.setGroups(adapter.getGroups());
                    } else {
                        AppCommonUtils.showErrorToast(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                    showToast(t.getMessage());
                }
            });
        }
    }

    /**
     * Reloading on every resume picks up places and groups changed on the create, edit or group
     * management screens this activity opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPointInterestGroups();
    }
}
