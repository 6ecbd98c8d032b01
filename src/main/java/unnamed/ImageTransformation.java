package unnamed;

/**
 * The drawer header's avatar options: the same circle crop as ImageOptions.
 */
public class ImageTransformation extends ImageOptions {
}
