/*
 * Drives MainEditor under Robolectric and plays the camera app, the gallery and the image editor
 * itself by feeding results back through the activity's shadow. The tests check each step of the
 * flow: the start screen, the capture or pick, the editor launch, the result screen, and the ad
 * log lines. Every test starts from a fresh, fully set-up MainEditor with external storage
 * mounted. The helpers click a button and read the next activity started for a result, or null if
 * none was started. The ad checks read the log lines written under the Ads tag.
 */
package tech.welderia.zphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.adobe.creativesdk.aviary.EditorActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainEditorTest {
    private MainEditor editor;
    private ShadowActivity shadow;

    @Before
    public void startEditor() {
        // This is set before setup so the camera flow has somewhere to put the photo; the camera
        // test shows that unmounted storage drops EXTRA_OUTPUT.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        editor = Robolectric.buildActivity(MainEditor.class).setup().get();
        shadow = shadowOf(editor);
    }

    /**
     * Needs an exact text match against each Ads-tag entry, so a line that merely contains the
     * message does not count.
     */
    private boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both the capture intent's EXTRA_OUTPUT and the editor's data are expected to equal this file
     * Uri.
     */
    private Uri photoUri() {
        File dir = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return Uri.fromFile(new File(dir, "Picture/photo.jpg"));
    }

    /**
     * Gives null when the click started nothing for a result, for example when no camera app
     * resolves.
     */
    private IntentForResult clickCamera() {
        editor.findViewById(R.id.camera).performClick();
        return shadow.getNextStartedActivityForResult();
    }

    /**
     * Registers an activity for ACTION_IMAGE_CAPTURE with the shadow package manager; until this
     * runs, a camera click starts nothing.
     */
    private void addCameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(editor.getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Answers the gallery pick with RESULT_OK and the given Uri as data, then returns whatever
     * MainEditor started next.
     */
    private IntentForResult pickImage(Uri image) {
        editor.findViewById(R.id.gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        return shadow.getNextStartedActivityForResult();
    }

    @Test
    public void startShowsButtonsFullScreenAndRequestsNativeAd() {
        assertEquals(View.VISIBLE, editor.findViewById(R.id.camera).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.gallery).getVisibility());
        assertTrue(editor.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // FLAG_FULLSCREEN is one bit among the window flags, so it is masked out and tested for
        // nonzero.
        int flags = editor.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The native ad request is logged during setup alone, with no click needed.
        assertTrue(logged("native ad requested"));
    }

    @Test
    public void cameraCapturesIntoPhotoFileWhenACameraAppResolves() {
        // No camera app is registered yet, so nothing is started.
        assertNull(clickCamera());

        addCameraApp();
        IntentForResult started = clickCamera();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(MainEditor.REQUEST_CAPTURE, started.requestCode);
        assertEquals(photoUri(), started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // With storage unmounted, the capture intent still starts but carries no output Uri.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(clickCamera().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void galleryPicksAnImageAndOpensTheEditorOnIt() {
        editor.findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(MainEditor.REQUEST_IMAGE, pick.requestCode);

        // A cancelled pick must not open the editor.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        // This Uri never has to resolve, because it only travels as intent data.
        Uri image = Uri.parse("content://media/external/images/media/7");
        IntentForResult edit = pickImage(image);
        assertEquals(EditorActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(image, edit.intent.getData());
        assertEquals(MainEditor.REQUEST_RESULT, edit.requestCode);
    }

    @Test
    public void takenPhotoOpensTheEditorOnPhotoFile() {
        addCameraApp();
        // The result intent is null, so the editor's Uri can come only from the photo file chosen
        // before capture.
        shadow.receiveResult(clickCamera().intent, Activity.RESULT_OK, null);
        IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(EditorActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(photoUri(), edit.intent.getData());
        assertEquals(MainEditor.REQUEST_RESULT, edit.requestCode);
    }

    @Test
    public void editedImageFromGalleryIsShownOnResultScreenWithSaveAd() throws Exception {
        // A real 4x3 red PNG is written so the result screen has a bitmap to decode and can check
        // pixel (0,0).
        File file = new File(editor.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent edit = pickImage(Uri.fromFile(file)).intent;

        // Cancelling the editor must not open the result screen.
        shadow.receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        // Runs EditorActivity on the same intent; it finishes at once, and its result code and
        // intent are fed back to MainEditor as the edited image.
        Activity editorScreen = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        ShadowActivity editorShadow = shadowOf(editorScreen);
        shadow.receiveResult(edit, editorShadow.getResultCode(), editorShadow.getResultIntent());
        Intent result = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The Uri travels as a string extra, which is how ResultActivity reads it.
        assertEquals(Uri.fromFile(file).toString(), result.getStringExtra("image"));

        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        BitmapDrawable shown =
                (BitmapDrawable) ((ImageView) screen.findViewById(R.id.resultImage)).getDrawable();
        assertEquals(Color.RED, shown.getBitmap().getPixel(0, 0));

        // The interstitial's loaded callback is posted to the main looper, so the show is logged
        // only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("interstitial shown placeholder-full-screen-save"));
    }

    @Test
    public void startShowsInterstitialOnceLoaded() {
        // The load callback that triggers the show is posted, not run inline, so the looper must
        // idle first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("interstitial shown placeholder-full-screen"));
    }
}
