/*
 * Passes a file to the support library's FileProvider to get a content URI under the given
 * authority, and keeps no state of its own.
 */
package com.mivorio.dev733677.app849107;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileProviderWrapper {

    private FileProviderWrapper() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
