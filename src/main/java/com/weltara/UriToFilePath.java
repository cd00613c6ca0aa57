/*
 * Turns a picked Uri into a file path, or null when none can be found. File Uris give their path
 * directly and schemes other than content give null. External storage document ids of the form
 * "primary:rest" map to a path under the external storage root, and any other content Uri is
 * looked up through its DATA column.
 */
package com.weltara;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

//Turns the Uri that the document picker returns into a file path
public class UriToFilePath {
    public static String getFilePathByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            return null;

        //外部存储文档: "primary:<path>"
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // The limit of 2 keeps colons in the path, so "primary:dir/a:b" yields "dir/a:b".
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0]))
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            return null;
        }

        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null)
            return null;
        try {
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // Only the first row is read; a missing DATA column or an empty result gives null.
            if (index >= 0 && cursor.moveToFirst())
                return cursor.getString(index);
            return null;
        } finally {
            // Closing in finally releases the cursor on every return path and on exceptions.
            cursor.close();
        }
    }
}
