package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options for avatars: the image is cropped to a circle.
 */
public class ImageOptions extends RequestOptions {

    public ImageOptions() {
        super();
        circleCrop();
    }
}
