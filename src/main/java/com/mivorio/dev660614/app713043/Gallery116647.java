/*
 * Shows a grid of photo thumbnails listed in a string-array resource of asset file names, and lets
 * the user open a photo, share it or set it as wallpaper. onCreate sizes the thumbnails from the
 * display, builds a grid RecyclerView whose PhotoAdapter loads each thumbnail through
 * BitmapLoader, and registers a wallpaper-change receiver that onDestroy unregisters. A tap opens
 * the Gallery116647_Content activity at that position, while a long press builds a context menu
 * whose group id picks the action and whose item id carries the position. Setting a wallpaper
 * first checks storage write permission, then either streams the asset to WallpaperManager or
 * exports it to the public Pictures folder and offers it through an ACTION_ATTACH_DATA chooser.
 * wallpaperSetPending links that call to the receiver that shows the success toast.
 */
package com.mivorio.dev660614.app713043;

import android.Manifest;
import android.app.WallpaperManager;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery116647 extends MivorioActivity {
	/**
	 * Both thumbnailSize and columnCount stay 0 until onCreate computes them, and PhotoViewHolder
	 * reads thumbnailSize, so holders must only be created after onCreate has run.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a linear list and 1 a grid with spacing decoration; any other value falls back to
	 * a linear list.
	 */
	private int layoutType = 1;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	private static MivorioActivity.FeatureFlags featureFlags = new MivorioActivity.FeatureFlags();

	/**
	 * -1 means not yet resolved, and onCreate then fills it from ActivityUtils.getActivityIndex.
	 */
	int themeId = -1;

	private int pendingIndex = -1;

	/**
	 * Fixed when the activity is constructed; it gates the wallpaper menu entry, its handler and
	 * setAsWallpaper itself.
	 */
	private boolean canSetWallpaper = !DeviceSupport.isWallpaperRestricted();
	private boolean canShare = true;
	/**
	 * Set true just before a direct WallpaperManager.setStream call and cleared on an IOException
	 * or when WallpaperSetReceiver handles the change broadcast, so the success toast appears only
	 * after a set started here.
	 */
	private boolean wallpaperSetPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Used as the context-menu group id for the wallpaper entry; the share entry uses group 3, and
	 * onContextItemSelected switches on the group.
	 */
	private static final int MNU_ID_SET_WALLPAPER = Menu.FIRST;
	/**
	 * Set to 2 before asking for the storage permission; onRequestPermissionsResult matches 2 to
	 * resume the wallpaper action at selectedPosition.
	 */
	int requestCode;
	private int selectedPosition;

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}


	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery116647_activity_title);
	}

	@Override
	protected final boolean isFeatureEnabled() {
		// featureFlags is static, so every instance of this activity shares it; the check is made
		// with the key "none".
		return (featureFlags.isEnabled(this, "none"));
	}

	@Override
	protected final boolean isRootActivity() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return (getResources().getStringArray(R.array.activity_000_classes));
	}


	@Override
	protected final void setContentLayout() {
		setContentView(com.mivorio.dev660614.app713043.R.layout.photo_index_main);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean doDefault = false;
		final Gallery116647 context = this;

		// onCreateContextMenu stores the adapter position as the item id. It is -1 when the holder
		// had no position, and that case goes to the default handling.
		int position = item.getItemId();

		if (position == -1)
			doDefault = true;
		else {
			switch (item.getGroupId()) {
				case MNU_ID_SET_WALLPAPER:
					if (canSetWallpaper) {
						requestCode = 2;
						selectedPosition = position;

						// With the permission already granted the wallpaper is set at once;
						// otherwise the request result arrives in onRequestPermissionsResult,
						// which calls setAsWallpaper with the saved selectedPosition.
						if (android.support.v4.content.ContextCompat.checkSelfPermission(context,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// We need to ask for permission
							if (ActivityCompat.shouldShowRequestPermissionRationale(context,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// The user declined permission at least once and we should explain
								// why its needed.
								String message = getString(R.string.file_save_permission_request);

								// OK and Cancel share this listener, but only BUTTON_POSITIVE
								// issues the request, so Cancel just dismisses the dialog.
								DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:

												ActivityCompat.requestPermissions(context,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														requestCode);
												break;
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();
							} else {
								ActivityCompat.requestPermissions(context,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										requestCode);
							}
						} else
							setAsWallpaper(position);
					}
					break;
				// No context menu built here adds group 2, so this case is only consumed and
				// reported as handled.
				case 2:
					break;
				case 3:
					if (canShare) {
						Intent shareIntent = null;

						if (canShare) {
							shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");

							// An empty asset path leaves shareIntent null, so no activity is
							// started.
							String image = getPhotoAssetPath(position);

							if (image != "") {
								shareIntent.putExtra(
										Intent.EXTRA_STREAM,
										Uri.parse("content://com.mivorio.dev660614.app713043.provider.FileAssetProvider/" + image));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else
								shareIntent = null;
						}

						if (shareIntent != null)
							startActivity(shareIntent);
					}
					break;
				default:
					doDefault = true;
			}
		}

		// Returning true marks the item as handled, so the superclass only sees -1 positions and
		// unknown groups.
		if (doDefault)
			return super.onContextItemSelected(item);
		else
			return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, which keeps the receiver paired with this
		// activity's lifetime.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1)
			themeId = ActivityUtils.getActivityIndex(this);

		setupActionBar();

		// Create the photo index
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Worked example: a 1000x1920 display gives min(333, 640) = 333, then 1000 / 333 = 3
			// columns. Since 3 < 3.003 the count is raised to 4, and the final size is 1000 / 4 =
			// 250. On a 1080-wide display, 360 divides evenly, so there are 3 columns of 360.
			thumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
			columnCount = d.getWidth() / thumbnailSize;
			if (columnCount < ((double) d.getWidth() / (double) thumbnailSize))
				columnCount++;
			thumbnailSize = d.getWidth() / columnCount;

			// The RecyclerView's own size does not depend on its content, so item changes do not
			// trigger a relayout of the list view itself.
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this);

			if (layoutType == 1)
				// Only decorate if we are a grid.
				recyclerView.addItemDecoration(new ItemSpacingDecoration(this));

			recyclerView.setAdapter(adapter);
		}

		// Set the ad layout.
		LinearLayout content = this.findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, content);
	}


	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}


	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * The item list is read once from the index-files array in the constructor, and getItemCount
	 * is that array's length.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private Context context;
		private final LayoutInflater inflater;
		String[] fileNames;
		private BitmapLoader imageCache = null;

		/**
		 * Share and wallpaper actions read Gallery116647_photo_files at the same adapter position,
		 * so that array must hold at least as many entries, matched by position.
		 */
		int photoArrayId = com.mivorio.dev660614.app713043.R.array.Gallery116647_photo_index_files;

		Resources resources = Gallery116647.this.getResources();

		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageCache = BitmapLoader.getInstance(context);
			fileNames = resources.getStringArray(photoArrayId);
		}

		@Override
		public final int getItemCount() {
			return (fileNames.length);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final PhotoViewHolder vh = (PhotoViewHolder) holder;
			if (vh != null) {
				if (vh.thumbnail != null) {
					// The path is built with the same prefix as getPhotoAssetPath. The tag records
					// the path the view waits for; when the cache returns a bitmap at once it is
					// shown and the tag cleared, otherwise the view stays tagged and filling it is
					// left to imageViewBitmapCallback.
					final String path = "Gallery" + "116647" + "/gallery_713043_660614_" + "116647" + "/" + fileNames[position];

					ImageViewBitmapCallback imageViewBitmapCallback = new ImageViewBitmapCallback(vh.thumbnail, path);
					vh.thumbnail.setTag(path);

					BitmapDrawable cachedImage = imageCache.getBitmap(path, imageViewBitmapCallback);
					if (cachedImage != null) {
						vh.thumbnail.setImageDrawable(cachedImage);
						vh.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(com.mivorio.dev660614.app713043.R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(v);
		}


		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			/**
			 * Every row gets the click listener, but the context menu is only attached when
			 * wallpaper or share is enabled. The thumbnail is forced to a thumbnailSize square.
			 */
			public PhotoViewHolder(View row) {
				super(row);

				row.setOnClickListener(this);

				if ((canSetWallpaper) || (canShare))
					row.setOnCreateContextMenuListener(this);

				thumbnail = row.findViewById(com.mivorio.dev660614.app713043.R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}


			@Override
			public final void onClick(View v) {
				int position = this.getAdapterPosition();
				index_onClick(position);
			}


			@Override
			public final void onCreateContextMenu(android.view.ContextMenu menu, View v,
												  android.view.ContextMenu.ContextMenuInfo menuInfo) {
				// getAdapterPosition can be -1 here; that value goes into the item id and
				// onContextItemSelected then falls back to default handling.
				int position = this.getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper)
					menu.add(MNU_ID_SET_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);

				if (canShare)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}

		/**
		 * The target class is resolved by name; if it cannot be found nothing happens. CLEAR_TOP
		 * closes activities above an existing instance of the target in the task.
		 */
		private void index_onClick(int position) {
			Intent intent = null;

			try {
				intent = new Intent(Gallery116647.this, Class.forName(
						"com.mivorio.dev660614.app713043.Gallery116647_Content"));

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("index_position", position);
				IntentLauncher.launch(Gallery116647.this, intent);
			}
			catch (ClassNotFoundException ex) {
			}
		}
	}


	// *******************************************************************************************
	// **                                                                                       **
	// **                                  Utility Functions                                    **
	// **                                                                                       **
	// *******************************************************************************************
	private String getPhotoAssetPath(int position) {
		// An empty array entry yields an empty string, which callers treat as no asset; entry
		// "p1.jpg" yields "Gallery116647/gallery_713043_660614_116647/p1.jpg". A position outside
		// the array, such as -1, throws ArrayIndexOutOfBoundsException.
		String defaultAsset = "";
		String asset = "";

		String[] fileNames = getResources().getStringArray(R.array.Gallery116647_photo_files);

		if (!fileNames[position].equals(defaultAsset)) {
			asset = "Gallery" + "116647" + "/gallery_713043_660614_" + "116647" + "/" + fileNames[position];
		} else
			asset = defaultAsset;

		return asset;
	}


	private Uri exportPhoto(int position, boolean isWallpaper) {
		Uri outputUri = null;
		File outputFile = null;

		String asset = getPhotoAssetPath(position);

		if (asset != "") {
			Uri inputUri = Uri.parse(asset);

			if (inputUri != null) {
				String fileExtension;
				String fileName;

				// Build a filename to use
				String fileNameFromUri = inputUri.getLastPathSegment();

				fileExtension = fileNameFromUri.substring(fileNameFromUri.lastIndexOf("."));

				if (isWallpaper) {
					if (fileNameFromUri == null || "".equals(fileNameFromUri)) {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					} else {
						fileName = "wallpaper";
						fileExtension = fileNameFromUri.substring(fileNameFromUri.lastIndexOf("."));
					}
				} else {
					fileName = fileNameFromUri;
					if (fileNameFromUri == null || "".equals(fileNameFromUri)) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				// Create the folder if it doesn't exist.
				File dir;

				// API 8 and later use getExternalStoragePublicDirectory(DIRECTORY_PICTURES); older
				// builds assemble the same Pictures path by hand, with the same subfolder.
				if (Build.VERSION.SDK_INT >= 8)
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Anime for Naruto");
				else
					dir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator + "Anime for Naruto");

				if (!dir.exists())
					dir.mkdirs();

				String baseOutputUri = dir.getAbsolutePath();

				if (baseOutputUri != null)
					baseOutputUri = buildUniqueFileUri(baseOutputUri, fileName, fileExtension);

				if (baseOutputUri != null) {
					outputUri = Uri.parse(baseOutputUri);
					if (outputUri != null)
						outputFile = new File(outputUri.getPath());
				}

				if (outputFile != null) {
					AssetFileDescriptor inputAfd = null;

					try {
						inputAfd = getResources().getAssets().openFd(asset);
						copyAssetToFile(inputAfd, outputFile);

						// The scan gives the new file a MediaStore row, which setAsWallpaper then
						// looks up by its DATA path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
					}
					catch (IOException e) {
						e.printStackTrace();
						outputFile.delete();
					}
				}
			}
		}

		return outputUri;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1 and closes both streams in finally. An
	 * IOException is printed and rethrown, so exportPhoto can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor inputAfd, File outputFile) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {

			byte[] buffer = new byte[8192];
			bis = new BufferedInputStream(inputAfd.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(outputFile));
			int read;
			while ((read = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bis != null)
					bis.close();
				if (bos != null)
					bos.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static String buildUniqueFileUri(String folderPath, String fileName, String fileExtension) {
		String uniqueName = fileName + fileExtension;
		File f = new File(folderPath, uniqueName);
		int i = 0;
		while (f.exists()) {
			i++;
			uniqueName = fileName + i + fileExtension;
			f = new File(folderPath, uniqueName);
		}

		return "file://" + folderPath + File.separator + uniqueName;
	}

	private void setAsWallpaper(int position) {
		Uri wallpaperUri = null;

		if (canSetWallpaper) {
			// Below API 9, unless WallpaperSupport prefers a chooser, the asset stream goes
			// straight to WallpaperManager.
			if (Build.VERSION.SDK_INT < 9 && !WallpaperSupport.usesChooser()) {
				String assetFilename = getPhotoAssetPath(position);

				if (assetFilename != "") {
					try {
						// The flag is raised before setStream so the change broadcast can show the
						// success toast, and it is lowered again on failure. The stream is closed
						// after setStream returns.
						wallpaperSetPending = true;
						InputStream stream = getResources().getAssets().open(assetFilename);
						WallpaperManager.getInstance(this).setStream(stream);
						stream.close();
					}
					catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(Gallery116647.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (canSetWallpaper)
			{
				final String assetFilename = getPhotoAssetPath(position);

				if (assetFilename != "") {
					// canSetWallpaper is true on this path, so the copy is saved under a
					// wallpaper-based name.
					wallpaperUri = exportPhoto(position, canSetWallpaper);
					File f = new File(wallpaperUri.getPath());
					String filePath = f.getAbsolutePath();

					// The MediaStore row whose DATA equals the exported path supplies a content
					// URI by id. If there is no row but the file exists, a row holding only DATA
					// is inserted. Otherwise the URI is null and no chooser is shown.
					Cursor cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.Media._ID},
							MediaStore.Images.Media.DATA + "=? ",
							new String[]{filePath}, null);

					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (f.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);

						wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					} else
						wallpaperUri = null;
					// The cursor is closed whether or not a row was found.
					if (cursor != null)
						cursor.close();

					Intent setAsIntent = null;
					if (wallpaperUri != null) {
						setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setAsIntent.setDataAndType(wallpaperUri, "image/*");
						setAsIntent.putExtra("mimeType", "image/*");

						Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							startActivity(chooser);
						}
						catch (android.content.ActivityNotFoundException ex) {
							// No app can handle the chooser, so fall back to the picker or the WallpaperManager.
							if (WallpaperSupport.hasWallpaperPicker())
								WallpaperSupport.launchWallpaperPicker(this);
							else {
								try {
									if (assetFilename != "") {
										try {
											// This is the same direct WallpaperManager path used
											// below API 9, with the same flag handling.
											wallpaperSetPending = true;
											InputStream stream = getResources().getAssets().open(assetFilename);
											WallpaperManager.getInstance(this).setStream(stream);
											stream.close();
										}
										catch (IOException e) {
											wallpaperSetPending = false;
											Toast.makeText(Gallery116647.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (java.lang.NullPointerException e) {
								}
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Runs on ACTION_WALLPAPER_CHANGED and shows the toast only while wallpaperSetPending is set,
	 * then clears it, so each set started here gives at most one toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperSetPending = false;
			}
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Code 2 matches the requestCode set in onContextItemSelected. A cancelled request leaves
		// grantResults empty, and an empty or denied result does nothing; any other code goes to
		// the superclass.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
