// Stand-in for com.dorvilia.nostalgia.core.lifecycleadapter.LifecycleState (made-up event library, no registry serves it): the states of a life cycle, in order.
package com.dorvilia.nostalgia.core.lifecycleadapter;

/**
 * Common to every kind of life cycle, so that LifecycleFilter can name a span of states.
 */
public enum LifecycleState {
    CREATE(1), START(2), RESUME(3), PAUSE(4), STOP(5), DESTROY(6);

    private final int flag;

    LifecycleState(int flag) {
        this.flag = flag;
    }

    /**
     * The state's place in the life cycle; later states have larger flags.
     */
    public int getFlag() {
        return flag;
    }
}
