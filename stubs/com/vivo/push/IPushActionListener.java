// Stand-in for vivo push SDK (com.vivo.push.IPushActionListener): result of turning push on or off.
package com.vivo.push;

/** Receives the state code of a push switch call; 0 means success. */
public interface IPushActionListener {

    void onStateChanged(int state);
}
