package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class HttpDownloader {

    private HttpDownloader() {
    }

    /**
     * Downloads the text at the URL (e.g. a .pls or .m3u playlist of a radio stream), without
     * leading or trailing blank space.
     */
    public static String downloadString(String url) throws IOException {
        try (InputStream in = DownloadUtils.openStream(url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8").trim();
        }
    }
}
