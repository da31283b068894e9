package com.valrevan.immediateposition.motorcade.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrevan.immediateposition.data.entity.motorcade.CarHomeTab;

import java.util.List;

/**
 * The car list pages of the fleet home, one per status tab. The lists are held, not copied, so
 * pages added after construction show once the adapter is notified.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private final List<CarListFragment> pages;
    private final List<CarHomeTab> tabs;

    public HomePagerAdapter(@NonNull FragmentManager fm, List<CarListFragment> pages, List<CarHomeTab> tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < tabs.size() ? tabs.get(position).getName() : null;
    }
}
