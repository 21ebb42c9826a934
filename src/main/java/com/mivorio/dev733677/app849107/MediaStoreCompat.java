/*
 * Publishes an image file to the shared media store by creating a media entry and copying the
 * file's bytes into it.
 */
package com.mivorio.dev733677.app849107;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

final class MediaStoreCompat {

    private MediaStoreCompat() {
    }

    /**
     * From API 29 the media store refuses a file path: it makes a file of its own from the copy's
     * name and its folder under Pictures, and the copy is written into it. Returns null when that
     * fails.
     */
    static Uri insertImage(Context context, File image) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + image.getParentFile().getName());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The try block closes the output stream whether or not the copy succeeds, and an
        // IOException while opening or copying gives null.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            Files.copy(image.toPath(), out);
            return uri;
        } catch (IOException e) {
            return null;
        }
    }
}
