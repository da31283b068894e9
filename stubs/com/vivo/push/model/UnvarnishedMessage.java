// Stand-in for vivo push SDK (com.vivo.push.model.UnvarnishedMessage): a delivered pass-through message.
package com.vivo.push.model;

/** A pass-through message; the app's receiver hands it on only. */
public class UnvarnishedMessage {
}
