/*
 * Reaches the asset provider only through the application's ContentResolver, by its authority, so
 * the provider's manifest registration is exercised too. One test checks the query columns, the
 * type and both open calls for an existing photo. The other checks that a missing asset drops the
 * size column and cannot be opened.
 */
package com.mivorio.dev852650.app974792;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/**
 * The provider as another app reaches it, through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * Everything after the authority is taken as an asset path.
     */
    private static final String BASE = "content://com.mivorio.dev852650.app974792.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void answersQueryTypeAndOpensForAnAsset() throws Exception {
        Uri uri = Uri.parse(BASE + "Gallery202720/gallery_0/photo_1.jpg");
        // photoLength gives the asset's actual byte count, which the size column and both
        // descriptors must match.
        long length = GalleryTestBase.photoLength("photo_1.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // Column order matters, because the values are read by index below.
            assertArrayEquals(new String[] {"_display_name", "_size", "mime_type", "_data"}, cursor.getColumnNames());
            cursor.moveToFirst();
            assertEquals("photo_1.jpg", cursor.getString(0));
            assertEquals(length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
            // _data holds only the file name, not a path on disk.
            assertEquals("photo_1.jpg", cursor.getString(3));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r")) {
            assertEquals(length, file.getLength());
        }
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(length, file.getLength());
        }
    }

    @Test
    public void aPathWithNoAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(BASE + "Gallery202720/gallery_0/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // With no asset, the size column is left out rather than filled with null, which
            // leaves three columns.
            assertArrayEquals(new String[] {OpenableColumns.DISPLAY_NAME, "mime_type", "_data"}, cursor.getColumnNames());
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException expected) {
            // The message names the full URI that was asked for.
            assertEquals("Unable to open file " + uri, expected.getMessage());
        }
    }
}
