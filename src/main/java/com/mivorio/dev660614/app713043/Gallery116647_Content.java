/*
 * Shows a swipeable, full-screen viewer for bundled asset photos, built from parallel resource
 * string arrays of file names, titles and captions. The pager adapter creates one
 * PhotoViewerFragment per entry and keeps weak references to live fragments, so the caption toggle
 * in the options menu can reach every page that is loaded. Sharing sends an image chooser with a
 * content URI under the app's file provider. Setting a wallpaper first passes a write-storage
 * permission check, then copies the asset to public Pictures storage, registers the copy with
 * MediaStore and offers an ACTION_ATTACH_DATA chooser, falling back to the wallpaper picker or a
 * direct WallpaperManager stream. A receiver registered in onCreate and unregistered in onDestroy
 * shows a success toast only for direct stream sets, and caption visibility survives recreation
 * through saved instance state.
 */
package com.mivorio.dev660614.app713043;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery116647_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery116647_activity_title);
	}
	@Override
	protected String getActivityType() {
		return "Photo";
	}
	
	/**
	 * Created in onCreate before the page-change listener is attached, because every page callback
	 * goes through it.
	 */
	PhotoPagerAdapter pagerAdapter;

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe from page 3 toward page 4, position is 3, so both pages that are partly
        // visible get the current caption state without animation.
        applyPageState(position, captionsShown, false);
        applyPageState(position + 1, captionsShown, false);
    }

    private void applyPageState(int position, boolean captionsShown, boolean animate) {

        // Drops positions past either end, for example position + 1 while scrolling on the last
        // page: with 10 photos, index 10 is skipped.
        if (position < 0 || position >= pagerAdapter.getCount())
            return;

        // FragmentStatePagerAdapter returns the fragment that already exists for this position, or
        // builds one through getItem; the override below also refreshes this position's weak
        // reference.
        PhotoViewerFragment frag = ((PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position));
        if (frag != null)
            frag.setCaptionVisible(captionsShown, animate);

    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.activeView = null;
        applyPageState(position, captionsShown, false);
    }

	
	PhotoViewPager viewPager;
	
	int currentIndex = -1;
	
	private boolean restorePosition = true; // Whether to open at the index passed in the intent

    /**
     * Evaluated once when the activity is constructed; it hides both wallpaper menu entries and
     * blocks every path inside applyWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isWallpaperRestricted();
	private boolean shareEnabled = true;
	
	/**
	 * While this is false, onCreateOptionsMenu removes the captions item, so users can't toggle
	 * captions and pages start with captions hidden.
	 */
	private boolean captionsEnabledByDefault = false;
	/**
	 * Bundle key shared by onSaveInstanceState, onCreate and onRestoreInstanceState.
	 */
	private static final String KEY_CAPTION_STATE = "CaptionState";

    /**
     * Reacts to every wallpaper change but toasts only when wallpaperPending is set, which only
     * the direct setStream paths in applyWallpaper do, and then clears the flag so one set gives
     * one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared either by the receiver or when the
     * stream fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate always overwrites it from the saved bundle or the default.
     */
    private boolean captionsShown = captionsEnabledByDefault;

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if (menu != null) {
        	
            if (!captionsEnabledByDefault)
            	menu.removeItem(R.id.captions);
            
            if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
        }
        
        if (shareEnabled) {
        	
	        // Added in code rather than in the menu resource, with the R.id.share id that
	        // onOptionsItemSelected matches, and always shown in the action bar.
	        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
	        if (shareItem != null) {
	            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	            shareItem.setIcon(R.drawable.ic_share_black_24dp);
	        }
        }
       
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = false;
		
        switch (item.getItemId()) {
        		
        	case R.id.share:
                // Shares whichever page the pager is showing at the moment of the tap.
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                processed = true;
        		break;
        		
        	case R.id.captions:
        		// The visible page animates its change; other loaded pages switch instantly in the
        		// loop below.
        		captionsShown = !captionsShown;
        		
        		int currentPage = viewPager.getCurrentItem();
        		applyPageState(currentPage, captionsShown, true);
        		
        		// Apply the state to all initialized fragments
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                	// Pages that destroyItem has torn down have cleared references, so ref.get()
                	// returns null and the page is skipped; they pick up captionsShown again when
                	// getItem rebuilds them.
                	WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                	PhotoViewerFragment photoViewerFrag = (PhotoViewerFragment) (ref != null ? ref.get() : null);
                    if (i != currentPage && photoViewerFrag != null)
                    	photoViewerFrag.setCaptionVisible(captionsShown, false);
                }

                processed = true;
        		break;
        		
        	case R.id.set_as_wallpaper:
        	    // The wallpaper is applied here only if permission is already held; otherwise it
        	    // is applied in onRequestPermissionsResult.
        	    checkStoragePermission();
        		processed = true;
        		break;
        		
        	default:
        		break;
        }

        // Ids not handled here go to MivorioActivity's handler.
        if (!processed)
        	processed = super.onOptionsItemSelected(item);
        
        return processed;
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        // Context items all have item id 0 and are told apart only by group id: 1 for wallpaper
        // and 3 for share, matching the switch in onContextItemSelected.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        
        if (shareEnabled)
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean processed = false;
        int currentPhotoIndex = viewPager.getCurrentItem();
        // Nothing is handled when the pager reports no current page; the item then falls through
        // to the superclass.
        if (currentPhotoIndex != -1) {
            switch (item.getGroupId()) {

                case 1: {
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }

                    processed = true;
                }
                break;

                case 2:
                    processed = true;
                    break;

                case 3: {
                    if (shareEnabled) {
                        Intent intent = createShareIntent(currentPhotoIndex);
                        if (intent != null)
                            startActivity(intent);
                    }

                    processed = true;
                }
                break;
            }
        }

        if (!processed)
            processed = super.onContextItemSelected(item);
        
        return processed;
    }


    /**
     * Returns a chooser that wraps an ACTION_SEND of type image/jpeg, with EXTRA_STREAM set to the
     * provider URI plus the asset path from getPhotoPath. Returns null when sharing is off or the
     * index has no photo entry.
     */
    private Intent createShareIntent(final int photoIndex) {

        Uri uri = null;
        Intent share = null;
        if (shareEnabled) {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");

            // attachment
            String photoPath = getPhotoPath(photoIndex);
            if (photoPath != "")
                uri = Uri.parse("content://com.mivorio.dev660614.app713043.provider.FileAssetProvider/" + photoPath);

            if (uri != null) {
                share.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                share = null;
            }
        }
        if (share != null)
            return Intent.createChooser(share, getString(R.string.share_using));

        return null;
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	setupActionBar();
		
		// A bundle without the key restores captions as shown (true), while a fresh start uses
		// captionsEnabledByDefault.
		if (savedInstanceState != null)
			captionsShown = savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
		else
			captionsShown = captionsEnabledByDefault;

        // Must be obtained before the adapter can build pages, because getItem hands this loader
        // to every fragment.
        bitmapLoader = BitmapLoader.getInstance(this);
		
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		
		viewPager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels; at a display density of 2.0 this gives 32
        // px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// The launching intent's "index_position" extra picks the first page; -1 or a missing
		// extra leaves the pager on page 0, and passing false to setCurrentItem jumps there
		// without animating.
		if (restorePosition) {
			
			int targetIndex = -1;
			
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				targetIndex = bundle.getInt("index_position", -1);
			}
			
			if (targetIndex != -1)
				viewPager.setCurrentItem(targetIndex, false);
		}

        // The photo_main layout must contain contentAdLayout for the banner, and the pager with id
        // R.id.pager used above.
        AdLoader.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
        if (outState != null)
        	outState.putBoolean(KEY_CAPTION_STATE, captionsShown);
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same default of true as onCreate when the key is missing.
        if (savedInstanceState != null)
        	captionsShown = savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private String getPhotoPath(int index) {
        // Determine the image path
        String path = "";
        String[] photos = getResources().getStringArray(R.array.Gallery116647_photo_files);
        if (index >= 0 && index < photos.length && !photos[index].equals("")) {
            path = "Gallery116647/gallery_713043_660614_116647/" + photos[index];
        }
        return path;
    }

    /**
     * Request code for the storage permission; checkStoragePermission uses it and
     * onRequestPermissionsResult matches it.
     */
    private static final int REQUEST_ID_WALLPAPER = 2;

    /**
     * On old platforms without a chooser, streams the asset straight into WallpaperManager.
     * Otherwise copies the image to shared storage, finds or creates its MediaStore row and lets
     * the user choose an app to set it, with fallbacks if no app can handle the chooser.
     */
    private void applyWallpaper(int photoIndex) {

        // Before API 9, set the wallpaper stream directly
        if (Build.VERSION.SDK_INT < 9 && !WallpaperSupport.usesChooser()) {
            if (wallpaperEnabled) {
                String path = getPhotoPath(photoIndex);
                if (path != "") {
                    try {
                        // The flag goes up before the stream is set so the wallpaper-changed
                        // broadcast shows the success toast, and it is reset if opening the asset
                        // fails.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(path);

                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }

        } else {
            if (wallpaperEnabled) {

                // Get the asset path.
                String photoPath = getPhotoPath(photoIndex);

                // Dont do anything if path is not found.
                if (photoPath.equals(""))
                    return;

                // Get path of the picture we want to save.
                String path = "";

                // Copy image to storage
                Uri pictureUri = copyImageToStorage(photoIndex, wallpaperEnabled);

                // File create.
                File picture = new File(pictureUri.getPath());
                // This absolute file path is the key used to look up or create the MediaStore row
                // below.
                path = picture.getAbsolutePath();

                // Get pictureUri i.e. mediaUri of the image which is saved in the storage.
                Uri mediaUri = null;
                String[] projection = {MediaStore.Images.Media._ID};
                // Looks for a row the media scanner may already have created for this file, so an
                // existing image id is reused rather than duplicated.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int imageId = cursor.getInt(idColumn);
                    // For an image id of 42, this yields the external images content URI with
                    // "/42" appended.
                    mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                } else if (picture.exists()) {
                    // A row is inserted only if the copy exists on disk; copyImageToStorage
                    // deletes a failed copy, so no row is made for it.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null)
                    cursor.close();

                // Attach image in the mediaUri.
                if (mediaUri != null) {
                    // ACTION_ATTACH_DATA with an image type lets the user pick any app that
                    // accepts an image, such as a wallpaper setter; the "mimeType" extra repeats
                    // the type for receivers that read it from extras.
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    Intent chooseWallpaperIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    chooseWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooseWallpaperIntent);

                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity can take the chooser: the system wallpaper
                        // picker is tried first, then a direct stream from the asset with the same
                        // pending-flag handling as the old-platform branch.
                        if (WallpaperSupport.hasWallpaperPicker()) {
                            WallpaperSupport.launchWallpaperPicker(this);
                        } else {
                            try {
                                try {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(photoPath);

                                    WallpaperManager.getInstance(this).setStream(is);
                                    is.close();
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException e3) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copy whole image to storage so that other apps can use it through a file uri.
     * @param photoIndex The index of the image.
     * @param isToSetWallpaper Boolean to indicate if the image is to be saved for set wallpaper use or share use.
     * @return The image Uri which is saved.
     */
    private Uri copyImageToStorage(final int photoIndex, final boolean isToSetWallpaper){
        final String WALLPAPER_NAME = "wallpaper", SHARE_NAME = "image";

        // Do not do anything if path is not found.
        String photoPath = getPhotoPath(photoIndex);
        if(photoPath.equals(""))
            return null;

        // The URI is used only to take the last path segment as the file name; for
        // ".../sunset.png" that gives "sunset.png" and the extension ".png".
        final Uri imageAssetUri = Uri.parse(photoPath);
        if(imageAssetUri == null){
            return null;
        }

        // Get file type from the file name.
        String imageName = imageAssetUri.getLastPathSegment();
        String fileType = imageName.substring(imageName.lastIndexOf("."));
        int index;

        // Wallpaper copies are renamed "wallpaper" and keep the source extension, so sunset.png
        // becomes wallpaper.png, or wallpaper1.png if that file exists. Share copies keep the
        // source name, with "image.jpg" used when the name is empty.
        if (isToSetWallpaper) {
            if (imageName != null && !"".equals(imageName)) {
                index = imageName.lastIndexOf(".");
                fileType = imageName.substring(index);
            } else {
                fileType = ".jpg";
            }
            imageName = WALLPAPER_NAME;
        } else {
            if (imageName == null || "".equals(imageName)) {
                imageName = SHARE_NAME;
                fileType = ".jpg";
            } else {
                index = imageName.lastIndexOf(".");
                fileType = imageName.substring(index);
            }
        }

        // Get internal folder in external storage to store the image.
        String storageFilePath = "";
        final File folder;
        // On API 8 and later the folder sits inside the public Pictures directory; older versions
        // build the same location by hand from the storage root.
        if (Build.VERSION.SDK_INT >= 8) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime for Naruto");
        } else {
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime for Naruto");
        }

        if(!folder.exists()) {
            folder.mkdirs();
        }

        storageFilePath = folder.getAbsolutePath();


        // Set file to be saved with a distinct name.
        String storageFileUrl = null;
        Uri pictureUri = null;

        if (storageFilePath != null) {
            storageFileUrl = uniqueFileUrl(storageFilePath, imageName, fileType);
        }

        if (storageFileUrl != null) {
            pictureUri = Uri.parse(storageFileUrl);
        }

        File picture = null;
        if (pictureUri != null) {
            picture = new File(pictureUri.getPath());
        }

        // Copy image from Asset to the storage as the pictureUri set above.
        if (picture != null) {
            try {
                // AssetManager.openFd throws an IOException for assets stored compressed in the
                // APK, and that failure ends up in the catch below.
                AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                copyAssetToFile(afd, picture);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri);
                // Asks the media scanner to index the new file. The scan can finish after
                // applyWallpaper's MediaStore query, which is why that query falls back to
                // inserting a row.
                sendBroadcast(intent);
            } catch (IOException e) {
                // The URI is still returned after a failed copy, but the partial file is deleted,
                // so applyWallpaper inserts no MediaStore row for it.
                e.printStackTrace();
                picture.delete();
            }

        }

        return pictureUri;
    }

    // Get unique filepath.
    private static String uniqueFileUrl (final String imagesFolder, final String imageFileName, final String imageType){
        String fileName = imageFileName + imageType;
        File imageFile = new File(imagesFolder, fileName);
        int i = 0;
        while (imageFile.exists()) {
            i++;
            fileName = imageFileName + i + imageType;
            imageFile = new File(imagesFolder, fileName);
        }
        return "file://" + imagesFolder + File.separator + fileName;
    }

    // Copy the asset into the file.
    private static void copyAssetToFile(final AssetFileDescriptor afd, final File outFile) throws IOException {

        // Copies in 8 KiB chunks.
        final int BUFFER_SIZE = 8 * 1024;

        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            byte[] buff = new byte[BUFFER_SIZE];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            int readCount = 0;
            // Only readCount bytes are written, because the last chunk is usually shorter than the
            // buffer.
            while ((readCount = in.read(buff)) != -1) {
                out.write(buff, 0, readCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so copyImageToStorage can delete the partial file.
            throw e;
        } finally {
            // Both streams are closed whether or not copying succeeded, and a failure while
            // closing is also passed to the caller.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Entry point for every wallpaper request. It applies the wallpaper at once if write-storage
     * permission is held, shows a rationale dialog if the platform asks for one, and otherwise
     * requests the permission directly.
     */
    private void checkStoragePermission() {
        final String WRITE_STORAGE_PERMISSION = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Stored so the rationale dialog's OK button requests the permission with the same code
        // that onRequestPermissionsResult handles.
        permissionRequestCode = REQUEST_ID_WALLPAPER;
        int permission = ContextCompat.checkSelfPermission(this, WRITE_STORAGE_PERMISSION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_STORAGE_PERMISSION)) {
                // Show permission explanation dialog...
                showWriteExternalStoragePermissionExplanation();
            } else {
                // Request permission...
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ID_WALLPAPER);
            }
        } else {
            // Permission has already been granted
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * OK asks for the permission again with permissionRequestCode; Cancel does nothing, so no
     * wallpaper is set.
     */
    private void showWriteExternalStoragePermissionExplanation() {
        final String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery116647_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        break;
                }
            }
        };
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handle request results for permissions
        switch(requestCode) {
            case REQUEST_ID_WALLPAPER:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Applies the wallpaper to the page shown when the result arrives, which may
                    // differ from the page shown when it was requested if the user swiped
                    // meanwhile.
                    applyWallpaper(viewPager.getCurrentItem());
                }
                return;
            default:
                // Results for other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private BitmapLoader bitmapLoader = null;

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
     * fragments come and go as the user swipes; fragmentRefs records the ones that are currently
     * alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(final FragmentManager fm)  {
            super(fm);
        }
        
        /**
         * Weak references keep the map from holding destroyed fragments in memory; entries are
         * cleared but never removed, so the map has at most one entry per position that was ever
         * shown.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public int getCount() {
        	// Reads the resource array on each call; the page count equals the number of photo
        	// file entries.
        	return getResources().getStringArray(R.array.Gallery116647_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null if the resources or any of the three arrays are null.
            PhotoViewerFragment frag = null;

            Resources resources = getResources();
        	
        	if (resources != null) {
        		
                String[] photoFiles = resources.getStringArray(R.array.Gallery116647_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery116647_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery116647_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The titles and captions arrays are indexed by the same position as the
                    // files, so each needs at least as many entries as photo_files. The fragment
                    // starts with the current captionsShown value so that rebuilt pages match the
                    // toggle.
                    frag = PhotoViewerFragment.newInstance(
                			"Gallery116647/gallery_713043_660614_116647/" + photoFiles[position]
                			, photoTitles[position]
                			, photoCaptions[position]
                			, captionsShown
                			, bitmapLoader
                			);
                }
        	}
            
        	return frag;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)   {
            super.destroyItem(container, position, object);
            // Clears the reference so the caption loop in onOptionsItemSelected skips this
            // destroyed page.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast assumes that every page is a PhotoViewerFragment, which holds for the
            // fragments that getItem builds.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
            	PhotoViewerFragment frag = (PhotoViewerFragment) obj;
            	WeakReference<Fragment> ref = fragmentRefs.get(position);
            	// Any older reference for this position is cleared before the current fragment
            	// replaces it.
            	if (ref != null)
            		ref.clear();
            	fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return obj;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    // Detail screens use the pinned variant of the style
    @Override
    protected int getThemeStyleId() {
        int style = super.getThemeStyleId();
        // Only the two unpinned detail styles are swapped; any other style is returned unchanged.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }


    private static FeatureFlags featureFlags = new FeatureFlags();
    @Override
    protected boolean isFeatureEnabled() {
        return featureFlags.isEnabled(this, "none");
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

}
