/*
 * Serves a fixed list of fragments, copied at construction, to a view pager; page positions map
 * straight to list indices.
 */
package com.valrevan.immediateposition.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the statistics pager, one fragment each, in the order given.
 */
public class StatisticFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public StatisticFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, pages receive setUserVisibleHint calls as they
        // become current, instead of having their lifecycle capped at STARTED while off screen.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        if (fragments != null) this.fragments.addAll(fragments);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
