/*
 * Static image helpers. One re-encodes a bitmap as JPEG at falling quality until it is small
 * enough, then decodes it back. One writes a bitmap as JPEG into Constants.IMGCACHE. One turns a
 * file or content Uri into a file path.
 */
package com.zaldevex.literature.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zaldevex.literature.comstant.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * 质量压缩：JPEG 质量从 100 每次降 10，直到不大于 100KB（最低 10）
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division lets anything under 101 × 1024 bytes stop the loop, since 103423 / 1024
        // is 100. Quality goes 100, 90, … down to 10, so there are at most nine re-encodes.
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            // Without the reset, each new encoding would be appended to the previous bytes.
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The result is decoded from the JPEG, so it has no alpha channel.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 把 bitmap 按 quality 存成 JPEG：Constants.IMGCACHE/fileName
     */
    public static void saveBitmapToSd(Bitmap bitmap, String fileName, int quality) {
        File dir = new File(Constants.IMGCACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // An existing file with the same name is replaced.
            out = new FileOutputStream(new File(dir, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the write failed. out is still null if the file could not be
            // opened.
            FileUtils.close(out);
        }
    }

    /**
     * Uri 转成文件路径（file: 直接取路径，content: 查媒体库的 DATA 列）
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Any scheme other than file or content leaves data null, and so does a query with no
            // row or no DATA column.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
