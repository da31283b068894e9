/*
 * Keeps one GSY video manager per string key in a static map, creating it the first time
 * getInstance is asked for that key; the other static methods also go through getInstance.
 * releaseInstance tells the current listener the video completed and releases that key's media
 * player. It leaves the manager in the map, so the next getInstance for the key returns the same
 * object. getPlayManager supplies an IjkPlayerManager as the playback engine.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import com.valrevan.immediateposition.R;
import java.util.HashMap;
import java.util.Map;

public class KeyedVideoPlayer extends com.shuyu.gsyvideoplayer.GSYVideoBaseManager {

    /**
     * Entries are added only in getInstance and never removed, so every key ever used stays mapped
     * for the life of the process.
     */
    private static Map<String, KeyedVideoPlayer> instances = new HashMap<>();

    public KeyedVideoPlayer() {
        init();
    }

    /**
     * Returns true when view R.id.oldF is under the activity content, after hiding the nav keys
     * and notifying the last listener. An empty key throws; an unknown key creates an instance.
     */
    public static boolean exitFullscreenIfShowing(Context context, String key) {
        boolean showing = false;
        ViewGroup vp = CommonUtil.scanForActivity(context).findViewById(android.R.id.content);
        // 查找全屏播放视图
        View oldF = vp.findViewById(R.id.oldF);
        if (null != oldF) {
            CommonUtil.hideNavKey(context);
            if (getInstance(key).lastListener() != null) {
                getInstance(key).lastListener().onBackFullscreen();
            }
            showing = true;
        }
        return showing;
    }

    /**
     * Synchronized so that two threads asking for a new key at the same time share one instance
     * instead of each creating its own.
     */
    public static synchronized KeyedVideoPlayer getInstance(String key) {
        if (TextUtils.isEmpty(key)) throw new IllegalStateException("key not be empty");
        KeyedVideoPlayer backPlayer = instances.get(key);
        if (null == backPlayer) {
            backPlayer = new KeyedVideoPlayer();
            instances.put(key, backPlayer);
        }
        return backPlayer;
    }

    /**
     * An unused key also goes through getInstance, so releasing it first creates an instance and
     * then releases that one.
     */
    public static void releaseInstance(String key) {
        if (getInstance(key).listener() != null) {
            getInstance(key).listener().onCompletion();
        }
        getInstance(key).releaseMediaPlayer();
    }

    @Override
    protected IPlayerManager getPlayManager() {
        // Each call returns a new IjkPlayerManager.
        return new IjkPlayerManager();
    }

}
