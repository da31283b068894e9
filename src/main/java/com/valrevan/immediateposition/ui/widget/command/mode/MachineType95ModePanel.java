package com.valrevan.immediateposition.ui.widget.command.mode;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * Working-mode panel for machine type 95, shown in its own content area.
 */
public class MachineType95ModePanel extends BaseModePanel {

    public MachineType95ModePanel(Context context, FragmentManager fragmentManager, ViewGroup host) {
        super(context, fragmentManager, host);
    }
}
