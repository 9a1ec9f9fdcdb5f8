package cn.misatix.data.recover.core.recover.entity;

/**
 * A step of an image scan, with the number of files looked at so far.
 */
public class ImageScan {

    public enum ImageScanState {
        /** A scan began: earlier results are dropped. */
        START_SCAN,
        /** New images were found. */
        CHANGE,
        /** The selection of images changed. */
        CHECK,
        /** The scan was stopped before its end. */
        STOP,
        /** The scan looked at every file. */
        END_SCAN
    }

    private final ImageScanState state;
    private final int scanCount;

    public ImageScan(ImageScanState state, int scanCount) {
        this.state = state;
        this.scanCount = scanCount;
    }

    public ImageScanState getState() {
        return state;
    }

    public int getScanCount() {
        return scanCount;
    }
}
