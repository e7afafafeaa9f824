package cn.com.sysato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import cn.com.sysato.app.main.PersonStateActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.home.PubStateActivity;
import cn.com.sysato.libcommon.camera.CameraActivity;
import cn.com.sysato.libcommon.photo.PhotoEditActivity;
import cn.com.sysato.libcommon.photo.VoiceOpenGLEditActivity;

/** The camera (from one's posts page): a picture or a held recording, edited with text and tags, goes to a new post. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoCameraTest.Lens.class)
public class VideoCameraTest {

    /** the camera hands in what its lens sees when a picture is taken */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        static byte[] sees;
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(sees, camera);
        }
    }

    /** the user opens their posts page, taps publish, then 拍摄 */
    static CameraActivity openCamera(SignedIn user, String phone) {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ARouter.getInstance().build("/main/personstate").withString("userId", user.server.user(phone).getId() + "").navigation();
        PersonStateActivity person = user.run.waitFor(PersonStateActivity.class);
        person.findViewById(R.id.pub_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_camera).performClick();
        return user.run.waitFor(CameraActivity.class);
    }

    /** types text and then a tag over the picture, each longer than its limit, and keeps what the input takes */
    static void addTextAndTag(View screen) {
        EditText input = screen.findViewById(R.id.coment_edit);
        screen.findViewById(R.id.text_image).performClick();
        input.setText("a text longer than thirty letters, cut");
        assertEquals("a text longer than thirty lett", input.getText().toString());
        screen.findViewById(R.id.ensure_edit_text).performClick();
        screen.findViewById(R.id.tag_image).performClick();
        input.setText("a tag longer than fifteen");
        assertEquals("a tag longer th", input.getText().toString());
        screen.findViewById(R.id.ensure_edit_text).performClick();
    }

    @Test
    public void tappedPictureTakesTextUpToThirtyAndTagsUpToFifteenThenGoesToANewPost() throws Exception {
        SignedIn user = new SignedIn("13520000001", "secret1", "Pia");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Lens.sees = jpeg.toByteArray();
        CameraActivity camera = openCamera(user, "13520000001");
        View button = camera.findViewById(R.id.takePhoto);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        PhotoEditActivity edit = user.run.waitFor(PhotoEditActivity.class);
        addTextAndTag(edit.getWindow().getDecorView());
        edit.findViewById(R.id.send_iv1).performClick();
        PubStateActivity pub = user.run.waitFor(PubStateActivity.class);
        assertEquals(2, pub.getIntent().getIntExtra("item", 0));
        assertNotNull(BitmapFactory.decodeFile(pub.getIntent().getStringExtra("cameraPic")));
    }

    @Test
    public void heldRecordingIsClippedFromTheStartToItsEndWithTheTextAndGoesToANewPost() throws Exception {
        SignedIn user = new SignedIn("13520000002", "secret1", "Rae");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(3, CamcorderProfile.QUALITY_480P, 2, 2, 30, 1000000, 640, 480, 3, 96000, 1, 44100));
        CameraActivity camera = openCamera(user, "13520000002");
        View button = camera.findViewById(R.id.takePhoto);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int i = 0; i < 40; i++) { // held for 2 s (the recorder's clock is the wall clock)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        user.run.idle();
        // the phone's recorder wrote 2.4 s of video to the file
        Intent recorded = shadowOf(user.run.app).getNextStartedActivity();
        String path = recorded.getStringExtra("uri");
        byte[] video = "2.4 seconds of video".getBytes();
        Files.write(Paths.get(path), video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2400, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2400");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        VoiceOpenGLEditActivity edit = (VoiceOpenGLEditActivity) user.run.start(recorded);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((android.view.SurfaceView) edit.findViewById(R.id.custom_video_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) {
            callback.surfaceCreated(surface);
        }
        addTextAndTag(edit.getWindow().getDecorView());
        edit.findViewById(R.id.send_iv1).performClick();
        PubStateActivity pub = user.run.waitFor(PubStateActivity.class);
        assertArrayEquals(video, Files.readAllBytes(Paths.get(pub.getIntent().getStringExtra("cameraVideo"))));
        assertEquals(false, new File(path).exists());
    }
}
