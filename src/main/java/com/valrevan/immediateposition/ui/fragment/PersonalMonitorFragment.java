package com.valrevan.immediateposition.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;

/**
 * Monitor tab of a personal (single-device) account: the live map page alone, without the
 * device list and group tabs of the fleet monitor.
 */
public class PersonalMonitorFragment extends Fragment {

    private static final String PAGE_TAG = "monitor_page";

    private MonitorPageFragment pageFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_monitor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment restored = getChildFragmentManager().findFragmentByTag(PAGE_TAG);
        if (restored instanceof MonitorPageFragment) {
            pageFragment = (MonitorPageFragment) restored;
        } else {
            pageFragment = new MonitorPageFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.personal_monitor_content, pageFragment, PAGE_TAG)
                    .commit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CarMonitorManager.getInstance().setPaused(hidden);
        // The map page follows the tab, as it does inside the fleet monitor.
        if (pageFragment != null && pageFragment.isAdded()) {
            pageFragment.onHiddenChanged(hidden);
        }
    }
}
