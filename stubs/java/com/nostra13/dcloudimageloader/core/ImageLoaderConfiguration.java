// Stand-in for the image loader bundled with the DCloud H5+ runtime
// (com.nostra13.dcloudimageloader), not rebuilt: the settings the host gives it. The runtime's
// native views that would load images are not rebuilt, so the settings are taken and not used.
package com.nostra13.dcloudimageloader.core;

import android.content.Context;

import com.nostra13.dcloudimageloader.core.assist.QueueProcessingType;

public final class ImageLoaderConfiguration {

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder threadPriority(int threadPriority) {
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            return this;
        }

        public Builder writeDebugLogs() {
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration();
        }
    }
}
