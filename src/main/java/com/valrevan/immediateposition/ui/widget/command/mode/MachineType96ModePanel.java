package com.valrevan.immediateposition.ui.widget.command.mode;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

/**
 * Working-mode panel for machine types 96, 135, 143, 144, 145, 147, 148, shown in its own content area.
 */
public class MachineType96ModePanel extends BaseModePanel {

    public MachineType96ModePanel(Context context, FragmentManager fragmentManager, ViewGroup host) {
        super(context, fragmentManager, host);
    }
}
