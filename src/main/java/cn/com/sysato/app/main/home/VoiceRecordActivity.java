/*
 * Records a voice clip from the microphone while the record button is held, using the round
 * progress bar as both the timer and the stored duration. A Handler adds one step every 600 ms up
 * to 100, so one clip runs at most about 60 seconds. Pressing down starts the ticks and the
 * MediaRecorder; lifting up or reaching 100 stops both. The OK button either converts the file to
 * MP3 with AndroidAudioConverter and routes to the publish screen, or, when the "isRemove" extra
 * is set, returns the path and duration as the activity result.
 */
package cn.com.sysato.app.main.home;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.Global;
import cn.com.sysato.libcommon.util.RecordPlayer;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.RoundProgressBarWidthNumber;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;

@Route(path = "/home/voiceRecord")
public class VoiceRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Output path for every take in this screen; startRecording deletes any earlier file here, so
     * each new take replaces the previous one.
     */
    private File recordFile;
    private RoundProgressBarWidthNumber mRoundProgressBar;
    private static final int MSG_PROGRESS_UPDATE = 0x110;
    private IConvertCallback callback;
    private RecordPlayer player;
    private ImageView iv_voice_back, iv_voice_ok, iv_voice_record;
    private MediaRecorder mediaRecorder;
    /**
     * Read from the "isRemove" extra in initView; when true, OK returns a result to the caller
     * instead of converting and navigating.
     */
    private boolean isRemove;//是否是移除声音

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void initView() {
        long currentTime = System.currentTimeMillis();
        isRemove = getIntent().getBooleanExtra("isRemove", false);
        // The millisecond timestamp gives each launch of the screen its own file name under
        // Global.ROOT_PATH.
        String fileName = "voice" + currentTime + ".mp3";
        recordFile = new File(Global.ROOT_PATH, fileName);
        player = new RecordPlayer(this);
        callback = new IConvertCallback() {
            @Override
            public void onSuccess(final File convertedFile) {
                // The posted Runnable is a Thread object, but runOnUiThread only calls its run
                // method on the main thread, so navigation and finish happen there.
                VoiceRecordActivity.this.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int voiceTime = mRoundProgressBar.getProgress();
                        Bundle bundle = new Bundle();
                        bundle.putString("voicepath", convertedFile.getAbsolutePath());
                        // Each progress step is 600 ms, so this is the duration in milliseconds; a
                        // progress of 25 gives 15000.
                        bundle.putInt("voiceTime", voiceTime * 600);
                        bundle.putInt("item", getIntent().getIntExtra("item", 0));
                        ARouter.getInstance().build("/home/pubstate")
                                .with(bundle)
                                .navigation();
                        finish();

                    }
                }));

            }

            @Override
            public void onFailure(Exception e) {
                // Enabled again so the user can retry after onClick disabled it for the
                // conversion.
                iv_voice_ok.setEnabled(true);
                Utils.showToast(VoiceRecordActivity.this, "加载失败...", Toast.LENGTH_SHORT);
            }
        };
        mRoundProgressBar = (RoundProgressBarWidthNumber) findViewById(R.id.rpb_voice);
        mRoundProgressBar.setProgress(0);
        iv_voice_record = (ImageView) findViewById(R.id.iv_voice_record);
        iv_voice_back = (ImageView) findViewById(R.id.iv_voice_back);
        iv_voice_ok = (ImageView) findViewById(R.id.iv_voice_ok);
        iv_voice_back.setOnClickListener(this);
        iv_voice_ok.setOnClickListener(this);
        findViewById(R.id.back_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_voice_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setEnableSwipe(false);
                        // If a recorder is still open, this press only stops it and skips the
                        // restart below; otherwise ticking starts from the current progress, which
                        // only the back button resets to 0.
                        if (mediaRecorder != null) {
                            stopRecording();
                            break;
                        } else {
                            mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
                        }
                        iv_voice_back.setVisibility(View.GONE);
                        iv_voice_ok.setVisibility(View.GONE);
                        startRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        setEnableSwipe(true);
                        iv_voice_back.setVisibility(View.VISIBLE);
                        iv_voice_ok.setVisibility(View.VISIBLE);
                        // Pending ticks are removed first, so the bar stays at the recorded length
                        // that later becomes voiceTime.
                        mHandler.removeMessages(MSG_PROGRESS_UPDATE);
                        // A disabled view gets no touch-listener calls, so no new take can start
                        // until the back button enables it again.
                        iv_voice_record.setEnabled(false);
                        stopRecording();
                        break;
                    default:
                        break;
                }
                // Consuming the down event is what makes this view receive the matching ACTION_UP.
                return true;
            }
        });
        RxPermissions rxPermissions = new RxPermissions(this);
        // If RECORD_AUDIO is denied, the screen closes at once.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(aBoolean -> {
            if (!aBoolean)
                finish();
        });
    }



    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message adds one step; at 100 it ends the take the same way a touch-up does,
            // otherwise it schedules the next tick 600 ms later.
            int progress = mRoundProgressBar.getProgress();
            mRoundProgressBar.setProgress(++progress);
            if (progress >= 100) {
                mHandler.removeMessages(MSG_PROGRESS_UPDATE);
                iv_voice_back.setVisibility(View.VISIBLE);
                iv_voice_ok.setVisibility(View.VISIBLE);
                iv_voice_record.setEnabled(false);
                stopRecording();
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 600);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Resets the bar and allows a new take; the old file stays on disk until startRecording
        // deletes it.
        if (clickId == R.id.iv_voice_back) {
            mRoundProgressBar.setProgress(0);
            iv_voice_record.setEnabled(true);
        }

        if (clickId == R.id.iv_voice_ok) {
            final String filePath = recordFile.getPath();
            final int voiceTime = mRoundProgressBar.getProgress();
            // A progress of 0 means no take was kept, including after a take that was too short.
            if (voiceTime == 0)
                Utils.showToast(this, "请录制音频", Toast.LENGTH_SHORT);
            else {
                if (!isRemove) {
                    iv_voice_ok.setEnabled(false);
                    // OK is disabled while converting so a second tap cannot start another
                    // conversion; the callback then navigates or re-enables it.
                    AndroidAudioConverter.with(VoiceRecordActivity.this).setFile(recordFile).setFormat(AudioFormat.MP3).setCallback(callback).convert();
                } else {
                    // In this mode the unconverted recorded file is returned together with the
                    // duration in milliseconds.
                    Intent intent = new Intent();
                    intent.putExtra("voicepath", filePath);
                    intent.putExtra("voiceTime", voiceTime * 600);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * 开始录音
     */

    private void startRecording() {
        // The recorder is created lazily and set to null after every stop or failure, so each take
        // configures a fresh instance.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        // The old take is removed before the recorder writes a new one to the same path.
        if (recordFile.exists()) {
            recordFile.delete();
        }
//        设置音频源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
//        设置输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
//        设置音频编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();

        } catch (RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void stopRecording() {
        if (recordFile != null && mediaRecorder != null) {
            // Takes under 5 steps, about 3 seconds, are thrown away: the recorder is released
            // without stop, the file is deleted, the bar returns to 0 and recording is allowed
            // again.
            if (mRoundProgressBar.getProgress() < 5) {
                mediaRecorder.release();
                mediaRecorder = null;
                mRoundProgressBar.setProgress(0);
                iv_voice_back.setVisibility(View.GONE);
                iv_voice_ok.setVisibility(View.GONE);
                if (recordFile.exists())
                    recordFile.delete();
                iv_voice_record.setEnabled(true);
                Utils.showToast(this, "录音时间太短", Toast.LENGTH_SHORT);
            } else {
                // stop finishes writing the file; the record button stays disabled until the back
                // button resets the screen.
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                iv_voice_record.setEnabled(false);
            }
        }
    }


}
