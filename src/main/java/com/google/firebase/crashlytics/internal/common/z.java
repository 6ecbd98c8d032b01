/*
 * Writes a list of entries into a directory as gzip-compressed files. For each entry, b opens the
 * stream with t() and names the target file with a(). It then hands both to a, which copies the
 * stream through a GZIPOutputStream in 8192-byte chunks. An IOException on one entry is swallowed
 * so the loop goes on to the next, and every stream opened here is closed quietly.
 */
package com.google.firebase.crashlytics.internal.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

class z {
  private static void a(InputStream inputStream, File target) throws IOException {
    if (inputStream == null) {
      return;
    }
    byte[] buffer = new byte[8192];
    FileOutputStream fos = null;
    GZIPOutputStream gos = null;
    try {
      fos = new FileOutputStream(target);
      gos = new GZIPOutputStream(fos);
      int length;
      while ((length = inputStream.read(buffer)) > 0) {
        gos.write(buffer, 0, length);
      }
      // finish writes the gzip trailer; without it the file would end without its checksum and
      // length.
      gos.finish();
    } finally {
      CommonUtils.closeQuietly(gos);
      // still open when the gzip header could not be written
      CommonUtils.closeQuietly(fos);
    }
  }

  static void b(File outputDirectory, List<y> files) {
    for (y f : files) {
      InputStream in = null;
      try {
        in = f.t();
        if (in != null) {
          a(in, new File(outputDirectory, f.a()));
        }
      } catch (IOException ex) {
      } finally {
        CommonUtils.closeQuietly(in);
      }
    }
  }
}
