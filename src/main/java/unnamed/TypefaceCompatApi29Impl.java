package unnamed;

/**
 * The implementation for API 29 and later. The base's loading through a cache file serves it as
 * is.
 */
class TypefaceCompatApi29Impl extends TypefaceCompatApi28Impl {
}
