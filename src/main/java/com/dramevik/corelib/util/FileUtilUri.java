/*
 * Turns Uris or path strings into absolute paths of local files by copying each Uri's content into
 * a new file in the default temporary-file directory. It also builds Uris from paths, checks
 * whether a path lies in the app's own directories, and publishes image files to the media store.
 * The single-Uri and string overloads wrap their input in a list and take the first result of the
 * list overload, which calls path() for each Uri. path() calls from(), which opens the stream,
 * works out a display name through getFileName and baseName, creates a temp file, moves it to that
 * name with rename, and copies the bytes. Each call makes a fresh copy, so calling twice for one
 * Uri gives two files.
 */
package com.dramevik.corelib.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 获取文件的Uri,通过Uri获取文件的真实路径
 */
public class FileUtilUri {
    /**
     * Size in bytes of the chunk copy() reads and writes per loop: 4096.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    /**
     * Value InputStream.read returns at end of stream, which ends the copy loop.
     */
    private static final int EOF = -1;

    /**
     * Private so the class is only used through its static methods.
     */
    private FileUtilUri() {
    }

    /**
     * Returns null when the copy fails or leaves no file, because the list overload drops such
     * Uris and hands back an empty list.
     */
    @Nullable
    public static String getPhotoPathFormUri(Context context, Uri uri) {
        List<Uri> uris = new ArrayList<>();
        uris.add(uri);
        List<String> photoPathFormUri = getPhotoPathFormUri(context, uris);
        if (photoPathFormUri != null && photoPathFormUri.size() > 0) {
            return photoPathFormUri.get(0);
        }
        return null;
    }

    /**
     * 获取图片的路径
     *
     * @param context
     * @param uriStr
     * @return
     */
    @Nullable
    public static String getPhotoPathFormUri(Context context, String uriStr) {
        if (context == null || uriStr == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        Uri parse = Uri.parse(uriStr);
        if (TextUtils.isEmpty(parse.getScheme())) {
            uris.add(toUri(context, uriStr));
        } else {
            uris.add(parse);
        }
        List<String> photoPathFormUri = getPhotoPathFormUri(context, uris);
        if (photoPathFormUri != null && photoPathFormUri.size() > 0) {
            return photoPathFormUri.get(0);
        }
        return null;
    }

    /**
     * Unlike the single-string overload, every string is parsed straight into a Uri, with no toUri
     * fallback for bare paths.
     */
    @Nullable
    public static List<String> getPhotoPathFormUriStr(Context context, List<String> uriStr) {
        if (context == null || uriStr == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < uriStr.size(); i++) {
            uris.add(Uri.parse(uriStr.get(i)));
        }
        return getPhotoPathFormUri(context, uris);
    }

    /**
     * 获取图片的路径
     *
     * @param context
     * @param uri
     * @return
     */
    @Nullable
    public static List<String> getPhotoPathFormUri(Context context, List<Uri> uri) {
        // The result can be shorter than the input because Uris whose copy fails are skipped, so
        // its indexes need not match the input's. Empty input gives an empty list.
        if (context == null || uri == null) {
            return null;
        }
        List<String> strFile = new ArrayList<>();
        for (int i = 0; i < uri.size(); i++) {
            String path = FileUtilUri.path(context, uri.get(i));
            if (!TextUtils.isEmpty(path)) {
                strFile.add(path);
            }
        }
        return strFile;
    }

    /**
     * 获取Uri
     *
     * @param context
     * @param path
     * @return
     */
    public static Uri toUri(Context context, String path) {
        // From API 24 the Uri is a content Uri from FileProvider with authority packageName +
        // ".fileprovider". That provider must be declared with a path covering the file, or
        // getUriForFile throws IllegalArgumentException. Below 24 it is a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            //通过FileProvider创建一个content类型的Uri
            return FileProvider.getUriForFile(context,
                    context.getApplicationInfo().packageName + ".fileprovider",
                    new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    /**
     * Returns null on IOException or when the returned File does not exist, which is the case
     * after a failed rename.
     */
    public static String path(Context context, Uri uri) {
        try {
            File file = from(context, uri);
            if (file != null && file.exists()) {
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过Uri来获取文件
     *
     * @param context
     * @param uri
     * @return
     * @throws IOException
     */
    public static File from(Context context, Uri uri) throws IOException {
        // Opened before any naming work; if the resolver returns null, the file is created but
        // left empty.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        String fileName = getFileName(context, uri);
        // splitFileName always returns two entries, so splitName[1] below is always valid:
        // "photo.jpg" gives ["photo", ".jpg"].
        String[] splitName = splitFileName(fileName);
        File tempFile;
        String fileName_temp = "";
        if (splitName.length > 0) {
            fileName_temp = splitName[0];
        }
        // File.createTempFile throws IllegalArgumentException for a prefix under three characters,
        // so short or empty names get a random UUID prefix instead. For example, "ab.png" gets a
        // UUID prefix and the suffix ".png".
        if (TextUtils.isEmpty(fileName_temp) || fileName_temp.length() < 3) {
            fileName_temp = UUID.randomUUID().toString();
        }
        // createTempFile inserts random characters between prefix and suffix, so the temp file
        // never clashes with an existing one, e.g. "photo" + digits + ".jpg".
        tempFile = File.createTempFile(fileName_temp, splitName[1]);
        // Moves the temp file to the exact display name, unless a file of that name exists (an
        // earlier copy): then the temp file keeps its own unique name. If renameTo fails, the
        // returned File names a path that does not exist, and path() then returns null.
        tempFile = rename(tempFile, fileName);
        // Registered for deletion only when the VM exits normally; until then the copy stays on
        // disk.
        tempFile.deleteOnExit();
        // A failure to open the output is logged and rethrown, so path() catches it and returns
        // null.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }

        // Copies only when the resolver gave a stream; both streams are closed here after the
        // copy, not by copy().
        if (inputStream != null) {
            copy(inputStream, out);
            inputStream.close();
        }
        if (out != null) {
            out.close();
        }
        return tempFile;
    }

    /**
     * 拆分文件名
     *
     * @param fileName
     * @return
     */
    private static String[] splitFileName(String fileName) {
        // Splits at the last dot, so "archive.tar.gz" gives ["archive.tar", ".gz"]. A name without
        // a dot gives the whole name and "", and ".hidden" gives "" and ".hidden", after which
        // from() uses a UUID prefix.
        String name = fileName;
        String extension = "";
        int i = fileName.lastIndexOf(".");
        if (i != -1) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }
        return new String[]{name, extension};
    }

    /**
     * 查询文件名称
     *
     * @param context
     * @param uri
     * @return
     */
    private static String getFileName(Context context, Uri uri) {
        // For content Uris, DISPLAY_NAME is read from the provider's first row. For other schemes,
        // or when that lookup yields null or throws, the last segment of the Uri path is used.
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    final int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    result = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                // Any exception from the query or column read is only logged, which leaves result
                // null and triggers the path fallback below.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            final int cutAt = result.lastIndexOf(File.separator);
            if (cutAt != -1) {
                result = result.substring(cutAt + 1);
            }
        }
        // Passed through baseName so a display name containing '/' still yields a single file
        // name.
        return baseName(result);
    }

    /**
     * 只保留文件名部分，去掉目录
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // Keeps what follows the last '/': "a/b/c.jpg" gives "c.jpg". "dir/", "." and ".." become
        // a random UUID, so the rename target always stays inside the temp file's directory.
        String base = name.substring(name.lastIndexOf('/') + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return UUID.randomUUID().toString();
        }
        return base;
    }

    /**
     * Does nothing when the target is already the temp file's own name or is taken.
     */
    private static File rename(File temp, String fileName) {
        // The target sits in the same directory as the temp file, so the rename only changes the
        // name.
        File file = new File(temp.getParent(), fileName);
        if (!file.equals(temp)) {
            if (file.exists()) {
                Log.d("FileUtil", fileName + " is taken, keep " + temp.getName());
                return temp;
            }
            if (temp.renameTo(file)) {
                Log.d("FileUtil", "Rename file to " + fileName);
            }
        }
        return file;
    }

    /**
     * Copies until end of stream and returns the byte count. It closes neither stream; callers
     * close them.
     */
    private static long copy(final InputStream input, final OutputStream output)
            throws IOException {
        final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0L;
        int n;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Null or empty paths return false. Otherwise the check is a string prefix match against
     * internal files and cache dirs, and against the external cache and files dirs only when
     * SdCardUtils.isSDCardEnable() returns true.
     */
    public static boolean isAppDir(Context context, String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        if ((SdCardUtils.isSDCardEnable() && localPath.startsWith(context.getExternalCacheDir().getAbsolutePath()))
                || (SdCardUtils.isSDCardEnable() && localPath.startsWith(context.getExternalFilesDir("").getAbsolutePath()))
                || localPath.startsWith(context.getFilesDir().getAbsolutePath())
                || localPath.startsWith(context.getCacheDir().getAbsolutePath())) {
            return true;
        }
        return false;
    }

    /**
     * 保存图片
     */
    public static void scanFile(Context mContext, File imageFile) {
        // MIME type is looked up from the file name's extension through URLConnection's
        // FileNameMap.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        //文件mime类型
        String contentTypeForPath = fileNameMap.getContentTypeFor(imageFile.getName());
        // From API 29 a new image row is inserted under DCIM and the file's bytes are copied into
        // it. Below 29 the file stays where it is and the media scanner is asked to index it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 图片文件名
            String imageFileName = imageFile.getName();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, contentTypeForPath);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver resolver = mContext.getContentResolver();
            // insert returns null when the row cannot be created; the method then logs and returns
            // without copying.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                Log.d("FileUtilUri", "图片保存失败");
                return;
            }
            try {
                // The bytes are written into the new media store entry through its output stream;
                // an IOException is only logged.
                OutputStream outputStream = resolver.openOutputStream(uri);
                FileInputStream in = new FileInputStream(imageFile);
                FileUtilUri.copy(in, outputStream);
                in.close();
                outputStream.close();
                Log.d("FileUtilUri", "图片保存成功");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The scan runs asynchronously; the callback logs the scanned path once it finishes.
            MediaScannerConnection.scanFile(Utils.getApp(), new String[]{imageFile.getPath()}, new String[]{contentTypeForPath}, (imagePath, uri) -> {
                Log.d("FileUtilUri", "图片已成功保存到" + imagePath);
            });
        }
    }
}
