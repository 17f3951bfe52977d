/*
 * A read-only content provider that maps each URI path to an asset and opens it as an asset file
 * descriptor; query, insert, delete and update change nothing and return null or 0.
 */
package com.mivorio.dev660614.app713043.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's photos to the apps it shares them with: content://&lt;authority&gt;/&lt;asset
 * path&gt; opens that asset.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing to set up; true reports the provider ready.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        try {
            // The path starts with a slash that the asset name has not.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        }
        catch (IOException e) {
            // Any IOException, such as an absent asset or one stored compressed so that openFd
            // cannot open it, reaches the caller as FileNotFoundException naming the URI.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(final Uri uri) {
        // Every URI reports JPEG, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // null: no cursor is offered.
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
