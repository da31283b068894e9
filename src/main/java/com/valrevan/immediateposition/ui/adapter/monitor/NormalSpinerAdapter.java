package com.valrevan.immediateposition.ui.adapter.monitor;

import android.content.Context;

import com.valrevan.immediateposition.ui.adapter.AbstractSpinerAdapter;

/**
 * Spinner adapter for plain text choices (share durations, replay speeds).
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getItemText(String item) {
        return item;
    }
}
