/*
 * A screen for choosing one of six alert ringtones, numbered 0 to 5, hearing a preview and saving
 * the choice to the server. Each time the screen resumes, fetchPushInfo loads the user's push
 * settings into info and mRing and shows the check mark for the saved number. Tapping a row moves
 * the check mark, sets mRing and loads the matching sound into the SoundPool, whose load listener
 * plays it. The title's right button sends info with mRing through updatePushInfo, and a success
 * response copies the ring to PosApp and closes the screen.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.databinding.MusicListBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(value = "alarmMusicActivity")
public class AlarmMusicActivity extends BaseVMActivity<MusicListBinding> implements View.OnClickListener {
    /**
     * Created in initView and released in onDestroy; it stays null until initView has run, which
     * is why onDestroy checks for null.
     */
    private SoundPool soundPool = null;
    /**
     * Selected ring number, 0 to 5. It is set from the server in fetchPushInfo and by each row
     * tap, and it is the value the save button sends.
     */
    private int mRing = 0;

    /**
     * Starts as an empty PushInfo and is replaced by the server's copy when fetchPushInfo
     * succeeds, so a save made before that response sends this fresh instance with only the ring
     * set by saveRing.
     */
    private PushInfo info = new PushInfo();

    @Override
    protected void initObservers() {

    }

    /**
     * Wires the save action to the whole right-hand container, then shows either a text label or a
     * tick icon there depending on EnvUtils; the tap works the same way in both layouts.
     */
    private void initTitleRight(){
        binding.titleView.flContainer.setOnClickListener(view -> {
            saveRing(mRing);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        if (EnvUtils.showTextSaveButton()){
            binding.titleView.ivTick.setVisibility(View.GONE);
            binding.titleView.tvRight.setVisibility(View.VISIBLE);
            binding.titleView.tvRight.setText(getString(R.string.save));
        }else {
            binding.titleView.tvRight.setVisibility(View.GONE);
            binding.titleView.ivTick.setVisibility(View.VISIBLE);
        }
    }

    private void initSoundPool(){
        // Allows up to 100 streams at once on the music stream. Playback is started by the load
        // listener below rather than right after load returns, because loading finishes
        // asynchronously.
        soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 5);
        // play each ringtone as soon as it has been loaded
        soundPool.setOnLoadCompleteListener((soundPool, i, i1) -> {
            // i is the id of the sample that just finished loading; full left and right volume,
            // priority 10, loop 0 so it plays once, rate 1 for normal speed.
            soundPool.play(i,1, 1, 10, 0, 1);
        });
    }

    /**
     * The back arrow calls onBackPressed, so it behaves exactly like the system back key.
     */
    private void initTitleBack(){
        binding.titleView.tvTitle.setVisibility(View.VISIBLE);
        binding.titleView.tvTitle.setText(R.string.arrive_reminder_ringtone);
        binding.titleView.ivBack.setVisibility(View.VISIBLE);
        binding.titleView.ivBack.setOnClickListener(view -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        initTitleBack();
        // The sound pool must exist before the row listeners are set, because a tap calls
        // playPreview, which uses soundPool without a null check.
        initSoundPool();
        initTitleRight();
        // All six rows share this activity as their listener; onClick tells them apart by id or by
        // view identity.
        binding.musicDefaultRv.setOnClickListener(this);
        binding.musicRv1.setOnClickListener(this);
        binding.musicRv2.setOnClickListener(this);
        binding.musicRv3.setOnClickListener(this);
        binding.musicRv4.setOnClickListener(this);
        binding.musicRv5.setOnClickListener(this);
    }

    /**
     * Sets the ring on info and sends it. Only a success response updates the app-wide value,
     * shows a toast and closes the screen; a failed or unsuccessful response leaves the screen
     * open with no message.
     */
    public void saveRing(Integer ring) {
        info.setRing(ring);
        AddressResolver.getApi().updatePushInfo(info).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {

                if (AppCommonUtils.isSuccessResponse(response)) {
                    // The cached ring in PosApp changes only after the server has confirmed the
                    // update, so other screens can read it without fetching it again.
                    PosApp.getInstance().ring = ring;
                    showToast(getString(R.string.set_successfully));
                    finish();
                }
            }
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
            }
        });
    }

    /**
     * Runs on every onResume, so coming back to this screen replaces any unsaved selection with
     * the server's value.
     */
    public void fetchPushInfo(){
        AddressResolver.getApi().getPushInfo(AddressResolver.getUserId()).enqueue(new Callback<UResponse<PushInfo>>() {
            @Override
            public void onResponse(Call<UResponse<PushInfo>> call, Response<UResponse<PushInfo>> response) {
                // If any part of the response is null, nothing changes and the previous info and
                // mRing remain.
                if (response != null && response.body() != null && response.body().getData() != null) {
                    info = response.body().getData();
                    mRing = response.body().getData().getRing();
                    // Shows only the check mark for the saved number; for example, ring 3 leaves
                    // musicIv3 as the only visible mark. A value outside 0 to 5 leaves the marks
                    // unchanged even though mRing takes that value.
                    if(response.body().getData().getRing() == 0){
                        binding.musicDefaultIv.setVisibility(View.VISIBLE);
                        binding.musicIv1.setVisibility(View.GONE);
                        binding.musicIv2.setVisibility(View.GONE);
                        binding.musicIv3.setVisibility(View.GONE);
                        binding.musicIv4.setVisibility(View.GONE);
                        binding.musicIv5.setVisibility(View.GONE);
                    }else if(response.body().getData().getRing() == 1){
                        binding.musicDefaultIv.setVisibility(View.GONE);
                        binding.musicIv1.setVisibility(View.VISIBLE);
                        binding.musicIv2.setVisibility(View.GONE);
                        binding.musicIv3.setVisibility(View.GONE);
                        binding.musicIv4.setVisibility(View.GONE);
                        binding.musicIv5.setVisibility(View.GONE);
                    }else if(response.body().getData().getRing() == 2){
                        binding.musicDefaultIv.setVisibility(View.GONE);
                        binding.musicIv1.setVisibility(View.GONE);
                        binding.musicIv2.setVisibility(View.VISIBLE);
                        binding.musicIv3.setVisibility(View.GONE);
                        binding.musicIv4.setVisibility(View.GONE);
                        binding.musicIv5.setVisibility(View.GONE);
                    }else if(response.body().getData().getRing() == 3){
                        binding.musicDefaultIv.setVisibility(View.GONE);
                        binding.musicIv1.setVisibility(View.GONE);
                        binding.musicIv2.setVisibility(View.GONE);
                        binding.musicIv3.setVisibility(View.VISIBLE);
                        binding.musicIv4.setVisibility(View.GONE);
                        binding.musicIv5.setVisibility(View.GONE);
                    }else if(response.body().getData().getRing() == 4){
                        binding.musicDefaultIv.setVisibility(View.GONE);
                        binding.musicIv1.setVisibility(View.GONE);
                        binding.musicIv2.setVisibility(View.GONE);
                        binding.musicIv3.setVisibility(View.GONE);
                        binding.musicIv4.setVisibility(View.VISIBLE);
                        binding.musicIv5.setVisibility(View.GONE);
                    }else if(response.body().getData().getRing() == 5){
                        binding.musicDefaultIv.setVisibility(View.GONE);
                        binding.musicIv1.setVisibility(View.GONE);
                        binding.musicIv2.setVisibility(View.GONE);
                        binding.musicIv3.setVisibility(View.GONE);
                        binding.musicIv4.setVisibility(View.GONE);
                        binding.musicIv5.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(Call<UResponse<PushInfo>> call, Throwable t) {
            }
        });
    }

    /**
     * Maps a ring number to its raw sound and loads it; the load listener then plays it. Each call
     * loads the sample again, and a number outside 0 to 5 does nothing.
     */
    public void playPreview(int index){
        switch (index){
            case 0:
                soundPool.load(this, R.raw.yzhc, 1);
                break;
            case 1:
                soundPool.load(this, R.raw.jys, 1);
                break;
            case 2:
                soundPool.load(this, R.raw.uq, 1);
                break;
            case 3:
                soundPool.load(this, R.raw.lyxzzj, 1);
                break;
            case 4:
                soundPool.load(this, R.raw.bboy, 1);
                break;
            case 5:
                soundPool.load(this, R.raw.tsfk, 1);
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap that ClickUtils reports as too fast is dropped, but it is still reported to
        // analytics before returning.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.musicDefaultRv) {
            binding.musicDefaultIv.setVisibility(View.VISIBLE);
            binding.musicIv1.setVisibility(View.GONE);
            binding.musicIv2.setVisibility(View.GONE);
            binding.musicIv3.setVisibility(View.GONE);
            binding.musicIv4.setVisibility(View.GONE);
            binding.musicIv5.setVisibility(View.GONE);
            // Row 0 is the default ringtone. Selecting a row only changes the local choice and
            // plays a preview; nothing is saved until the title button is tapped.
            mRing = 0;
            playPreview(0);
        } else if (v.getId() == R.id.musicRv1) {
            binding.musicDefaultIv.setVisibility(View.GONE);
            binding.musicIv1.setVisibility(View.VISIBLE);
            binding.musicIv2.setVisibility(View.GONE);
            binding.musicIv3.setVisibility(View.GONE);
            binding.musicIv4.setVisibility(View.GONE);
            binding.musicIv5.setVisibility(View.GONE);
            mRing = 1;
            playPreview(1);
        } else if (v == binding.musicRv2) {
            binding.musicDefaultIv.setVisibility(View.GONE);
            binding.musicIv1.setVisibility(View.GONE);
            binding.musicIv2.setVisibility(View.VISIBLE);
            binding.musicIv3.setVisibility(View.GONE);
            binding.musicIv4.setVisibility(View.GONE);
            binding.musicIv5.setVisibility(View.GONE);
            mRing = 2;
            playPreview(2);
        }  else if (v == binding.musicRv3) {
            binding.musicDefaultIv.setVisibility(View.GONE);
            binding.musicIv1.setVisibility(View.GONE);
            binding.musicIv2.setVisibility(View.GONE);
            binding.musicIv3.setVisibility(View.VISIBLE);
            binding.musicIv4.setVisibility(View.GONE);
            binding.musicIv5.setVisibility(View.GONE);
            mRing = 3;
            playPreview(3);
        } else if (v == binding.musicRv4) {
            binding.musicDefaultIv.setVisibility(View.GONE);
            binding.musicIv1.setVisibility(View.GONE);
            binding.musicIv2.setVisibility(View.GONE);
            binding.musicIv3.setVisibility(View.GONE);
            binding.musicIv4.setVisibility(View.VISIBLE);
            binding.musicIv5.setVisibility(View.GONE);
            mRing = 4;
            playPreview(4);
        } else if (v == binding.musicRv5) {
            binding.musicDefaultIv.setVisibility(View.GONE);
            binding.musicIv1.setVisibility(View.GONE);
            binding.musicIv2.setVisibility(View.GONE);
            binding.musicIv3.setVisibility(View.GONE);
            binding.musicIv4.setVisibility(View.GONE);
            binding.musicIv5.setVisibility(View.VISIBLE);
            mRing = 5;
            playPreview(5);
        }
        // Each accepted tap is reported to analytics exactly once, after the selection has been
        // updated.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees all loaded samples. The null check covers the case where the screen is destroyed
        // before initView created the pool.
        if (soundPool != null) soundPool.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the selection with the server each time the screen becomes visible again.
        fetchPushInfo();
    }
}
