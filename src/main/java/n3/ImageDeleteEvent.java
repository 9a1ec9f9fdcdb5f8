package n3;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

/**
 * Posted once an image found by a scan has been deleted from the device.
 */
public class ImageDeleteEvent {

    private final ImageInfo imageInfo;

    public ImageDeleteEvent(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }
}
