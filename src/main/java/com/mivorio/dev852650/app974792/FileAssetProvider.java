/*
 * Serves files from the app's assets to other apps by content uri, taking the path after its
 * leading slash as the asset name. query returns one row with the name, an optional size, a fixed
 * MIME type and the last path segment, while openAssetFile and openTypedAssetFile hand out an
 * asset file descriptor; insert, update and delete change nothing.
 */
package com.mivorio.dev852650.app974792;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides files from the assets directory to other apps that know the file uri.
 * The uri path refers to a file in the assets directory; its last segment is used to fill the
 * display name and data columns in a query to this provider.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Reported by getType and query for every uri, whatever the asset's real content.
     */
    private static final String MIME_TYPE = "image/jpeg";

    /**
     * Set in onCreate; every asset read goes through it.
     */
    private AssetManager assetManager;

    /**
     * Message text comes from the unable_to_open_file string resource, filled in with the uri.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return MIME_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Determine the size of the file asset
        String fileName = uri.getPath().substring(1);
        // Length stays 0 when openFd throws, for example for a missing asset; the descriptor is
        // closed right after its length is read.
        long length = 0;
        if (fileName != null) {
            try {
                AssetFileDescriptor assetFile = assetManager.openFd(fileName);
                if (assetFile != null) {
                    length = assetFile.getLength();
                    try {
                        assetFile.close();
                    }
                    catch (IOException e) {
                        // Ignore
                    }
                }
            }
            catch (IOException e) {
                // Ignore
            }
        }

        String[] actualProjection;
        // A zero length drops the SIZE column, so the cursor has three columns instead of four.
        if (length == 0)
            actualProjection = new String[] {OpenableColumns.DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE, MediaStore.MediaColumns.DATA};
        else
            actualProjection = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, DocumentsContract.Document.COLUMN_MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(actualProjection);
        // Values follow the chosen projection; for "/img/a.jpg" the row is "a.jpg", its length,
        // the MIME type, "a.jpg", so DATA holds only the file name, not a path.
        cursor.addRow(length == 0 ? new Object[]{uri.getLastPathSegment(), MIME_TYPE, uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), length, MIME_TYPE, uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns no descriptor; readers are served by the asset-file methods below.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        try {
            // The returned descriptor belongs to the caller, who must close it.
            return assetManager.openFd(fileName);
        }
        catch (IOException e) {
            // Forward an informative exception to the caller instead of the original one
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; mimeTypeFilter and opts are not consulted.
        String fileName = uri.getPath().substring(1);
        if (fileName == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        try {
            return assetManager.openFd(fileName);
        }
        catch (IOException e) {
            // Forward an informative exception to the caller instead of the original one
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
