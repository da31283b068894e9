package com.valrevan.immediateposition.ui.widget.command.mode;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * Working-mode panel for machine type 114, shown in the screen's group list.
 */
public class MachineType114ModePanel extends BaseModePanel {

    public MachineType114ModePanel(Context context, FragmentManager fragmentManager, ViewGroup host) {
        super(context, fragmentManager, host);
    }
}
