package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontsContractCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads typefaces in a way every API level supports: the font (a resource or a content URI) is
 * copied to a temp file in the cache folder and read with Typeface.createFromFile. Failures give
 * null. Typefaces made from a font family's files remember that family for findFontFamilyFiles.
 */
class TypefaceCompatBaseImpl {
    private static final int NORMAL_WEIGHT = 400;
    private static final int BOLD_WEIGHT = 700;

    private final Map<Typeface, FontResourcesParserCompat.FontFamilyFilesResourceEntry> families =
            Collections.synchronizedMap(new WeakHashMap<>());

    private interface StyleExtractor<T> {
        int getWeight(T font);

        boolean isItalic(T font);
    }

    /**
     * The font closest to the style: weight 400 for normal and 700 for bold counts first, the
     * italic flag second. Null for no fonts.
     */
    private static <T> T findBestFont(T[] fonts, int style, StyleExtractor<T> extractor) {
        int targetWeight = (style & Typeface.BOLD) == 0 ? NORMAL_WEIGHT : BOLD_WEIGHT;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        T best = null;
        int bestScore = Integer.MAX_VALUE;
        for (T font : fonts) {
            int score = Math.abs(extractor.getWeight(font) - targetWeight) * 2
                    + (extractor.isItalic(font) == targetItalic ? 0 : 1);
            if (best == null || score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
                                       FontsContractCompat.FontInfo[] fonts, int style) {
        if (fonts == null || fonts.length == 0) {
            return null;
        }
        FontsContractCompat.FontInfo font = findBestFont(fonts, style,
                new StyleExtractor<FontsContractCompat.FontInfo>() {
                    @Override
                    public int getWeight(FontsContractCompat.FontInfo info) {
                        return info.getWeight();
                    }

                    @Override
                    public boolean isItalic(FontsContractCompat.FontInfo info) {
                        return info.isItalic();
                    }
                });
        try (ParcelFileDescriptor pfd = context.getContentResolver()
                .openFileDescriptor(font.getUri(), "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }
            try (InputStream is = new FileInputStream(pfd.getFileDescriptor())) {
                return createFromInputStream(context, is);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public Typeface createFromFontFamilyFilesResourceEntry(
            Context context,
            FontResourcesParserCompat.FontFamilyFilesResourceEntry entry,
            Resources resources,
            int style) {
        FontResourcesParserCompat.FontFileResourceEntry font = findBestFont(entry.getEntries(), style,
                new StyleExtractor<FontResourcesParserCompat.FontFileResourceEntry>() {
                    @Override
                    public int getWeight(FontResourcesParserCompat.FontFileResourceEntry file) {
                        return file.getWeight();
                    }

                    @Override
                    public boolean isItalic(FontResourcesParserCompat.FontFileResourceEntry file) {
                        return file.isItalic();
                    }
                });
        if (font == null) {
            return null;
        }
        Typeface typeface = createFromResourcesFamilyXml(context, resources, font.getResourceId(),
                font.getFileName(), style);
        if (typeface != null) {
            families.put(typeface, entry);
        }
        return typeface;
    }

    /** Loads the one font file of resource id (path is its file name in the resources). */
    public Typeface createFromResourcesFamilyXml(Context context, Resources resources, int id,
                                                 String path, int style) {
        File tmpFile = TypefaceCompatUtil.createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!TypefaceCompatUtil.copyResourceToFile(tmpFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            // a resource that is missing or not a font
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /** The font family files a typeface was made from here, or null for any other typeface. */
    public FontResourcesParserCompat.FontFamilyFilesResourceEntry findFontFamilyFiles(Typeface typeface) {
        return typeface == null ? null : families.get(typeface);
    }

    protected Typeface createFromInputStream(Context context, InputStream is) {
        File tmpFile = TypefaceCompatUtil.createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!TypefaceCompatUtil.copyStreamToFile(tmpFile, is)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }
}
