package com.valrevan.immediateposition.ui.widget.command.mode;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * Working-mode panel for machine types 137, 195, shown in the screen's group list.
 */
public class MachineType137ModePanel extends BaseModePanel {

    public MachineType137ModePanel(Context context, FragmentManager fragmentManager, ViewGroup host) {
        super(context, fragmentManager, host);
    }
}
