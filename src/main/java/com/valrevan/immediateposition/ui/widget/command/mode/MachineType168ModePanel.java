package com.valrevan.immediateposition.ui.widget.command.mode;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * Working-mode panel for machine types 168, 169, 170, 171, 172, shown in the screen's group list.
 */
public class MachineType168ModePanel extends BaseModePanel {

    public MachineType168ModePanel(Context context, FragmentManager fragmentManager, ViewGroup host) {
        super(context, fragmentManager, host);
    }
}
