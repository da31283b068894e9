/*
 * Feeds a ViewPager2 from its own copy of a fragment list, which setFragments replaces wholesale
 * before rebinding the pager.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageFragmentAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public MessageFragmentAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        if (fragments == null) return;
        this.fragments.addAll(fragments);
    }

    public void setFragments(List<Fragment> fragments) {
        if (fragments == null) return;
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each fragment's identity hash, so after setFragments swaps in new
        // instances the pager sees changed ids and drops the old fragments instead of reusing them
        // by position.
        return System.identityHashCode(fragments.get(position));
    }

    /**
     * Must follow the same identity-hash scheme as getItemId, because the pager calls it to decide
     * which kept fragments are still present.
     */
    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) return true;
        }
        return false;
    }
}
