/*
 * An empty final class that declares no fields or methods.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

public final class VideoHelper {
}
