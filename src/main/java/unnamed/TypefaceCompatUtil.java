/*
 * Maps font data into read-only memory buffers. Content Uris are read through a file descriptor.
 * Raw resources are copied into a uniquely named temporary file in the cache directory, mapped,
 * and then the file is deleted. Failures come back as null or false instead of an exception, apart
 * from a bad resource id. The mapping does not depend on the channel that made it, so closing the
 * streams leaves the returned buffer usable.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class TypefaceCompatUtil {

    /**
     * Null is ignored and IOException is swallowed.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }


    /**
     * The cancellation signal is passed to the open call. A null descriptor or any IOException,
     * including a missing file, gives null.
     */
    public static ByteBuffer mapUriToBuffer(final Context context, final CancellationSignal cancellationSignal, final Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                final FileChannel channel = fis.getChannel();
                final long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }


    private static ByteBuffer mapFileToBuffer(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            final FileChannel channel = fis.getChannel();
            final long size = channel.size();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The finally block deletes the temporary file on every path after it is created, including a
     * failed copy.
     */
    public static ByteBuffer loadFontBuffer(Context context, Resources resources, int id) {
        final File tmpFile = createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        } else {
            try {
                if (!copyResourceToFile(tmpFile, resources, id)) {
                    return null;
                }
                return mapFileToBuffer(tmpFile);
            } finally {
                tmpFile.delete();
            }
        }
    }


    /**
     * openRawResource throws Resources.NotFoundException for an unknown id, and this method does
     * not catch it. The stream is closed even then.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream is = null;
        try {
            is = resources.openRawResource(id);
            return copyStreamToFile(file, is);
        } finally {
            closeQuietly(is);
        }
    }


    /**
     * Truncates the file and copies in 1024-byte chunks until read returns -1. The thread is
     * allowed disk writes under StrictMode for the copy, and the previous policy is restored in
     * finally. On an IOException it returns false, and a partly written file may remain.
     */
    public static boolean copyStreamToFile(File file, InputStream is) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fos);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }


    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The process and thread ids keep names distinct across threads. For example, pid 1234 and
        // tid 1240 first try ".font1234-1240-0".
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile returns false when the name is taken, so up to 100 suffixes are
                // tried. Null comes back if all are taken, if each attempt throws, or if there is
                // no cache directory.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }
}
