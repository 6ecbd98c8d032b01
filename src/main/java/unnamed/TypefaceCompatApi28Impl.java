package unnamed;

/**
 * The implementation for API 28. The base's loading through a cache file serves it as is.
 */
class TypefaceCompatApi28Impl extends TypefaceCompatApi26Impl {
}
