package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.collection.LruCache;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

/**
 * Static entry point. It delegates to one implementation chosen once by SDK level and caches
 * typefaces loaded from resources.
 */
@SuppressLint("NewApi")
public class TypefaceCompat {
    private static TypefaceCompatBaseImpl sImpl;

    /**
     * Keyed by package name, resource id and style. Entries are added only after a successful
     * load.
     */
    private static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    static {
        // The newest matching level wins. API 24 also needs family fonts available, or it falls
        // through to the API 21 implementation.
        if (Build.VERSION.SDK_INT >= 29) {
            sImpl = new TypefaceCompatApi29Impl();
        } else if (Build.VERSION.SDK_INT >= 28) {
            sImpl = new TypefaceCompatApi28Impl();
        } else if (Build.VERSION.SDK_INT >= 26) {
            sImpl = new TypefaceCompatApi26Impl();
        } else if (Build.VERSION.SDK_INT >= 24
                && TypefaceCompatApi24Impl.isFamilyFontsAvailable()) {
            sImpl = new TypefaceCompatApi24Impl();
        } else if (Build.VERSION.SDK_INT >= 21) {
            sImpl = new TypefaceCompatApi21Impl();
        } else {
            sImpl = new TypefaceCompatBaseImpl();
        }
    }


    /**
     * Creates a Typeface for the given family and style. Before API 21 a fallback
     * typeface is tried first.
     *
     * @param context the Context that is used to retrieve a font from.
     * @param family  the base Typeface.
     * @param style   the {@link android.graphics.Typeface} style.
     * @return the result Typeface.
     */
    public static Typeface create(Context context, Typeface family, int style) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // A fallback is tried only below API 21. If it finds nothing, the platform Typeface.create
        // result is returned.
        if (Build.VERSION.SDK_INT < 21) {
            final Typeface fallbackTypeface = createFallbackTypeface(context, family, style);
            if (fallbackTypeface != null) {
                return fallbackTypeface;
            }
        }


        return Typeface.create(family, style);
    }



    /**
     * Creates a Typeface object given a FontInfo list.
     *
     * @param context                  A context to be used for getting content from file URIs.
     * @param cancellationSignal       A signal to cancel the operation in progress, or null if none.
     * @param fonts                    An array of FontInfo objects with content URI and font attributes.
     * @param style                    The desired style.
     * @return A Typeface object, or null if it could not be created.
     */
    public static Typeface createFromFontInfo(
            Context context,
            CancellationSignal cancellationSignal,
            FontsContractCompat.FontInfo[] fonts,
            int style) {

        return sImpl.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    /**
     * Creates a Typeface from a font family entry, either by fetching it from a font provider
     * or by loading its font files, and caches the result.
     *
     * @param context the context to be used for fetching fonts.
     * @param entry the font family entry.
     * @param resources the resources used to resolve font assets.
     * @param id the resource id used for the cache key.
     * @param style the target typeface style.
     *
     * @return a Typeface or null if loading failed
     */
    public static Typeface createFromFontFamilyFilesResourceEntry(
            Context context,
            FontResourcesParserCompat.FamilyResourceEntry entry,
            Resources resources,
            int id,
            int style,
            final ResourcesCompat.FontCallback fontCallback,
            final Handler handler,
            boolean isRequestFromLayoutInflator) {
        Typeface typeface;
        // Provider entries are fetched. Any other entry is cast to FilesEntry, so an unexpected
        // subtype throws ClassCastException.
        if (entry instanceof FontResourcesParserCompat.ProviderResourceEntry) {
            FontResourcesParserCompat.ProviderResourceEntry providerEntry = (FontResourcesParserCompat.ProviderResourceEntry) entry;
            final boolean isBlockingFetch;
            // From layout inflation, the fetch blocks only for the blocking fetch strategy and uses the
            // entry's timeout. Otherwise it blocks only when no callback is given, with timeout
            // -1.
            if (isRequestFromLayoutInflator) {
                isBlockingFetch = providerEntry.getFetchStrategy() == FontResourcesParserCompat.FETCH_STRATEGY_BLOCKING;
            } else {
                isBlockingFetch = fontCallback == null;
            }
            final int timeout;
            if (isRequestFromLayoutInflator) {
                timeout = providerEntry.getTimeout();
            } else {
                timeout = -1;
            }
            typeface = FontsContractCompat.getFontSync(context,
                    providerEntry.getRequest(),
                    fontCallback,
                    handler,
                    isBlockingFetch,
                    timeout,
                    style);
        } else {
            typeface = sImpl.createFromFontFamilyFilesResourceEntry(context,
                    (FontResourcesParserCompat.FontFamilyFilesResourceEntry) entry,
                    resources,
                    style);
            // Only file entries report to the callback here, with -3 on failure. The provider
            // fetch gets the callback itself.
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.callbackSuccessAsync(typeface, handler);
                } else {
                    fontCallback.callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR, handler);
                }
            }
        }

        // Failed loads are never cached, so getCachedTypeface returns null for them.
        if (typeface != null) {
            typefaceCache.put(createResourceCacheKey(resources, id, style), typeface);
        }
        return typeface;
    }

    public static Typeface createFromResourcesFamilyXml(
            Context context,
            Resources resources,
            int id,
            String path,
            int style
    ) {
        Typeface typeface = sImpl.createFromResourcesFamilyXml(
                context,
                resources,
                id,
                path,
                style
        );
        if (typeface != null) {
            final String key = createResourceCacheKey(resources, id, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    /**
     * The key has the form "<package>-<id>-<style>". Readers and writers must build it the same
     * way.
     */
    private static String createResourceCacheKey(Resources resources, int id, int style) {
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    /**
     * Returns only typefaces stored by the create methods under the same resources, id and style.
     */
    public static Typeface getCachedTypeface(Resources resources, int resourceId,
                                             int style) {
        return typefaceCache.get(createResourceCacheKey(resources, resourceId, style));
    }

    /**
     * Returns null when no font files are found for the family, so the caller falls back to the
     * platform.
     */
    private static Typeface createFallbackTypeface(Context context,
                                                   Typeface family, int style) {
        final TypefaceCompatBaseImpl impl = sImpl;
        final FontResourcesParserCompat.FontFamilyFilesResourceEntry files = impl.findFontFamilyFiles(family);
        if (files == null) {
            return null;
        }
        return impl.createFromFontFamilyFilesResourceEntry(context, files,
                context.getResources(), style);
    }
}
