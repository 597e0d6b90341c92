// Stand-in for the image loader bundled with the DCloud H5+ runtime
// (com.nostra13.dcloudimageloader), not rebuilt: the order in which queued images load.
package com.nostra13.dcloudimageloader.core.assist;

public enum QueueProcessingType {
    FIFO, LIFO
}
