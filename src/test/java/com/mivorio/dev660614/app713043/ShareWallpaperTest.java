/*
 * Checks the share and set-wallpaper actions of both screens under Robolectric. Sharing must start
 * an ACTION_SEND chooser whose stream URI points into FileAssetProvider and serves the same bytes
 * as the bundled asset. Setting a wallpaper must first hold the storage permission. It then copies
 * the asset into a folder under Pictures, registers it with the Media provider defined here, and
 * offers ACTION_ATTACH_DATA on its row. Without a chooser it falls back to a picker or to
 * WallpaperManager. Rationale dialogs and cancelled requests are covered last.
 */
package com.mivorio.dev660614.app713043;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {

    /**
     * Asset folder of the photos; both provider URIs and copied files are compared against the
     * assets under this path.
     */
    private static final String FOLDER = "Gallery116647/gallery_713043_660614_116647/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads to end of stream and closes it, so that asset and provider streams can be compared
     * byte for byte.
     */
    private static byte[] bytes(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; )
            out.write(buffer, 0, read);
        in.close();
        return out.toByteArray();
    }

    /** Picks the index's context menu item of that group for the photo at position. */
    private static void indexMenu(final Gallery116647 index, final int position, final int group) {
        // A fresh menu is filled by the item view's own context-menu creation, the call a long
        // press would make.
        final ContextMenuBuilder menu = new ContextMenuBuilder(index);
        ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getGroupId() == group)
                index.onContextItemSelected(menu.getItem(i));
    }

    /** The ACTION_SEND inside the chooser, checked for its photo, which the provider serves. */
    private void assertSharesPhoto(final Intent chooser, final String file) throws IOException {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Provider authority followed by the asset path: the URI names the asset itself, not a
        // copy on storage.
        assertEquals("content://com.mivorio.dev660614.app713043.provider.FileAssetProvider/" + FOLDER + file, uri.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        assertArrayEquals(bytes(app.getAssets().open(FOLDER + file)), bytes(app.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareFromEitherScreenSendsThePhotoThroughTheProvider() throws Exception {
        final Gallery116647 index = Screens.startApp();
        // Positions count from 0 while file names count from 01, so position 1 is photo_02.jpg;
        // group 3 is the item whose pick starts the share chooser.
        indexMenu(index, 1, 3);
        assertSharesPhoto(shadowOf(index).getNextStartedActivity(), "photo_02.jpg");

        final Gallery116647_Content pager = Screens.openPager(2);
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertSharesPhoto(shadowOf(pager).getNextStartedActivity(), "photo_03.jpg");
        final ContextMenuBuilder menu = new ContextMenuBuilder(pager);
        pager.findViewById(R.id.photo).createContextMenu(menu);
        // The photo's context menu holds two items, and item 1 must give the same share chooser as
        // the options menu.
        assertEquals(2, menu.size());
        pager.onContextItemSelected(menu.getItem(1));
        assertSharesPhoto(shadowOf(pager).getNextStartedActivity(), "photo_03.jpg");
    }

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** The Pictures sub-folder that the screens copy wallpapers to: the only one there. */
    private static File wallpaperFolder() {
        // listFiles returns null if Pictures does not exist yet, so this may only run after a
        // copy.
        final File[] folders = pictures().listFiles();
        assertEquals(1, folders.length);
        return folders[0];
    }

    private static void assertNothingCopied() {
        assertTrue(!pictures().exists() || pictures().list().length == 0);
    }

    /** The ACTION_ATTACH_DATA inside the chooser, checked for the MediaStore row it names. */
    private static void assertOffersSetAs(final Intent chooser, final String row) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data URI is the images URI with the row id appended; row 2 gives that URI followed
        // by /2.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row, attach.getData().toString());
    }

    /** The device's MediaStore as far as the screens use it: one row, numbered from 1, a file. */
    public static final class Media extends ContentProvider {
        /**
         * Paths in insertion order; a path's row id is its index plus one, so ids start at 1.
         */
        final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            final MatrixCursor cursor = new MatrixCursor(projection);
            // Takes the first selection argument as the file path. A match yields one row holding
            // its id; otherwise the cursor is empty.
            if (files.contains(args[0]))
                cursor.addRow(new Object[] {files.indexOf(args[0]) + 1});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            files.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The list size after adding becomes the id, so the first insert returns row 1, in
            // agreement with query.
            return ContentUris.withAppendedId(uri, files.size());
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void wallpaperAsksForStorageThenCopiesThePhotoAndOffersSetAs() throws Exception {
        // Registered under the authority media so that the screens' MediaStore calls reach this
        // class.
        final Media media = Robolectric.setupContentProvider(Media.class, "media");
        final Gallery116647 index = Screens.startApp();
        indexMenu(index, 0, 1);
        // Without the permission, the pick only requests it with code 2 and writes nothing.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertNothingCopied();
        // Clears what has been started so far, so the next started activity is the one that
        // follows the grant.
        shadowOf(index).clearNextStartedActivities();

        shadowOf(app).grantPermissions(STORAGE);
        // The grant is recorded before the result is delivered, so the screen finds the permission
        // held when it carries on.
        index.onRequestPermissionsResult(2, STORAGE, GRANTED);
        final File first = new File(wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(bytes(app.getAssets().open(FOLDER + "photo_01.jpg")), bytes(new FileInputStream(first)));
        // The copy was the first insert, so it is row 1.
        assertOffersSetAs(shadowOf(index).getNextStartedActivity(), "1");
        assertEquals(first.getAbsolutePath(), media.files.get(0));

        // With the permission, the pager goes on at once; the MediaStore knows its file already.
        media.files.add(new File(wallpaperFolder(), "wallpaper1.jpg").getAbsolutePath());
        // That path is second in the list, so the pager's query finds row 2; the size check below
        // shows that nothing was inserted.
        final Gallery116647_Content pager = Screens.openPager(2);
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // wallpaper.jpg already exists, and the pager's copy is expected under wallpaper1.jpg.
        assertArrayEquals(bytes(app.getAssets().open(FOLDER + "photo_03.jpg")),
                bytes(new FileInputStream(new File(wallpaperFolder(), "wallpaper1.jpg"))));
        assertOffersSetAs(shadowOf(pager).getNextStartedActivity(), "2");
        assertEquals(2, media.files.size());
    }

    @Test
    public void withoutAChooserThePickerOrElseWallpaperManagerTakesThePhoto() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no activity resolves fails. The
        // screen must therefore fall back to the picker registered below for ACTION_SET_WALLPAPER.
        shadowOf(app).checkActivities(true);
        final ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "wallpaper.picker";
        picker.activityInfo.name = "wallpaper.picker.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        final Gallery116647 index = Screens.startApp();
        shadowOf(index).clearNextStartedActivities();
        indexMenu(index, 0, 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());

        // Amazon's devices have no picker: the photo goes to WallpaperManager.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        final Gallery116647_Content pager = Screens.openPager(1);
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // A bitmap on FLAG_SYSTEM shows that the photo was set directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Only the change that a screen started is told.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        // A second broadcast, with no change started by a screen, must show no toast, so the count
        // stays at 1.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void rationaleComesFirstWhenAndroidAsksAndACancelledRequestDoesNothing() throws Exception {
        // Android now reports that a rationale should be shown for storage, so the screens must
        // open the dialog before requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        final Gallery116647 index = Screens.startApp();
        indexMenu(index, 1, 1);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // No request may go out while the rationale is only being shown.
        assertNull(shadowOf(index).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);

        final Gallery116647_Content pager = Screens.openPager(1);
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative dismisses without a request; showing the same dialog again and pressing
        // positive then requests with code 2.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pager).getLastRequestedPermission());
        rationale.show();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);

        shadowOf(pager).clearNextStartedActivities();
        // Empty permission and result arrays are what a cancelled request delivers; the screen
        // must then start nothing and copy nothing.
        pager.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertNothingCopied();
    }
}
