/*
 * Robolectric tests of the gallery screen and its helpers. Each test starts Gallery125782 and acts
 * on the grid through long presses, taps and permission results. It then checks chooser intents
 * recorded by the activity shadow, files exported under the public Pictures folder, toasts and
 * decoded pixels. Native graphics mode is needed because colours are read from real decoded
 * bitmaps. Grid position i shows asset photo_(i+1).jpg, whose centre colour is COLOURS[i].
 */
package com.mivobex.mario.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Granting this through the application shadow lets an export run without a permission
     * request.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * This is the action of the activity that requestPermissions starts, as the shadow records it.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * The asset folder of the photos, the same one the photo screen reads.
     */
    private static final String PHOTOS = "Gallery125782/gallery_736061_689035_125782/";
    /**
     * Expected centre colours of the photos at grid positions 0, 1 and 2.
     */
    private static final int[] COLOURS = {0xffc62828, 0xff2e7d32, 0xff1565c0};

    private Gallery125782 start() {
        // setup drives create, start and resume, so the grid is laid out before a test touches it.
        return Robolectric.buildActivity(Gallery125782.class).setup().get();
    }

    private static ImageView thumbnail(Gallery125782 activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // All three items fit in one row of four columns, so the child index equals the adapter
        // position.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private static AlertDialog longPress(Gallery125782 activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        // The long-press menu is a framework AlertDialog, fetched as the latest one the shadow
        // saw.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(Gallery125782 activity, int position, int item) {
        // Items are clicked by list index, 0 for wallpaper and 1 for share, because both menu
        // items carry id 1.
        shadowOf(longPress(activity, position)).clickOnItem(item);
        // Idling runs the work the click posted to the main looper before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertColour(int expected, Bitmap bitmap) {
        // Only the centre pixel is sampled, and each channel may be off by 8, so lossy JPEG
        // decoding still passes.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertEquals(Color.red(expected), Color.red(pixel), 8);
        assertEquals(Color.green(expected), Color.green(pixel), 8);
        assertEquals(Color.blue(expected), Color.blue(pixel), 8);
    }

    private static byte[] asset(Context context, String name) throws Exception {
        try(InputStream in = context.getAssets().open(PHOTOS + name)) {
            // Returns the raw bytes, for byte-for-byte comparison with exported copies and
            // provider reads.
            return in.readAllBytes();
        }
    }

    private static Intent chosen(Gallery125782 activity, String action) {
        // Consumes the next started activity, so calls in sequence check successive starts. With
        // none started, this fails with an exception rather than an assert.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the intent wrapped inside the chooser once its action has been checked.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    @Test
    public void startShowsTitleGridOfPhotosAndAdArea() throws Exception {
        Gallery125782 activity = start();
        // Title and item count come from resources; the ad layout only has to exist.
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        // 320 px wide: 320 / 106 = 3 columns leave a remainder, so a fourth is added and each is 80.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(activity, 0).getLayoutParams().width);
        assertTrue(activity.findViewById(R.id.contentAdLayout) != null);
        // Waits up to 200 times for 10 ms, idling the main looper each time so posted decode
        // results reach the views.
        for(int tries = 0; thumbnail(activity, 2).getDrawable() == null && tries < 200; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for(int i = 0; i < 3; i++) {
            assertColour(COLOURS[i], ((BitmapDrawable) thumbnail(activity, i).getDrawable()).getBitmap());
            // ThumbnailTarget clears the tag once it sets the drawable, so a null tag shows that
            // each load completed.
            assertNull(thumbnail(activity, i).getTag());
        }
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void columnsThatFillTheWidthGetNoExtraColumn() {
        Gallery125782 activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(360, thumbnail(activity, 0).getLayoutParams().width);
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPosition() {
        AlertDialog menu = longPress(start(), 1);
        assertEquals("Photo", shadowOf(menu).getTitle());
        MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle());
        assertEquals("Share", share.getTitle());
        // Both items carry id 1, so only their list position tells them apart.
        assertEquals(1, wallpaper.getItemId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void setAsWallpaperExportsNumberedCopiesAndStartsChooser() throws Exception {
        Gallery125782 activity = start();
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // The export folder inside the emulated public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory("Pictures"), "Mario Wallpaper");
        // Position 1 with item 0 exports photo_2.jpg as wallpaper.jpg and offers its MediaStore
        // URI to an ATTACH_DATA chooser.
        choose(activity, 1, 0);
        Intent attach = chosen(activity, Intent.ACTION_ATTACH_DATA);
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertArrayEquals(asset(activity, "photo_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        // wallpaper.jpg now exists, so the next export gets the numbered name wallpaper1.jpg
        // instead of overwriting it.
        choose(activity, 2, 0);
        chosen(activity, Intent.ACTION_ATTACH_DATA);
        assertArrayEquals(asset(activity, "photo_3.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void aPhotoAlreadyInMediaStoreIsOfferedByItsIdAndTheCursorClosed() {
        Gallery125782 activity = start();
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // A one-row cursor whose id column holds 7; it records close() so the test can check that
        // the cursor is closed after use.
        BaseCursor found = new BaseCursor() {
            boolean closed;
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public int getInt(int column) { return 7; }
            @Override public void close() { closed = true; }
            @Override public boolean isClosed() { return closed; }
        };
        // The resolver shadow returns this cursor for queries on the external images URI, as if
        // the photo were already indexed.
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, found);
        choose(activity, 1, 0);
        // The offered URI is the images URI with id 7 appended.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), chosen(activity, Intent.ACTION_ATTACH_DATA).getData());
        assertTrue(found.isClosed());
    }

    @Test
    public void anExportThatCannotBeWrittenIsToastedAndOffersNothing() throws Exception {
        Gallery125782 activity = start();
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        File pictures = Environment.getExternalStoragePublicDirectory("Pictures");
        pictures.mkdirs();
        // A plain file that takes the folder's name leaves no way to create the export folder, so
        // the write fails.
        assertTrue(new File(pictures, "Mario Wallpaper").createNewFile());
        choose(activity, 1, 0);
        // A failed export starts no chooser and only shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAttachDataAppTheStreamIsSetAndToastedOnceAfterThisScreenSetIt() {
        Gallery125782 activity = start();
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // With activity checking on, an intent that nothing resolves fails to start. This stands
        // for a device with no ATTACH_DATA app, so the photo is set through WallpaperManager.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // A change broadcast before this screen has set any wallpaper must not show a toast.
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        choose(activity, 2, 0);
        // The system wallpaper's centre colour matches photo_3.jpg, the photo at position 2.
        assertColour(COLOURS[2], shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(changed);
        // Two broadcasts after setting still give one toast, so only the first change after
        // setting is answered.
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rationaleDialogRequestsThePermissionAndAGrantResumesTheSamePhoto() {
        Gallery125782 activity = start();
        // With a rationale due, choosing shows a support-library dialog before any permission
        // request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(activity, 1, 0);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Code 2 is the request code that the later result is delivered with.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(REQUEST, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // Delivering the grant by hand resumes the export for position 1, the photo chosen before
        // the dialog.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        chosen(activity, Intent.ACTION_ATTACH_DATA);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory("Pictures"), "Mario Wallpaper/wallpaper.jpg").exists());
    }

    @Test
    public void deniedOrEmptyPermissionResultDoesNothing() {
        Gallery125782 activity = start();
        // Without a grant or a rationale, choosing requests the permission directly.
        choose(activity, 1, 0);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        // Only the permission request activity was started; neither result led to a chooser.
        assertEquals(REQUEST, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlyTheKeyNoneIsUnlockedAndALockedScreenDoesNotOpen() throws Exception {
        AndromoActivity.UnlockChecker checker = new AndromoActivity.UnlockChecker();
        // isUnlocked ignores its context, so null is passed.
        assertTrue(checker.isUnlocked(null, "none"));
        assertFalse(checker.isUnlocked(null, "premium"));
        // The static appChecker is swapped by reflection for a checker that locks every key.
        Field field = Gallery125782.class.getDeclaredField("appChecker");
        field.setAccessible(true);
        field.set(null, new AndromoActivity.UnlockChecker() {
            @Override
            public boolean isUnlocked(Context context, String key) {
                return false;
            }
        });
        try {
            Gallery125782 activity = Robolectric.buildActivity(Gallery125782.class).create().get();
            assertTrue(activity.isFinishing());
            assertNull(activity.findViewById(R.id.recycler));
        }
        finally {
            // The static field outlives this test, so it is restored even when an assertion fails.
            field.set(null, checker);
        }
    }

    @Test
    public void tapOpensThePhotoScreenShowingThatPhoto() {
        Gallery125782 activity = start();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery125782_Content.class.getName(), intent.getComponent().getClassName());
        // The photo screen decodes its asset synchronously in onCreate, so no waiting is needed
        // here.
        Gallery125782_Content content = Robolectric.buildActivity(Gallery125782_Content.class, intent).setup().get();
        ImageView photo = content.findViewById(R.id.photo);
        assertColour(COLOURS[1], ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void shareSendsAContentUriThatReadsThePhoto() throws Exception {
        Gallery125782 activity = start();
        // Item 1 of the menu for position 1 shares photo_2.jpg.
        choose(activity, 1, 1);
        Intent send = chosen(activity, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Both the intent type and the type the resolver reports for the stream must be
        // image/jpeg.
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
        // Reading through the resolver must return the asset's exact bytes.
        try(InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset(activity, "photo_2.jpg"), in.readAllBytes());
        }
    }
}
