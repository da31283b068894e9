package com.valrevan.immediateposition.core.util;

/**
 * Result of a device request that a player or a command waits for (video channel opened, command
 * answered): exactly one of the two is called for each request.
 */
public interface PlayerStateListener {

    void onSuccess();

    void onFail();
}
