package unnamed;

/**
 * The implementation for API 24 and 25. The base's loading through a cache file serves it as is.
 */
class TypefaceCompatApi24Impl extends TypefaceCompatApi21Impl {

    /**
     * Whether font families can be built from their files here. They are loaded file by file
     * through the cache folder, which needs nothing from the platform, so they always can.
     */
    static boolean isFamilyFontsAvailable() {
        return true;
    }
}
