package unnamed;

/**
 * The implementation for API 21 to 23. The base's loading through a cache file serves it as is.
 */
class TypefaceCompatApi21Impl extends TypefaceCompatBaseImpl {
}
