/*
 * Captures frames from two, four or six video players, or from a list of them, and draws them onto
 * one bitmap as wide as the screen and as tall as the caller asks, then saves it through
 * ImageSaver and shows a toast. There are two capture styles. For the fixed-count wrapper views,
 * all captures start at once and a CountDownLatch blocks until the started ones call back. For RTC
 * views and both list methods, each capture starts from the previous capture's callback, so frames
 * are gathered one after another. The fixed-count methods keep frames in the shared static slots
 * shot1 to shot6, and the compose methods read, recycle and null those slots; the list methods
 * collect frames into a local list instead.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.ImageSaver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class VideoSnapshotComposer {
    /**
     * These are frame slots that capture callbacks fill and compose methods read. A slot is null
     * when its player was skipped or after a compose step recycled it. Because the slots are
     * static, overlapping snapshot calls write into the same six slots. Slots 5 and 6 are written
     * only by the six-player RTC chain.
     */
    private static Bitmap shot1, shot2, shot3, shot4, shot5, shot6;

    /**
     * Lays the frames of up to two wrapper players side by side and saves the result. Each frame
     * sits at the top edge, centred in its half of the screen width. A player that is null or not
     * playing is skipped, and its half stays blank. Any exception is logged and swallowed, so the
     * caller gets no return value or error either way.
     */
    public static void composeTwoPlayerShots(Context mContext, int bitmapHeight,
                                             VideoPlayerWrapperView videoPlayer1,
                                             VideoPlayerWrapperView videoPlayer2) {
        try {
            // count must equal the number of taskShotPic calls started below, because each
            // callback counts the latch down once; that is why the same null and playing checks
            // are repeated for each player.
            int count = 0;
            if (videoPlayer1 != null && videoPlayer1.isInPlayingState()) count++;
            if (videoPlayer2 != null && videoPlayer2.isInPlayingState()) count++;
            CountDownLatch latch = new CountDownLatch(count);
            if (videoPlayer1 != null && videoPlayer1.isInPlayingState()) {
                videoPlayer1.getVideoPlayer().taskShotPic(bitmap1 -> {
                    shot1 = bitmap1;
                    latch.countDown();
                });
            }
            if (videoPlayer2 != null && videoPlayer2.isInPlayingState()) {
                videoPlayer2.getVideoPlayer().taskShotPic(bitmap2 -> {
                    shot2 = bitmap2;
                    latch.countDown();
                });
            }
            // Blocks the calling thread, with no timeout, until every started capture has
            // delivered its bitmap. If no player is playing, count is 0, await returns at once,
            // and an empty canvas is saved.
            latch.await();
            // 2. 创建新bitmap（左右布局）
            int width = ScreenUtils.getScreenWidth();
            Bitmap combined = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            // Centring in the left half uses integer maths: for a 1080 px screen and a 480 px
            // shot, x = (540 - 480) / 2 = 30. A shot wider than 540 px gets a negative x and is
            // clipped at the left edge.
            if (shot1 != null) canvas.drawBitmap(shot1, (width / 2 - shot1.getWidth()) / 2, 0, null);
            // The right half adds width / 2, so the same 480 px shot lands at x = 540 + 30 = 570.
            if (shot2 != null)
                canvas.drawBitmap(shot2, width / 2 + (width / 2 - shot2.getWidth()) / 2, 0, null);
            // 3. 保存
            ImageSaver.saveBitmap(mContext, combined);
            // Recycling after the save frees the pixel memory. Nulling the static slot keeps later
            // compose calls from drawing a recycled bitmap, which Canvas rejects with an
            // exception.
            if (shot1 != null) {
                shot1.recycle();
                shot1 = null;
            }
            if (shot2 != null) {
                shot2.recycle();
                shot2 = null;
            }
            // The toast runs only after the save and both recycles succeed; any exception jumps
            // past it to the catch block.
            ToastUtils.showShort(R.string.snapshot_saved);
        } catch (Exception e) {
            // Only logging happens here, and the slots are not released, so bitmaps captured
            // before the failure stay in shot1 and shot2.
            LogUtils.e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Captures two RTC players in sequence: player 2's capture starts inside player 1's callback,
     * and composing happens inside player 2's callback. If player 1 is null or not playing,
     * nothing happens at all. If only player 2 is off, player 1's frame is recycled and nothing is
     * saved or toasted.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void captureTwoRtcPlayers(Context mContext, int bitmapHeight, VideoRTCPlayerView videoRtcPlayer1, VideoRTCPlayerView videoRtcPlayer2) {
        try {
            if (videoRtcPlayer1 != null && videoRtcPlayer1.isPlaying()) {
                videoRtcPlayer1.captureFrame(bitmap1 -> {
                    shot1 = bitmap1;
                    if (videoRtcPlayer2 != null && videoRtcPlayer2.isPlaying()) {
                        videoRtcPlayer2.captureFrame(bitmap2 -> {
                            shot2 = bitmap2;
                            composeTwoShotsAndSave(mContext, bitmapHeight);
                        });
                    } else {
                        // release always returns null, so this one assignment both recycles the
                        // frame and clears the slot.
                        shot1 = release(shot1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chains captures of four RTC players one callback at a time, stopping at the first player
     * that is null or not playing. Where the chain stops picks the layout. After one frame, that
     * frame is discarded. After two frames, the two-up row is used. After three or four frames,
     * the four-cell grid is used, and cell 4 stays blank when player 4 is off.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void captureFourRtcPlayers(Context mContext, int bitmapHeight,
                                             VideoRTCPlayerView videoRtcPlayer1,
                                             VideoRTCPlayerView videoRtcPlayer2,
                                             VideoRTCPlayerView videoRtcPlayer3,
                                             VideoRTCPlayerView videoRtcPlayer4) {
        if (videoRtcPlayer1 != null && videoRtcPlayer1.isPlaying()) {
            videoRtcPlayer1.captureFrame(bitmap1 -> {
                shot1 = bitmap1;
                if (videoRtcPlayer2 != null && videoRtcPlayer2.isPlaying()) {
                    videoRtcPlayer2.captureFrame(bitmap2 -> {
                        shot2 = bitmap2;
                        if (videoRtcPlayer3 != null && videoRtcPlayer3.isPlaying()) {
                            videoRtcPlayer3.captureFrame(bitmap3 -> {
                                shot3 = bitmap3;
                                if (videoRtcPlayer4 != null && videoRtcPlayer4.isPlaying()) {
                                    videoRtcPlayer4.captureFrame(bitmap4 -> {
                                        shot4 = bitmap4;
                                        // Reached only after all four frames arrive, with each
                                        // slot set from its own callback.
                                        composeFourShotsAndSave(mContext, bitmapHeight);
                                    });
                                } else {
                                    // Player 4 is off, so shot4 is not set by this chain and the
                                    // bottom-right cell is drawn only if an earlier call left
                                    // shot4 filled.
                                    composeFourShotsAndSave(mContext, bitmapHeight);
                                }
                            });
                        } else {
                            // Only shot1 and shot2 were filled on this path, so the two-up layout
                            // is used; composeTwoShotsAndSave never reads or clears shot3 to
                            // shot6.
                            composeTwoShotsAndSave(mContext, bitmapHeight);
                        }
                    });
                } else {
                    shot1 = release(shot1);
                }
            });
        }
    }

    /**
     * Extends the same sequential chain to six players. Where the chain stops picks the layout:
     * two frames use the two-up row, three or four frames use the four-cell grid, and five or six
     * frames use the six-cell layout that splitMode chooses. If player 1 is off nothing happens,
     * and if player 2 is off player 1's frame is discarded.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void captureSixRtcPlayers(Context mContext, int bitmapHeight,
                                            VideoRTCPlayerView videoRtcPlayer1,
                                            VideoRTCPlayerView videoRtcPlayer2,
                                            VideoRTCPlayerView videoRtcPlayer3,
                                            VideoRTCPlayerView videoRtcPlayer4,
                                            VideoRTCPlayerView videoRtcPlayer5,
                                            VideoRTCPlayerView videoRtcPlayer6,
                                            int splitMode) {
        if (videoRtcPlayer1 != null && videoRtcPlayer1.isPlaying()) {
            videoRtcPlayer1.captureFrame(bitmap1 -> {
                shot1 = bitmap1;
                if (videoRtcPlayer2 != null && videoRtcPlayer2.isPlaying()) {
                    videoRtcPlayer2.captureFrame(bitmap2 -> {
                        shot2 = bitmap2;
                        if (videoRtcPlayer3 != null && videoRtcPlayer3.isPlaying()) {
                            videoRtcPlayer3.captureFrame(bitmap3 -> {
                                shot3 = bitmap3;
                                if (videoRtcPlayer4 != null && videoRtcPlayer4.isPlaying()) {
                                    videoRtcPlayer4.captureFrame(bitmap4 -> {
                                        shot4 = bitmap4;
                                        if (videoRtcPlayer5 != null && videoRtcPlayer5.isPlaying()) {
                                            videoRtcPlayer5.captureFrame(bitmap5 -> {
                                                shot5 = bitmap5;
                                                if (videoRtcPlayer6 != null && videoRtcPlayer6.isPlaying()) {
                                                    videoRtcPlayer6.captureFrame(bitmap6 -> {
                                                        shot6 = bitmap6;
                                                        // All six slots are filled by this point, and
                                                        // composeSixShotsAndSave reads them together with
                                                        // splitMode.
                                                        composeSixShotsAndSave(mContext, bitmapHeight, splitMode);
                                                    });
                                                } else {
                                                    // Player 6 is off, so five frames go to the six-cell
                                                    // layout and the sixth cell stays blank unless a
                                                    // stale shot6 remains.
                                                    composeSixShotsAndSave(mContext, bitmapHeight, splitMode);
                                                }
                                            });
                                        } else {
                                            // Player 5 is off, so only four frames exist; the
                                            // four-cell grid is used and splitMode has no effect.
                                            composeFourShotsAndSave(mContext, bitmapHeight);
                                        }
                                    });
                                } else {
                                    composeFourShotsAndSave(mContext, bitmapHeight);
                                }
                            });
                        } else {
                            composeTwoShotsAndSave(mContext, bitmapHeight);
                        }
                    });
                } else {
                    shot1 = release(shot1);
                }
            });
        }
    }

    /**
     * Captures four wrapper players at once behind a latch, then draws them in a 2x2 grid and
     * saves it. Unlike the RTC four-cell layout, each top is derived from the player view's own
     * height. A cell is drawn only when both its shot and its player are non-null, because the
     * player is read again for getHeight.
     */
    public static void composeFourPlayerShots(Context mContext, int bitmapHeight,
                                              VideoPlayerWrapperView videoPlayer1,
                                              VideoPlayerWrapperView videoPlayer2,
                                              VideoPlayerWrapperView videoPlayer3,
                                              VideoPlayerWrapperView videoPlayer4) {
        try {
            int count = 0;
            if (videoPlayer1 != null && videoPlayer1.isInPlayingState()) count++;
            if (videoPlayer2 != null && videoPlayer2.isInPlayingState()) count++;
            if (videoPlayer3 != null && videoPlayer3.isInPlayingState()) count++;
            if (videoPlayer4 != null && videoPlayer4.isInPlayingState()) count++;
            LogUtils.e("--count--" + count);
            // As in the two-player method, count must match the number of captures started below,
            // or await would either return too early or wait forever.
            CountDownLatch latch = new CountDownLatch(count);
            if (videoPlayer1 != null && videoPlayer1.isInPlayingState()) {
                videoPlayer1.getVideoPlayer().taskShotPic(bitmap1 -> {
                    shot1 = bitmap1;
                    latch.countDown();
                });
            }
            if (videoPlayer2 != null && videoPlayer2.isInPlayingState()) {
                videoPlayer2.getVideoPlayer().taskShotPic(bitmap2 -> {
                    shot2 = bitmap2;
                    latch.countDown();
                });
            }

            if (videoPlayer3 != null && videoPlayer3.isInPlayingState()) {
                videoPlayer3.getVideoPlayer().taskShotPic(bitmap3 -> {
                    shot3 = bitmap3;
                    latch.countDown();
                });
            }
            if (videoPlayer4 != null && videoPlayer4.isInPlayingState()) {
                videoPlayer4.getVideoPlayer().taskShotPic(bitmap4 -> {
                    shot4 = bitmap4;
                    latch.countDown();
                });
            }
            // Waits with no timeout for the started captures; with count 0 it returns at once and
            // a blank grid is saved.
            latch.await();
            // 2. 创建新bitmap（左右布局）
            int width = ScreenUtils.getScreenWidth();
            Bitmap combined = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            if (shot1 != null && videoPlayer1 != null) {
                // The shot is centred vertically inside its player's own height, then offset by
                // SizeUtils.dp2px(10.0F). For a 400 px player and a 360 px shot, top = 20 + SizeUtils.dp2px(10.0F).
                int top1 = (videoPlayer1.getHeight() - shot1.getHeight()) / 2 + SizeUtils.dp2px(10.0F);
                canvas.drawBitmap(shot1, (width / 2 - shot1.getWidth()) / 2, top1, null);
            }
            // The top-right cell uses player 2's height, so two top-row players of different
            // heights give different vertical offsets.
            if (shot2 != null && videoPlayer2 != null) {
                int top2 = (videoPlayer2.getHeight() - shot2.getHeight()) / 2 + SizeUtils.dp2px(10.0F);
                canvas.drawBitmap(shot2, width / 2 + (width / 2 - shot2.getWidth()) / 2, top2, null);
            }
            if (shot3 != null && videoPlayer3 != null) {
                // The second row starts one player height down, using player 3's height, and is
                // then offset by SizeUtils.dp2px(14.0F) instead of SizeUtils.dp2px(10.0F).
                int top3 = videoPlayer3.getHeight() + (videoPlayer3.getHeight() - shot3.getHeight()) / 2 + SizeUtils.dp2px(14.0F);
                canvas.drawBitmap(shot3, (width / 2 - shot3.getWidth()) / 2, top3, null);
            }
            if (shot4 != null && videoPlayer4 != null) {
                // Follows the same second-row rule as top3, using player 4's height both as the
                // row start and for centring.
                int top4 = videoPlayer4.getHeight() + (videoPlayer4.getHeight() - shot4.getHeight()) / 2 + SizeUtils.dp2px(14.0F);
                canvas.drawBitmap(shot4, width / 2 + (width / 2 - shot4.getWidth()) / 2, top4, null);
            }
            // 3. 保存
            ImageSaver.saveBitmap(mContext, combined);
            // Here the toast comes before the slots are recycled, unlike the two-player method; a
            // save exception skips both.
            ToastUtils.showShort(R.string.snapshot_saved);
            if (shot1 != null) {
                shot1.recycle();
                shot1 = null;
            }
            if (shot2 != null) {
                shot2.recycle();
                shot2 = null;
            }
            if (shot3 != null) {
                shot3.recycle();
                shot3 = null;
            }
            if (shot4 != null) {
                shot4.recycle();
                shot4 = null;
            }
        } catch (Exception e) {
            // Failures are only printed, with no toast and no slot release, so captured frames
            // stay in shot1 to shot4.
            e.printStackTrace();
        }
    }
    //播放器列表截图：splitModel 为 2 时按每行三张排列合成，否则按每行两张排列合成

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void captureWrapperList(Context mContext, int bitmapHeight, List<VideoPlayerWrapperAdapterView> videoPlayerWrapperList, int splitModel) {
        // A null or empty list returns before any capture, so nothing is saved and no toast
        // appears. Otherwise the recursive walk starts at index 0 with a fresh list that gathers
        // frames in player order.
        if (videoPlayerWrapperList == null || videoPlayerWrapperList.isEmpty()) return;
        List<Bitmap> bitmapList = new ArrayList<>();
        collectWrapperShots(videoPlayerWrapperList, bitmapList, 0, mContext, bitmapHeight,
                splitModel);
    }
    // ========== RTC 视频播放器专用截图逻辑 ==========

    public static void captureRtcList(Context mContext, int bitmapHeight,
                                      List<VideoRTCPlayerAdapterView> videoPlayerWrapperList,
                                      int splitModel) {
        // Uses the same guard as the wrapper list. Frames from this RTC walk always go straight to
        // composeGridAndSave, without the single-frame shortcut that the wrapper walk takes
        // through saveOrComposeShots.
        if (videoPlayerWrapperList == null || videoPlayerWrapperList.isEmpty()) return;

        List<Bitmap> bitmapList = new ArrayList<>();
        collectRtcShots(videoPlayerWrapperList, bitmapList, 0, mContext, bitmapHeight, splitModel);
    }

    // 递归截图所有 RTC 播放器
    private static void collectRtcShots(List<VideoRTCPlayerAdapterView> playerList,
                                        List<Bitmap> result,
                                        int index,
                                        Context mContext,
                                        int bitmapHeight,
                                        int splitModel) {
        // This is the base case, reached once every index has been visited. Because each capture
        // callback re-enters with index + 1, it runs from inside the last callback, or directly
        // when the last player was skipped.
        if (index >= playerList.size()) {
            composeGridAndSave(mContext, bitmapHeight, result, splitModel);
            return;
        }

        // A player that is null or not playing is skipped by recursing synchronously, so each idle
        // player adds one stack frame and no cell.
        VideoRTCPlayerAdapterView player = playerList.get(index);
        if (player != null && player.isPlaying()) {
            // The frame is appended inside the callback, and the next capture starts only from
            // there, which keeps result in player order.
            player.captureFrame(bitmap -> {
                collectRtcShot(result, playerList, index + 1, mContext, bitmapHeight, splitModel, bitmap);
            });
        } else {
            collectRtcShots(playerList, result, index + 1, mContext, bitmapHeight, splitModel);
        }
    }

    /**
     * 递归处理，然后将bitmap返回回来放入到bitmapList中
     */
    private static void collectWrapperShots(List<VideoPlayerWrapperAdapterView> videoPlayerWrapperList, List<Bitmap> bitmapList, int index, Context mContext, int bitmapHeight, int splitModel) {
        // Catches exceptions from starting a capture and from the base-case save. saveSingleShot's
        // save errors reach here through saveOrComposeShots, while composeGridAndSave handles its
        // own.
        try {
            if (index >= videoPlayerWrapperList.size()) {
                // 全部截图完成，开始保存
                saveOrComposeShots(mContext, bitmapHeight, bitmapList, splitModel);
                return;
            }
            VideoPlayerWrapperAdapterView player = videoPlayerWrapperList.get(index);
            if (player != null && player.isPlaying()) {
                // A player that is playing but has zero width or height is skipped without
                // capturing. Since the list is compacted, later frames move up one grid cell
                // instead of leaving a gap.
                if (player.getVideoPlayer().getWidth() > 0 && player.getVideoPlayer().getHeight() > 0) {
                    player.getVideoPlayer().taskShotPic(bitmap -> {
                        collectWrapperShot(bitmapList, videoPlayerWrapperList, index + 1, mContext, bitmapHeight, splitModel, bitmap);
                    });
                } else {
                    collectWrapperShots(videoPlayerWrapperList, bitmapList, index + 1, mContext, bitmapHeight, splitModel);
                }
            } else {
                collectWrapperShots(videoPlayerWrapperList, bitmapList, index + 1, mContext, bitmapHeight, splitModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.snapshot_failed);
        }

    }

    /**
     * Continues the wrapper walk from a capture callback: it appends the frame and resumes at
     * nextIndex. A null frame is added as-is, so it still counts toward the row count in
     * composeGridAndSave even though nothing is drawn for it.
     */
    private static void collectWrapperShot(List<Bitmap> bitmapList,
                                           List<VideoPlayerWrapperAdapterView> videoPlayerWrapperList,
                                           int nextIndex,
                                           Context mContext,
                                           int bitmapHeight,
                                           int splitModel,
                                           Bitmap bitmap) {
        bitmapList.add(bitmap);
        collectWrapperShots(videoPlayerWrapperList, bitmapList, nextIndex, mContext, bitmapHeight, splitModel);
    }

    /**
     * Does the same for the RTC walk: it appends the frame and resumes at nextIndex, so a null
     * frame still takes a grid cell.
     */
    private static void collectRtcShot(List<Bitmap> result,
                                       List<VideoRTCPlayerAdapterView> playerList,
                                       int nextIndex,
                                       Context mContext,
                                       int bitmapHeight,
                                       int splitModel,
                                       Bitmap bitmap) {
        result.add(bitmap);
        collectRtcShots(playerList, result, nextIndex, mContext, bitmapHeight, splitModel);
    }

    /**
     * 保存截图，如果只有一张，直接保存第一张，多张合并成一个bitmap保存
     */
    private static void saveOrComposeShots(Context mContext, int bitmapHeight,
                                           List<Bitmap> bitmapList, int splitMode) throws Exception {
        // 直接保存第一张图
        if (saveSingleShot(mContext, bitmapList)) return;

        // 合成并保存
        composeGridAndSave(mContext, bitmapHeight, bitmapList, splitMode);
    }

    // ========== 工具方法 ==========

    private static boolean saveSingleShot(Context mContext, List<Bitmap> bitmapList) throws Exception {
        // Returns true only for exactly one non-null, unrecycled frame. That frame is saved at its
        // own size instead of on the screen-wide canvas, and it is not recycled here. Zero frames
        // returns false, and composeGridAndSave then returns early on the empty list.
        if (bitmapList != null && bitmapList.size() == 1 && bitmapList.get(0) != null && !bitmapList.get(0).isRecycled()) {
            ImageSaver.saveBitmap(mContext, bitmapList.get(0));
            ToastUtils.showShort(R.string.snapshot_saved);
            return true;
        }
        return false;
    }

    /**
     * Places frames in a grid of equal cells on a screenWidth by bitmapHeight canvas. Each frame
     * is centred in its cell at its own size, with no scaling, so a frame larger than its cell
     * gets a negative offset and spills into neighbouring cells or past the canvas edge.
     */
    private static void composeGridAndSave(Context context, int bitmapHeight, List<Bitmap> bitmapList, int splitMode) {
        try {
            // An empty list returns before any canvas is made: no save, no toast, and no failure
            // toast.
            if (bitmapList == null || bitmapList.isEmpty()) return;

            int screenWidth = ScreenUtils.getScreenWidth();
            Bitmap combined = Bitmap.createBitmap(screenWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);

            if (splitMode == 2) {
                // Uses ceiling division by 3: 4 frames give (4 + 2) / 3 = 2 rows, and 7 frames
                // give 3 rows.
                int rows = (bitmapList.size() + 2) / 3;
                int cellWidth = screenWidth / 3;
                // Row height splits the requested height evenly, so with bitmapHeight 1200 and 2
                // rows each cell is 600 px tall.
                int cellHeight = bitmapHeight / rows;

                for (int i = 0; i < bitmapList.size(); i++) {
                    Bitmap bmp = bitmapList.get(i);
                    if (bmp != null) {
                        int row = i / 3;
                        int col = i % 3;
                        // Worked example: with screenWidth 1080, cellWidth is 360. Frame i = 4
                        // sits at row 1, col 1. A 300 px wide frame gets x = 360 + 30 = 390, and
                        // with cellHeight 600 a 500 px tall frame gets y = 600 + 50 = 650.
                        int x = col * cellWidth + (cellWidth - bmp.getWidth()) / 2;
                        int y = row * cellHeight + (cellHeight - bmp.getHeight()) / 2;
                        canvas.drawBitmap(bmp, x, y, null);
                    }
                }
            } else {
                // Uses ceiling division by 2: 5 frames give (5 + 1) / 2 = 3 rows, and the last row
                // has one frame in the left cell.
                int rows = (bitmapList.size() + 1) / 2;
                int cellWidth = screenWidth / 2;
                int cellHeight = bitmapHeight / rows;

                for (int i = 0; i < bitmapList.size(); i++) {
                    Bitmap bmp = bitmapList.get(i);
                    if (bmp != null) {
                        int row = i / 2;
                        int col = i % 2;
                        int x = col * cellWidth + (cellWidth - bmp.getWidth()) / 2;
                        int y = row * cellHeight + (cellHeight - bmp.getHeight()) / 2;
                        // Only the two-per-row layout shifts shots down by SizeUtils.dp2px(10.0F). The
                        // three-per-row layout does not.
                        canvas.drawBitmap(bmp, x, y + SizeUtils.dp2px(10.0F), null);
                    }
                }
            }

            ImageSaver.saveBitmap(context, combined);
            ToastUtils.showShort(R.string.snapshot_saved);

            // Source frames are recycled only after a successful save and toast; an exception
            // skips this loop and leaves them in memory.
            for (Bitmap bmp : bitmapList) {
                if (bmp != null && !bmp.isRecycled())
                    bmp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure toast covers both drawing and saving errors; the caller still gets no
            // return value.
            ToastUtils.showShort(R.string.snapshot_failed);
        }
    }

    /**
     * Draws the static slots as a 2x2 grid. Row one starts at dp2px(10). Row two starts at each
     * bottom shot's own height plus dp2px(14), so a 400 px shot3 is drawn at y = 400 + dp2px(14).
     * Null slots leave their cell blank, and shot5 and shot6 are neither drawn nor cleared.
     */
    private static void composeFourShotsAndSave(Context mContext, int bitmapHeight) {
        try {
            int width = ScreenUtils.getScreenWidth();
            Bitmap combined = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            if (shot1 != null)
                canvas.drawBitmap(shot1, (width / 2 - shot1.getWidth()) / 2, SizeUtils.dp2px(10.0F), null);
            if (shot2 != null)
                canvas.drawBitmap(shot2, width / 2 + (width / 2 - shot2.getWidth()) / 2, SizeUtils.dp2px(10.0F), null);
            if (shot3 != null)
                canvas.drawBitmap(shot3, (width / 2 - shot3.getWidth()) / 2, shot3.getHeight() + SizeUtils.dp2px(14.0F), null);
            if (shot4 != null)
                canvas.drawBitmap(shot4, width / 2 + (width / 2 - shot4.getWidth()) / 2, shot4.getHeight() + SizeUtils.dp2px(14.0F), null);
            ImageSaver.saveBitmap(mContext, combined);
            ToastUtils.showShort(R.string.snapshot_saved);
            if (shot1 != null) {
                shot1.recycle();
                shot1 = null;
            }
            if (shot2 != null) {
                shot2.recycle();
                shot2 = null;
            }
            if (shot3 != null) {
                shot3.recycle();
                shot3 = null;
            }
            if (shot4 != null) {
                shot4.recycle();
                shot4 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.snapshot_failed);
            // On failure, every slot this method uses is freed and nulled, so no stale frame leaks
            // into a later snapshot.
            shot1 = release(shot1);
            shot2 = release(shot2);
            shot3 = release(shot3);
            shot4 = release(shot4);
        }
    }

    /**
     * Recycles a bitmap unless it is null or already recycled, and always returns null so callers
     * can free and clear a slot in one assignment. A second call on the same bitmap does nothing.
     */
    private static Bitmap release(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        return null;
    }

    /**
     * Lays out up to six slots. splitMode 2 gives three columns by two rows, and any other value
     * gives two columns by three rows. Column widths use integer division of the screen width, so
     * a 1080 px screen gives thirds of 360 px and halves of 540 px.
     */
    private static void composeSixShotsAndSave(Context mContext, int bitmapHeight, int splitMode) {
        try {
            int width = ScreenUtils.getScreenWidth();
            Bitmap combined = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            // In three-column mode the top row starts at dp2px(10), and each bottom-row top is
            // that shot's own height plus dp2px(14).
            if (splitMode == 2) {
                if (shot1 != null)
                    canvas.drawBitmap(shot1, (width / 3 - shot1.getWidth()) / 2, SizeUtils.dp2px(10.0F), null);
                if (shot2 != null)
                    canvas.drawBitmap(shot2, width / 3 + (width / 3 - shot2.getWidth()) / 2, SizeUtils.dp2px(10.0F), null);
                // Each shot is centred horizontally in its third of the width; the third column
                // starts two thirds across.
                if (shot3 != null)
                    canvas.drawBitmap(shot3, width / 3 + width / 3 + (width / 3 - shot3.getWidth()) / 2, SizeUtils.dp2px(10.0F), null);
                if (shot4 != null)
                    canvas.drawBitmap(shot4, (width / 3 - shot4.getWidth()) / 2, shot4.getHeight() + SizeUtils.dp2px(14.0F), null);
                if (shot5 != null)
                    canvas.drawBitmap(shot5, width / 3 + (width / 3 - shot5.getWidth()) / 2, shot5.getHeight() + SizeUtils.dp2px(14.0F), null);
                if (shot6 != null)
                    canvas.drawBitmap(shot6, width / 3 + width / 3 + (width / 3 - shot6.getWidth()) / 2, shot6.getHeight() + SizeUtils.dp2px(14.0F), null);
            } else {
                // In two-column mode the first two rows use the same placement as
                // composeFourShotsAndSave; only the third row differs.
                if (shot1 != null)
                    canvas.drawBitmap(shot1, (width / 2 - shot1.getWidth()) / 2, SizeUtils.dp2px(10.0F), null);
                if (shot2 != null)
                    canvas.drawBitmap(shot2, width / 2 + (width / 2 - shot2.getWidth()) / 2, SizeUtils.dp2px(10.0F), null);
                if (shot3 != null)
                    canvas.drawBitmap(shot3, (width / 2 - shot3.getWidth()) / 2, shot3.getHeight() + SizeUtils.dp2px(14.0F), null);
                if (shot4 != null)
                    canvas.drawBitmap(shot4, width / 2 + (width / 2 - shot4.getWidth()) / 2, shot4.getHeight() + SizeUtils.dp2px(14.0F), null);
                // The third-row top adds the heights of the shots above it in the same column,
                // shot3 and shot5, plus SizeUtils.dp2px(14.0F). This branch reads shot3 whenever shot5
                // exists.
                if (shot5 != null)
                    canvas.drawBitmap(shot5, (width / 2 - shot5.getWidth()) / 2, shot3.getHeight() + shot5.getHeight() + SizeUtils.dp2px(14.0F), null);
                // Mirrors the shot5 rule in the right column: the top is shot4's height plus
                // shot6's height plus dp2px(14), so shot4 is read whenever shot6 exists.
                if (shot6 != null)
                    canvas.drawBitmap(shot6, width / 2 + (width / 2 - shot6.getWidth()) / 2, shot4.getHeight() + shot6.getHeight() + SizeUtils.dp2px(14.0F), null);
            }
            ImageSaver.saveBitmap(mContext, combined);
            ToastUtils.showShort(R.string.snapshot_saved);
            // All six slots are recycled and nulled after the save so the next six-player chain
            // starts with empty slots.
            if (shot1 != null) {
                shot1.recycle();
                shot1 = null;
            }
            if (shot2 != null) {
                shot2.recycle();
                shot2 = null;
            }
            if (shot3 != null) {
                shot3.recycle();
                shot3 = null;
            }
            if (shot4 != null) {
                shot4.recycle();
                shot4 = null;
            }
            if (shot5 != null) {
                shot5.recycle();
                shot5 = null;
            }
            if (shot6 != null) {
                shot6.recycle();
                shot6 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.snapshot_failed);
            // On failure every slot is released, including ones this call never filled.
            shot1 = release(shot1);
            shot2 = release(shot2);
            shot3 = release(shot3);
            shot4 = release(shot4);
            shot5 = release(shot5);
            shot6 = release(shot6);
        }
    }

    /**
     * Draws the two-up row at the top of the canvas with the same centring maths as
     * composeTwoPlayerShots, but reads slots already filled by an RTC chain. It handles its own
     * errors and releases shot1 and shot2 on failure, so the next call starts empty.
     */
    private static void composeTwoShotsAndSave(Context mContext, int bitmapHeight) {
        try {
            int width = ScreenUtils.getScreenWidth();
            Bitmap combined = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            if (shot1 != null) canvas.drawBitmap(shot1, (width / 2 - shot1.getWidth()) / 2, 0, null);
            if (shot2 != null)
                canvas.drawBitmap(shot2, width / 2 + (width / 2 - shot2.getWidth()) / 2, 0, null);
            ImageSaver.saveBitmap(mContext, combined);
            if (shot1 != null) {
                shot1.recycle();
                shot1 = null;
            }
            if (shot2 != null) {
                shot2.recycle();
                shot2 = null;
            }
            ToastUtils.showShort(R.string.snapshot_saved);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.snapshot_failed);
            shot1 = release(shot1);
            shot2 = release(shot2);
        }
    }
}
