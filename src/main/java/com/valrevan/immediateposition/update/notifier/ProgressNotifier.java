/*
 * Progress callbacks: prepare before updates, updateProgress with values, hide when done.
 */
package com.valrevan.immediateposition.update.notifier;

public interface ProgressNotifier {
    void prepare();
    void updateProgress(int progress);
    void hide();
}
