// Stand-in for com.solrenix.notifierlayout.NotifierAdapter (made-up notifier library, no registry serves it): supplies the view that a NotifierView slides in and out.
package com.solrenix.notifierlayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Handed to {@link NotifierLayout#setAdapter(NotifierAdapter)}; the view it creates becomes the
 * notifier's content.
 */
public abstract class NotifierAdapter {

    public abstract View onCreateView(ViewGroup parent);
}
