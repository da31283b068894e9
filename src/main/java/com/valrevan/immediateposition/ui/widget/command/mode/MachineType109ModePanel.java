package com.valrevan.immediateposition.ui.widget.command.mode;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * Working-mode panel for machine type 109, shown in its own content area.
 */
public class MachineType109ModePanel extends BaseModePanel {

    public MachineType109ModePanel(Context context, FragmentManager fragmentManager, ViewGroup host) {
        super(context, fragmentManager, host);
    }
}
