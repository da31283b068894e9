// Stand-in for vivo push SDK (com.vivo.push.model.UPSNotificationMessage): a delivered notification message.
package com.vivo.push.model;

/** A notification message; the app's receiver hands it on only. */
public class UPSNotificationMessage {
}
