// Stand-in for the image loader bundled with the DCloud H5+ runtime
// (com.nostra13.dcloudimageloader), not rebuilt: the runtime's native views that would use it are
// not rebuilt either, so it only keeps the host's settings.
package com.nostra13.dcloudimageloader.core;

public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();
    private ImageLoaderConfiguration configuration;

    public static ImageLoader getInstance() {
        return instance;
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
