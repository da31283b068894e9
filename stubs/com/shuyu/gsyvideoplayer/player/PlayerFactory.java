// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.PlayerFactory): chooses the engine class that managers create.
package com.shuyu.gsyvideoplayer.player;

/** The engine class for new players; IjkPlayerManager unless set. */
public class PlayerFactory {

    private static Class<? extends IPlayerManager> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<? extends IPlayerManager> managerClass) {
        playManager = managerClass;
    }

    public static IPlayerManager getPlayManager() {
        if (playManager == null) {
            playManager = IjkPlayerManager.class;
        }
        try {
            return playManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + playManager.getName(), e);
        }
    }
}
