// Stand-in for com.dorvilia.nostalgia.core.lifecycleadapter.ActivityLifecycle (made-up event library, no registry serves it): the states of an activity.
package com.dorvilia.nostalgia.core.lifecycleadapter;

public enum ActivityLifecycle {
    CREATE(LifecycleState.CREATE), START(LifecycleState.START), RESUME(LifecycleState.RESUME),
    PAUSE(LifecycleState.PAUSE), STOP(LifecycleState.STOP), DESTROY(LifecycleState.DESTROY);

    private final LifecycleState state;

    ActivityLifecycle(LifecycleState state) {
        this.state = state;
    }

    /**
     * The flag of the matching {@link LifecycleState}.
     */
    public int getFlag() {
        return state.getFlag();
    }
}
