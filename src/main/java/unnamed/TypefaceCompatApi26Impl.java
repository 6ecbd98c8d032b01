package unnamed;

/**
 * The implementation for API 26 and 27. The base's loading through a cache file serves it as is.
 */
class TypefaceCompatApi26Impl extends TypefaceCompatApi24Impl {
}
