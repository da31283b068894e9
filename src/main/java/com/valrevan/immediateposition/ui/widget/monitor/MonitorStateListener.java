package com.valrevan.immediateposition.ui.widget.monitor;

/**
 * Describe: 设备监控状态监听
 */
public interface MonitorStateListener {

    //显示/隐藏播放按钮
    void onPlayStateChanged(boolean play);

    //是否开启录屏
    void onRecordChanged(boolean isRecord);

    //是否显示加载View
    void onLoadingChanged(boolean isShow);

    //开关静音
    void onMuteChanged(boolean open);

    //开关对讲
    void onTalkChanged(boolean open);

    //刷新UI
    void onReset();

    //停止
    void onStop2();

}
