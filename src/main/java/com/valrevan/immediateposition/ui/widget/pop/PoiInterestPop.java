/*
 * A form popup for adding or editing a point of interest: a name, a remark, one of four icons and
 * a group picked from a collapsible list. The constructor looks up the views and then calls
 * initView, which preselects the first group from the shared PointInterestGroup list and the first
 * icon. Icon clicks keep exactly one image selected and record a matching iconType code. Confirm
 * passes name, remark, group id and iconType to the listener when the name is non-empty, and calls
 * onFail otherwise. setHistoryData refills the form from an existing place and a parent group id.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.ui.adapter.me.pointinterest.PointInterestGroupChooseAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PoiInterestPop extends BaseWindow implements View.OnClickListener {

    private EditText nameEt, markEt;

    private TextView cancelTv, determineTv;

    private ImageView point_interest1Iv, point_interest2Iv, point_interest3Iv, point_interest4Iv;

    private TextView group_chooseTv;

    private RecyclerView group_choose_recycle;

    private PointInterestGroupChooseAdapter pointInterestGroupChooseAdapter;

    /**
     * Points at the shared group list once any group exists; it starts as an empty list so it is
     * never null.
     */
    private List<PointInterestGroup> groupList = new ArrayList<>();

    /**
     * Group id sent on confirm. It starts as "0" and is replaced by the first group's id in
     * initView when groups exist, or by the id picked from the list.
     */
    private String placeGroupId = "0";

    /**
     * Text put back on the group label by reset: the first group's name, or the default-group
     * string when that group's id is "0"; it stays null when there are no groups.
     */
    private String defalutGroupName;

    private PoiInterestPopListener listener;

    /**
     * Starts at 2 to match the first icon, which starts out selected.
     */
    private int iconType = 2;

    public PoiInterestPop(FragmentActivity context) {
        super(context);
        this.context = context;
        setLayout(R.layout.pop_poi_interest);
        nameEt = mainView.findViewById(R.id.nameEt);
        markEt = mainView.findViewById(R.id.lineVersionRefresh);
        cancelTv = mainView.findViewById(R.id.cancelTv_2);
        determineTv = mainView.findViewById(R.id.determineTv);
        point_interest1Iv = mainView.findViewById(R.id.point_interest1Iv);
        point_interest2Iv = mainView.findViewById(R.id.point_interest2Iv);
        point_interest3Iv = mainView.findViewById(R.id.menuLayoutLeft);
        point_interest4Iv = mainView.findViewById(R.id.point_interest4Iv);
        group_chooseTv = mainView.findViewById(R.id.group_chooseTv);
        group_choose_recycle = mainView.findViewById(R.id.toggleLayout);
        // Every clickable view routes to the shared onClick switch, which dispatches by view id.
        nameEt.setOnClickListener(this);
        markEt.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);
        point_interest1Iv.setOnClickListener(this);
        point_interest2Iv.setOnClickListener(this);
        point_interest3Iv.setOnClickListener(this);
        point_interest4Iv.setOnClickListener(this);
        group_chooseTv.setOnClickListener(this);
        // initView uses all the views looked up above, so it must stay last.
        initView();
    }

    private void initView() {
        pointInterestGroupChooseAdapter = new PointInterestGroupChooseAdapter(context);
        // Only the first group is preselected. With an empty shared list, placeGroupId stays "0",
        // the label keeps its layout text and the adapter gets no groups.
        if (PointInterestGroup.instance().groupList.size() > 0) {  //有数据 则取第一条
            groupList = PointInterestGroup.instance().groupList;
            // A group id of "0" shows the localized default-group label instead of the group's own
            // name.
            if (groupList.get(0).placeGroupId.equals("0")) {
                group_chooseTv.setText(context.getResources().getString(R.raw.poi_group_default));
                defalutGroupName = context.getResources().getString(R.raw.poi_group_default);
            } else {
                group_chooseTv.setText(groupList.get(0).name);
                defalutGroupName = groupList.get(0).name;
            }
            placeGroupId = groupList.get(0).placeGroupId;
            // The adapter gets the shared list itself, the same list groupList now refers to.
            pointInterestGroupChooseAdapter.setGroups(PointInterestGroup.instance().groupList);
        }
        point_interest1Iv.setSelected(true);
        // The group list starts collapsed; tapping the group label toggles it open and closed.
        group_choose_recycle.setVisibility(View.GONE);
        group_choose_recycle.setLayoutManager(new LinearLayoutManager(context));
        group_choose_recycle.setAdapter(pointInterestGroupChooseAdapter);
        pointInterestGroupChooseAdapter.setOnGroupClickListener(new PointInterestGroupChooseAdapter.OnGroupClickListener() {
            @Override
            public void onClickItem(String name, String placeGroupId) {
                group_chooseTv.setText(name);
                PoiInterestPop.this.placeGroupId = placeGroupId;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelTv_2:
                dismiss();
                break;
            case R.id.determineTv:
                // An empty name keeps the popup open and reports onFail; an empty remark is
                // accepted.
                if (nameEt.getText().toString().length() > 0) {
                    listener.onClick(nameEt.getText().toString(), markEt.getText().toString(), placeGroupId, iconType);
                    dismiss();
                } else listener.onFail();
                break;
            case R.id.group_chooseTv:
                // Toggles the group list and swaps the arrow drawable to match its new visibility.
                if (group_choose_recycle.getVisibility() == View.VISIBLE) {
                    group_choose_recycle.setVisibility(View.GONE);
                    group_chooseTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_poi_interest_group_choose_tv), null);
                } else {
                    group_choose_recycle.setVisibility(View.VISIBLE);
                    group_chooseTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_poi_interest_group_choose_tv_2), null);
                }
                break;
            // Each of the four icon cases selects one image and deselects the rest. The codes
            // recorded are 2, 3, 1 and 4 for the first through fourth image, not their positions.
            case R.id.point_interest1Iv:
                point_interest1Iv.setSelected(true);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 2;
                break;
            case R.id.point_interest2Iv:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(true);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 3;
                break;
            case R.id.menuLayoutLeft:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(true);
                point_interest4Iv.setSelected(false);
                iconType = 1;
                break;
            case R.id.point_interest4Iv:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(true);
                iconType = 4;
                break;
            // Clears both texts, restores the default group label and the first icon with code 2,
            // and sets placeGroupId to an empty string.
            case R.id.resetTv:
                nameEt.setText("");
                markEt.setText("");
                group_chooseTv.setText(defalutGroupName);
                placeGroupId = "";
                point_interest1Iv.setSelected(true);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 2;
                break;
        }

    }

    /**
     * parentId picks the group to preselect; pointPlaces supplies the name, remark and icon.
     */
    public void setHistoryData(String parentId,PointPlaces pointPlaces) {
        nameEt.setText(pointPlaces.name);
        // Stored 1 selects the first image with code 2, stored 2 the second with code 3, stored 3
        // the third with code 1, and stored 4 the fourth with code 4. Any other value leaves the
        // icon selection unchanged.
        switch (pointPlaces.iconType) {
            case 1:
                point_interest1Iv.setSelected(true);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 2;
                break;
            case 2:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(true);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 3;
                break;
            case 3:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(true);
                point_interest4Iv.setSelected(false);
                iconType = 1;
                break;
            case 4:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(true);
                iconType = 4;
                break;
        }

        // Defaults to the first group, then scans every group for one whose id equals parentId. On
        // a match the id and label switch to that group; with no match the first group stays
        // chosen.
        if (PointInterestGroup.instance().groupList.size() > 0) {
            groupList = PointInterestGroup.instance().groupList;
            if (groupList.get(0).placeGroupId.equals("0")) {
                group_chooseTv.setText(context.getResources().getString(R.raw.poi_group_default));
            } else {
                group_chooseTv.setText(groupList.get(0).name);
            }
            placeGroupId = groupList.get(0).placeGroupId;
            for (PointInterestGroup data : groupList) {
                if (data.placeGroupId.equals(parentId)) {
                    placeGroupId = data.placeGroupId;
                    // A matched id of "0" shows the default-group label rather than the group's
                    // name.
                    if (placeGroupId.equals("0"))
                        group_chooseTv.setText(context.getResources().getString(R.raw.poi_group_default));
                    else group_chooseTv.setText(data.name);
                }
            }
        }
        markEt.setText(pointPlaces.remark);

    }

    public void setPoiClickListener(PoiInterestPopListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller to receive the confirmed form, or a notice that the name was
     * empty.
     */
    public interface PoiInterestPopListener {
        void onClick(String name, String remark, String id, int iconType);

        void onFail();
    }
}
