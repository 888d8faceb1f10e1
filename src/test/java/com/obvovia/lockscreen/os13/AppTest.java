/*
 * Robolectric tests that drive the app through its activities, the lock service and the stored
 * settings, and check the results through shadows: started intents, toasts, shared preferences and
 * the views held by the window manager. Preferences and files persist across the activities of one
 * test, so each test seeds MyShare first and then builds the activities that read it. The nested
 * Start class renders the launcher activity to an image instead of asserting anything.
 */
package com.obvovia.lockscreen.os13;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvovia.lockscreen.os13.custom.lock.note10.ViewPass;
import com.obvovia.lockscreen.os13.service.MyService;
import com.obvovia.lockscreen.os13.until.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * The application, used as the Context for MyShare and OtherUntil.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void grantAll() {
        // Grants everything OtherUntil's checks and the storage features look at, so every
        // permission gate passes.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, such as dialogs and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(Activity activity) {
        // Takes the next started activity off the queue, so each call returns a different intent,
        // or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private int icon(Activity activity, int id) {
        // The resource id the drawable was created from, used to read switch states.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String action() {
        // Takes a started service off the queue, to see which action the app sent to MyService.
        return shadowOf(app).getNextStartedService().getAction();
    }

    private void type(View viewPass, String keys) {
        for (char key : keys.toCharArray()) {
            // Finds each key by its String tag, so only digit characters work here.
            viewPass.findViewWithTag(String.valueOf(key)).performClick();
        }
    }

    // a JPEG of one colour, or for 0 a file that is not there
    private Intent picked(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Named after the colour and kept in the cache folder.
        File file = new File(app.getCacheDir(), color + ".jpg");
        if (color != 0) {
            OtherUntil.saveFile(file.getPath(), bitmap);
        }
        // A file URI, which the content resolver opens directly.
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void enableSwitchNeedsThePermissionsThenStartsAndStopsTheLock() {
        MainActivity main = main();
        click(main, R.id.im_ena);
        // Without the permissions, the switch opens PerActivity instead of starting the lock.
        assertEquals(PerActivity.class.getName(), started(main).getComponent().getClassName());
        grantAll();
        ServiceController<MyService> service = service(main, R.id.im_ena);
        assertEquals(R.drawable.witch_on, icon(main, R.id.im_ena));
        click(main, R.id.im_ena);
        // A second click turns the stored flag off and stops the service.
        assertTrue(!MyShare.isEna(app) && shadowOf(app).getNextStoppedService() != null);
        service.destroy();
        // After destroy the receiver is unregistered, so a screen-off shows no lock.
        screenOff();
        assertTrue(locks(service).isEmpty());
    }

    @Test
    public void permissionListOpensEachSettingAndClosesOnceAllAreGranted() {
        ActivityController<PerActivity> controller = Robolectric.buildActivity(PerActivity.class).setup();
        PerActivity per = controller.get();
        // The overlay row starts with the not-granted icon.
        assertEquals(R.drawable.ic_close_black_24dp, icon(per, R.id.im_check_draw));
        click(per, R.id.ll_draw);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started(per).getAction());
        click(per, R.id.ll_per);
        // The permissions row asks for the camera first.
        assertEquals("android.permission.CAMERA", shadowOf(per).getLastRequestedPermission().requestedPermissions[0]);
        grantAll();
        // Resuming after the grants makes the list report completion and close itself.
        controller.pause().resume();
        assertEquals("Complete", toast());
        assertTrue(per.isFinishing());
    }

    @Test
    public void switchesShowAndFlipTheStoredFlags() {
        MyShare.putSound(app, true);
        // Style 2 is one of the photo styles in MyShare.isPhotoStyle.
        MyShare.putStyle(app, 2);
        MainActivity main = main();
        assertEquals(R.drawable.witch_on, icon(main, R.id.im_sound_ena));
        for (int id : new int[]{R.id.im_sound_ena, R.id.im_vibration_ena, R.id.im_show_num}) {
            // Each click flips its flag: sound from true to false, vibration and show-number from
            // false to true.
            click(main, id);
        }
        assertEquals(R.drawable.witch_off, icon(main, R.id.im_sound_ena));
        assertTrue(!MyShare.isSound(app) && MyShare.isVibration(app) && MyShare.getShowNum(app));
        // A changed setting asks the service to redraw.
        assertEquals("update_view", action());
    }

    @Test
    public void galleryWallpaperIsSavedAndStoredButUnreadableDataIsNot() {
        grantAll();
        MainActivity main = main();
        click(main, R.id.ll_gallery_wallpaper);
        Intent chooser = started(main);
        // The missing file cannot be decoded, so the app reports Error and stores no image.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, picked(0));
        assertEquals("Error", toast());
        assertEquals("", MyShare.getImage(app));
        // The same chooser intent is answered again, this time with a readable red image.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, picked(Color.RED));
        assertEquals("Complete", toast());
        assertNotNull(BitmapFactory.decodeFile(MyShare.getImage(app)));
    }

    @Test
    public void bundledWallpapersAreCopiedListedAndChosen() throws Exception {
        grantAll();
        MainActivity main = main();
        click(main, R.id.ll_note_wallpaper);
        Intent list = null;
        // The bundled files are prepared off the main thread, so this polls up to 200 times, 20 ms
        // apart (about 4 s), idling the looper each time, until the list activity is started.
        for (int i = 0; i < 200 && list == null; i++) {
            Thread.sleep(20);
            list = started(main);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class, list).setup().get();
        RecyclerView rv = wallpaper.findViewById(R.id.rv);
        // The first row is s1.jpg because WallpaperAdapter sorts by path.
        rv.getChildAt(0).performClick();
        assertEquals(OtherUntil.getStore(app) + "/wallpaper/s1.jpg", MyShare.getImage(app));
        // Hands the list's result back to MainActivity as the system would.
        shadowOf(main).receiveResult(list, shadowOf(wallpaper).getResultCode(), null);
        assertEquals("Complete", toast());
    }

    private void pickColour(MainActivity main, int hue) {
        click(main, R.id.ll_color);
        // The dialog's hue slider is found by its "hue" tag.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.getWindow().getDecorView().findViewWithTag("hue")).setProgress(hue);
        // The positive button applies the chosen hue.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clockColourPickerOpensAtTheStoredColourAndStoresThePick() {
        MyShare.putColorTime(app, Color.BLUE);
        // The test expects hue 120 to give pure green, replacing the stored blue.
        pickColour(main(), 120);
        assertEquals(Color.GREEN, MyShare.getColorTime(app));
        assertEquals("update_view", action());
        assertEquals("Done", toast());
    }

    @Test
    public void storeShareSystemLockAndBillingRows() {
        MainActivity main = main();
        click(main, R.id.ll_more);
        // The More row opens a store search.
        assertTrue(started(main).getDataString().endsWith("search?q=pub:Obvovia"));
        click(main, R.id.ll_share);
        assertEquals(Intent.ACTION_CHOOSER, started(main).getAction());
        click(main, R.id.ll_rate);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), started(main).getDataString());
        click(main, R.id.ll_dis);
        // The system lock row opens the device's set-password screen.
        assertEquals("android.app.action.SET_NEW_PASSWORD", started(main).getAction());
        click(main, R.id.ll_billing);
        assertEquals("Purchase is not available", toast());
        // A paid flag in the share_save file hides the billing row on the next MainActivity.
        app.getSharedPreferences("share_save", 0).edit().putBoolean("pay", true).commit();
        assertEquals(View.GONE, main().findViewById(R.id.ll_billing).getVisibility());
    }

    @Test
    public void backAsksForARatingUntilTheUserRated() {
        MainActivity main = main();
        // The first back press opens a rating dialog instead of closing.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // Once rated, a new MainActivity closes on back without asking.
        MainActivity again = main();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    private SetPassActivity setPass(MainActivity main, int id) {
        click(main, id);
        Intent intent = started(main);
        // Null when the click started no activity, as when the lock is off.
        return intent == null ? null : Robolectric.buildActivity(SetPassActivity.class, intent).setup().get();
    }

    @Test
    public void passwordIsSetWhenTypedTwiceAlikeWhileTheLockIsOn() {
        assertNull(setPass(main(), R.id.im_set_pass));
        assertEquals("Please enable Lock", toast());
        MyShare.putEna(app, true);
        MainActivity main = main();
        SetPassActivity pass = setPass(main, R.id.im_set_pass);
        // Trace: 1234 is kept as the first entry, 5678 does not match and resets it, then 1234
        // typed twice is saved.
        type(pass.findViewById(R.id.view_pass), "1234567812341234");
        assertTrue(ShadowToast.showedToast("Passwords do not match"));
        assertEquals("1234", MyShare.getPass(app));
        shadowOf(main).receiveResult(pass.getIntent(), shadowOf(pass).getResultCode(), null);
        // After the result comes back, the change-password row is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_change_pass).getVisibility());
    }

    @Test
    public void passwordIsChangedOrRemovedOnlyAfterTheStoredCode() {
        MyShare.putEna(app, true);
        MyShare.putPass(app, "1234");
        // Trace: 9999, 5555 and 5555 are wrong against 1234, 1234 opens the new-code step, then
        // 5678 typed twice is saved.
        type(setPass(main(), R.id.ll_change_pass).findViewById(R.id.view_pass), "999955555555123456785678");
        assertEquals("5678", MyShare.getPass(app));
        // With a code stored, this row removes it: 1234 is now wrong, 5678 matches and clears the
        // code.
        type(setPass(main(), R.id.im_set_pass).findViewById(R.id.view_pass), "12345678");
        assertTrue(ShadowToast.showedToast("Wrong password"));
        assertEquals("", MyShare.getPass(app));
    }

    @Test
    public void appliedStyleIsStoredAndSetsThePhotoRows() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.ll_style);
        StyleActivity style = Robolectric.buildActivity(StyleActivity.class, started(main.get())).setup().get();
        ((ViewPager) style.findViewById(R.id.hicvp)).setCurrentItem(8003);
        assertEquals("Circle Lock", ((TextView) style.findViewById(R.id.tv_theme)).getText().toString());
        click(style, R.id.tv_apply);
        assertEquals("update_view", action());
        main.pause().resume();
        // After applying, the resumed MainActivity shows the show-number row.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_show_num).getVisibility());
        style = Robolectric.buildActivity(StyleActivity.class).setup().get();
        ((ViewPager) style.findViewById(R.id.hicvp)).setCurrentItem(8005);
        // Leaving with back also stores the current page's style, here expected to be 3.
        style.onBackPressed();
        assertEquals(3, MyShare.getStyle(app));
    }

    @Test
    public void photoForADigitShowsOnItsKeyHereAndOnTheLock() {
        MyShare.putStyle(app, 2);
        MainActivity main = main();
        click(main, R.id.ll_photo);
        AddPhotoActivity photo = Robolectric.buildActivity(AddPhotoActivity.class, started(main)).setup().get();
        // Grid keys use Integer tags, while ViewPass keys use String tags.
        photo.findViewById(R.id.gl_photo).findViewWithTag(5).performClick();
        // The picker was started with request code 5, which selects the digit that is saved.
        shadowOf(photo).receiveResult(started(photo), Activity.RESULT_OK, picked(Color.RED));
        assertTrue(photo.findViewById(R.id.gl_photo).findViewWithTag(5).getBackground() instanceof BitmapDrawable);
        // A new ViewPass reads the same photo file for its 5 key.
        assertTrue(new ViewPass(app, null).findViewWithTag("5").getBackground() instanceof BitmapDrawable);
    }

    private ServiceController<MyService> service(MainActivity main, int id) {
        click(main, id);
        // Runs the intent the click started through a real MyService lifecycle.
        return Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private List<View> locks(ServiceController<MyService> service) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.get().getSystemService(WindowManager.class));
        List<View> locks = new ArrayList<>(windowManager.getViews());
        // Keeps only views that contain a clock, which are lock views.
        locks.removeIf(view -> view.findViewById(R.id.tc_time) == null);
        return locks;
    }

    private void screenOff() {
        // The service's receiver runs once the looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsOneLockThatTheRightCodeRemoves() {
        grantAll();
        MyShare.putColorTime(app, Color.GREEN);
        MyShare.putPass(app, "1234");
        MyShare.putVibration(app, true);
        ServiceController<MyService> service = service(main(), R.id.im_ena);
        screenOff();
        // The second screen-off finds the lock already up, so there is still one view.
        screenOff();
        assertEquals(1, locks(service).size());
        View lock = locks(service).get(0);
        assertEquals(Color.GREEN, ((TextView) lock.findViewById(R.id.tc_time)).getCurrentTextColor());
        // A wrong code keeps the lock, and the vibration setting makes each key press vibrate.
        type(lock, "0000");
        assertEquals(1, locks(service).size());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        // The stored code reaches onDone, which removes the lock.
        type(lock, "1234");
        assertTrue(locks(service).isEmpty());
    }

    @Test
    public void previewShowsTheLockThatUpdateViewRedrawsAndATapRemoves() {
        grantAll();
        MyShare.putColorTime(app, Color.RED);
        MainActivity main = main();
        // The preview row shows the lock at once.
        ServiceController<MyService> service = service(main, R.id.ll_preview);
        pickColour(main, 240);
        // Delivering the update_view intent with a new start id rebuilds the lock in place in the
        // new colour; the test expects hue 240 to give blue.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(1, locks(service).size());
        assertEquals(Color.BLUE, ((TextView) locks(service).get(0).findViewById(R.id.tc_time)).getCurrentTextColor());
        // No code is stored, so a tap on the lock removes it.
        locks(service).get(0).performClick();
        assertTrue(locks(service).isEmpty());
    }

    /** The start (README): opens the launcher activity, saves target/screens/main.png. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // Resolves the launcher activity by intent, so the test does not need its class name.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
            View decor = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get().getWindow().getDecorView();
            // After setup the decor has its laid-out size, which sets the bitmap size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // FileOutputStream does not create folders, so the folder is made first.
            new File("target/screens").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
