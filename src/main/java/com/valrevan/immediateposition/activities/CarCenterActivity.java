/*
 * Hosts one car's screen as four tabs, each showing its own fragment created with the same carId.
 * onCreate binds the tab views, injects the carId and tabFlag extras, then builds or reuses the
 * fragments. It then simulates a click on the tab chosen by tabFlag. Each tab click clears the
 * selected state on every tab, marks the clicked tab's children selected, and swaps fragments with
 * hide/show, so each fragment's view stays alive between switches. Fragments are tagged with their
 * class name when first added, and initFragments looks them up by that tag, so an activity
 * recreated with restored fragments reuses them instead of adding duplicates.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.fragments.HistoryFragment;
import com.valrevan.immediateposition.fragments.InfoFragment;
import com.valrevan.immediateposition.fragments.SettingFragment;
import com.valrevan.immediateposition.fragments.TrackFragment;

import java.util.List;

@Route("carCenter")
public class CarCenterActivity extends BaseActivity {
    /**
     * List order is info, track, play back, setting; tabFlag indexes into it, so 2 selects the
     * play-back tab.
     */
    @BindViews({R.id.layout_info, R.id.layout_track, R.id.layout_play_back, R.id.layout_setting})
    List<ViewGroup> tabs;
    /**
     * Stays "" when the extra is absent; the injector keeps the current value as its default.
     */
    @InjectParam(key = "carId")
    String carId = "";
    /**
     * Must be 0 to 3 for the four tabs; onCreate throws otherwise.
     */
    @InjectParam(key = "tabFlag")
    int tabFlag = 0;

    private InfoFragment infoFragment;
    private TrackFragment trackFragment;
    private HistoryFragment historyFragment;
    private SettingFragment settingFragment;
    /**
     * The fragment now shown, or null on a fresh start; switchFragment hides it before showing the
     * next one.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_center);
        // Must come before the tabFlag check, because tabs is null until views are bound.
        ButterKnife.bind(this);
        // Runs before initFragments so new fragments are created with the injected carId, not the
        // default.
        Router.injectParams(this);
        initFragments();
        // For example, tabFlag 4 with four tabs throws here instead of failing inside tabs.get.
        if (tabFlag < 0 || tabFlag >= tabs.size())
            throw new IndexOutOfBoundsException("tabFlag size out of boundary: " + tabFlag);
        // performClick calls the bound listener at once, so onTabClick selects the tab and shows
        // its fragment during onCreate.
        tabs.get(tabFlag).performClick();
    }

    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag is the class name that switchFragment uses when it adds a fragment, so a
        // fragment restored by the FragmentManager is found again here.
        infoFragment = (InfoFragment) fm.findFragmentByTag(InfoFragment.class.getName());
        if (infoFragment == null) infoFragment = InfoFragment.newInstance(carId);
        trackFragment = (TrackFragment) fm.findFragmentByTag(TrackFragment.class.getName());
        if (trackFragment == null) trackFragment = TrackFragment.newInstance(carId);
        historyFragment = (HistoryFragment) fm.findFragmentByTag(HistoryFragment.class.getName());
        if (historyFragment == null) historyFragment = HistoryFragment.newInstance(carId);
        settingFragment = (SettingFragment) fm.findFragmentByTag(SettingFragment.class.getName());
        if (settingFragment == null) settingFragment = SettingFragment.newInstance(carId);
        // After recreation, the restored fragment that is added and visible becomes
        // currentFragment, so the next switch hides it.
        for (Fragment f : new Fragment[]{infoFragment, trackFragment, historyFragment, settingFragment}) {
            if (f.isAdded() && !f.isHidden()) currentFragment = f;
        }
    }

    /**
     * Shared handler for all four tabs; the id of the clicked ViewGroup decides which fragment is
     * shown.
     */
    @OnClick({R.id.layout_info, R.id.layout_track, R.id.layout_play_back, R.id.layout_setting})
    public void onTabClick(ViewGroup viewGroup) {

        // Deselects every tab first, so only the clicked tab's children end up selected.
        reset();
        selectViewGroup(viewGroup, true);

        switch (viewGroup.getId()) {
            case R.id.layout_info:
                switchFragment(infoFragment);
                break;
            case R.id.layout_track:
                switchFragment(trackFragment);
                break;
            case R.id.layout_play_back:
                switchFragment(historyFragment);
                break;
            case R.id.layout_setting:
                switchFragment(settingFragment);
                break;
        }
    }

    /**
     * Hides the current fragment and either shows the target or adds it the first time, all in one
     * transaction.
     */
    private void switchFragment(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment that was never added cannot be hidden, so hiding is skipped.
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            // The class-name tag added here is what initFragments searches for when the activity
            // is recreated.
            transaction.add(R.id.layout_container, to, to.getClass().getName());
        }
        transaction.commit();
        // Set right after commit, which only schedules the transaction, so a later switch hides
        // the right fragment.
        currentFragment = to;
    }

    private void reset() {
        for (ViewGroup viewGroup : tabs) {
            selectViewGroup(viewGroup, false);
        }
    }

    /**
     * Sets the selected state on direct children only, not on the group itself or on deeper
     * descendants.
     */
    private void selectViewGroup(ViewGroup viewGroup, boolean isSelected) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            child.setSelected(isSelected);
        }
    }
}
