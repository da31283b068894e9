package com.valrevan.immediateposition.ui.widget.command.mode;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * Working-mode panel for machine types 2, 31, 32, 83, 134, shown in the screen's group list.
 */
public class MachineType2ModePanel extends BaseModePanel {

    public MachineType2ModePanel(Context context, FragmentManager fragmentManager, ViewGroup host) {
        super(context, fragmentManager, host);
    }
}
