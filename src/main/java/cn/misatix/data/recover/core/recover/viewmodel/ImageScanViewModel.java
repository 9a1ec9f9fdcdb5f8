/*
 * Runs an image or file scan on a single background thread and hands its results to the main
 * thread. startScan stamps the scan with a new generation, clears the hand-off buffer found,
 * reports START_SCAN and starts walk. walk goes through folders depth first, adds each file's
 * finds to found under its lock, and posts publish at most every CHANGE_INTERVAL_MS. publish moves
 * found into images, and finish does a last publish, then reports STOP or END_SCAN. Any posted
 * step whose generation is stale does nothing, so release or a new scan silences the old one.
 */
package cn.misatix.data.recover.core.recover.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;
import tools.FileSizeUtil;

/**
 * Scans folders for images on a background thread. A file is an image by its suffix, else by its
 * first bytes (JPEG, PNG, GIF, WEBP, HEIC); a cache or thumbnail file that is neither is searched
 * for the JPEG images stored inside it, each found as the span of bytes from its start marker to
 * its end marker (ImageType.IMAGECACHE). Found images and the scan's steps reach the screen on the
 * main thread, in order, through getScanState(); the image list is changed on the main thread only.
 */
public class ImageScanViewModel extends AndroidViewModel {

    /**
     * create ignores modelClass and always returns an ImageScanViewModel.
     */
    public static class ImageInfoFactory implements ViewModelProvider.Factory {

        private final Application application;

        public ImageInfoFactory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ImageScanViewModel(application);
        }
    }

    /** How often found images are handed to the screen while a scan runs. */
    private static final long CHANGE_INTERVAL_MS = 100;
    /** Cache files larger than this are not searched. */
    private static final long MAX_CACHE_FILE = 32L * 1024 * 1024;
    /**
     * Spans found by carve that are shorter than this many bytes, markers included, are skipped.
     */
    private static final long MIN_CARVED_IMAGE = 128;

    /**
     * Set with setValue, so every update must come from the main thread. The scan thread reaches
     * it through mainHandler.
     */
    private final MutableLiveData<ImageScan> scanState = new MutableLiveData<>();
    /**
     * The results the screen shows; only touched on the main thread.
     */
    private final List<ImageInfo> images = new ArrayList<>();
    /**
     * Finds waiting to be published. The scan thread adds to it and the main thread drains it,
     * both under its own lock.
     */
    private final List<ImageInfo> found = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> scanPaths = new ArrayList<>();
    /**
     * 0 means images by content; 1 to 3 pick a row of KIND_SUFFIXES. Any other value finds
     * nothing.
     */
    private int fileType;
    private ExecutorService executor;
    /** Each scan's number; a worker of an older scan stops without a word. */
    private volatile int generation;
    private volatile boolean stopRequested;
    /**
     * Written by the scan thread and read on the main thread for each state sent.
     */
    private volatile int scanCount;
    /**
     * Main-thread state: scanning gates stopScan, and showResult becomes true once finish has run.
     */
    private boolean scanning;
    private boolean showResult;

    public ImageScanViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ImageScan> getScanState() {
        return scanState;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setScanPaths(List<String> paths) {
        // The list is copied, so later changes to the caller's list do not affect this one.
        scanPaths = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
    }

    /**
     * Leaves generation as it is, so a scan already running goes on and keeps publishing into the
     * cleared list.
     */
    public void init() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        images.clear();
        showResult = false;
    }

    /** Whether a scan has come to its end (or was stopped), so its result may be shown. */
    public boolean isShowResult() {
        return showResult;
    }

    public void clearData() {
        images.clear();
    }

    public void startScan() {
        if (executor == null || executor.isShutdown()) {
            init();
        }
        // Raising the generation first makes any older worker quit at its next check. Clearing
        // found under the same lock stops that worker's last finds from leaking into this scan.
        final int gen = ++generation;
        stopRequested = false;
        scanning = true;
        showResult = false;
        synchronized (found) {
            scanCount = 0;
            found.clear();
        }
        scanState.setValue(new ImageScan(ImageScan.ImageScanState.START_SCAN, 0));
        // The paths are copied, so setScanPaths during the scan does not change it.
        final List<String> paths = new ArrayList<>(scanPaths);
        executor.execute(() -> walk(gen, paths));
    }

    /** Stops a running scan; the screen then gets STOP with what was found so far. */
    public void stopScan() {
        if (scanning) {
            // The worker sees the flag before its next file and posts finish with STOP. When no
            // scan is running, nothing happens.
            stopRequested = true;
        }
    }

    public void selectAll() {
        setAllSelected(true);
    }

    public void unselectAll() {
        setAllSelected(false);
    }

    private void setAllSelected(boolean select) {
        for (ImageInfo image : images) {
            image.setSelect(select);
        }
        scanState.setValue(new ImageScan(ImageScan.ImageScanState.CHECK, scanCount));
    }

    /** Ends any scan silently and frees the scan thread. */
    public void release() {
        // The new generation makes the worker and its pending posts do nothing, so no STOP or
        // END_SCAN is sent. The next startScan makes a new executor through init.
        generation++;
        scanning = false;
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    @Override
    protected void onCleared() {
        release();
    }

    // ---- the scan, on the scan thread ----

    private void walk(int gen, List<String> paths) {
        // Used as a stack, so folders are scanned depth first and the last given path is scanned
        // first.
        Deque<File> folders = new ArrayDeque<>();
        for (String path : paths) {
            folders.push(new File(path));
        }
        long lastChange = System.currentTimeMillis();
        while (!folders.isEmpty()) {
            File folder = folders.pop();
            // A path that is a file is scanned on its own. A missing or unreadable folder gives
            // null and is skipped.
            File[] children = folder.isDirectory() ? folder.listFiles() : folder.isFile() ? new File[]{folder} : null;
            if (children == null) {
                continue;
            }
            for (File file : children) {
                // Checked before each file, so a stale or stopped scan ends within one file's
                // work.
                if (gen != generation) {
                    return;
                }
                if (stopRequested) {
                    mainHandler.post(() -> finish(gen, ImageScan.ImageScanState.STOP));
                    return;
                }
                if (file.isDirectory()) {
                    folders.push(file);
                    continue;
                }
                List<ImageInfo> images = fileType == 0 ? detect(file) : detectOfKind(file, fileType);
                synchronized (found) {
                    // Checked again under the lock because detect may have run while startScan
                    // moved to a new generation and cleared found.
                    if (gen != generation) {
                        return;
                    }
                    scanCount++;
                    found.addAll(images);
                }
                long now = System.currentTimeMillis();
                // Finds build up in found between posts. If files finish 40, 90 and 130 ms after
                // walk began, only the one at 130 posts a publish.
                if (now - lastChange >= CHANGE_INTERVAL_MS) {
                    lastChange = now;
                    mainHandler.post(() -> publish(gen));
                }
            }
        }
        // Reached even when nothing was found, so every scan that is not stopped or superseded
        // ends with END_SCAN.
        mainHandler.post(() -> finish(gen, ImageScan.ImageScanState.END_SCAN));
    }

    /**
     * Runs on the main thread.
     */
    private void publish(int gen) {
        if (gen != generation) {
            return;
        }
        synchronized (found) {
            images.addAll(found);
            found.clear();
        }
        scanState.setValue(new ImageScan(ImageScan.ImageScanState.CHANGE, scanCount));
    }

    private void finish(int gen, ImageScan.ImageScanState state) {
        if (gen != generation) {
            return;
        }
        // The last finds reach images before the final state is sent, so the screen sees them all
        // with STOP or END_SCAN.
        publish(gen);
        scanning = false;
        showResult = true;
        scanState.setValue(new ImageScan(state, scanCount));
    }

    /** The images the file is or holds. */
    static List<ImageInfo> detect(File file) {
        List<ImageInfo> result = new ArrayList<>();
        long length = file.length();
        if (length <= 0) {
            return result;
        }
        ImageSuffix suffix = suffixOf(file.getName());
        if (suffix == null) {
            suffix = headerOf(file);
        }
        if (suffix != null) {
            result.add(newImage(file, ImageType.IMAGE, suffix, 0, length));
        } else if (isCacheFile(file) && length <= MAX_CACHE_FILE) {
            carve(file, result);
        }
        return result;
    }

    /** Suffixes of the other kinds of file a scan can look for: 1 videos, 2 audio, 3 documents. */
    private static final String[][] KIND_SUFFIXES = {
            {},
            {"mp4", "3gp", "mov", "avi", "mkv", "flv", "wmv", "m4v"},
            {"mp3", "amr", "wav", "m4a", "aac", "flac", "ogg", "silk"},
            {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps"}};

    /** The file, when its suffix is one of the kind's; it keeps its own suffix when recovered. */
    static List<ImageInfo> detectOfKind(File file, int kind) {
        List<ImageInfo> result = new ArrayList<>();
        String name = file.getName();
        // A name without a dot makes lastIndexOf return -1, so the whole name is taken as its
        // suffix. The comparison ignores case, so clip.MP4 gives mp4.
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        // Kind 0 and out-of-range kinds give nothing, which also keeps the array index in range.
        if (kind > 0 && kind < KIND_SUFFIXES.length && file.length() > 0
                && java.util.Arrays.asList(KIND_SUFFIXES[kind]).contains(suffix)) {
            result.add(newImage(file, ImageType.IMAGE, new ImageSuffix("." + suffix), 0, file.length()));
        }
        return result;
    }

    private static ImageSuffix suffixOf(String name) {
        int dot = name.lastIndexOf('.');
        // A name without a dot, or with an unknown suffix, returns null, and detect then checks
        // the bytes.
        switch (dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US)) {
            case "jpg":
            case "jpeg":
            case "hwbk":
                return ImageSuffix.JPEG;
            case "png":
                return ImageSuffix.PNG;
            case "webp":
                return ImageSuffix.WEBP;
            case "gif":
                return ImageSuffix.GIF;
            case "heic":
                return ImageSuffix.HEIC;
            default:
                return null;
        }
    }

    private static ImageSuffix headerOf(File file) {
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(file)) {
            // One read may return fewer than 12 bytes, so every check below tests read first.
            read = in.read(head);
        } catch (IOException e) {
            return null;
        }
        // FF D8 FF starts a JPEG; 0x89 then PNG starts a PNG.
        if (read >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return ImageSuffix.JPEG;
        }
        if (read >= 4 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return ImageSuffix.PNG;
        }
        // ISO-8859-1 turns each byte into one char, so char positions equal byte offsets. The max
        // guards against read being -1.
        String text = new String(head, 0, Math.max(read, 0), java.nio.charset.StandardCharsets.ISO_8859_1);
        if (text.startsWith("GIF8")) {
            return ImageSuffix.GIF;
        }
        // RIFF at offset 0 and WEBP at offsets 8 to 11; endsWith works because the text is exactly
        // 12 chars.
        if (read == 12 && text.startsWith("RIFF") && text.endsWith("WEBP")) {
            return ImageSuffix.WEBP;
        }
        // An ftyp box at offset 4 whose brand, bytes 8 to 11, is one of the four listed is taken
        // as HEIC.
        if (read == 12 && text.startsWith("ftyp", 4)) {
            String brand = text.substring(8);
            if (brand.equals("heic") || brand.equals("heix") || brand.equals("mif1") || brand.equals("msf1")) {
                return ImageSuffix.HEIC;
            }
        }
        return null;
    }

    private static boolean isCacheFile(File file) {
        String path = file.getAbsolutePath().toLowerCase(Locale.US);
        // The whole lowercased path is checked, so any file inside a folder named cache or thumb
        // counts.
        return path.contains("cache") || path.contains("thumb");
    }

    /** Each JPEG inside the file, from its start marker FF D8 FF to its end marker FF D9. */
    private static void carve(File file, List<ImageInfo> result) {
        // The whole file is read into memory. The cast to int fits because detect only calls this
        // for files up to MAX_CACHE_FILE.
        byte[] data = new byte[(int) file.length()];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.readFully(data);
        } catch (IOException e) {
            return;
        }
        int i = 0;
        // At least four bytes must remain from i for a start marker to be tested.
        while (i + 3 < data.length) {
            if ((data[i] & 0xFF) == 0xFF && (data[i + 1] & 0xFF) == 0xD8 && (data[i + 2] & 0xFF) == 0xFF) {
                int end = i + 3;
                // The search for FF D9 starts after the three start-marker bytes.
                while (end + 1 < data.length && !((data[end] & 0xFF) == 0xFF && (data[end + 1] & 0xFF) == 0xD9)) {
                    end++;
                }
                if (end + 1 >= data.length) {
                    // With no end marker left, no later start marker could have one either, so the
                    // search ends here.
                    return;
                }
                // tail is exclusive and covers both end-marker bytes. A start at 10 with FF D9 at
                // 500 gives tail 502 and a 492-byte image.
                long tail = end + 2;
                if (tail - i >= MIN_CARVED_IMAGE) {
                    result.add(newImage(file, ImageType.IMAGECACHE, ImageSuffix.JPEG, i, tail));
                }
                // The search skips to the end of the span, even a skipped short one, so markers
                // inside it are not searched again.
                i = (int) tail;
            } else {
                i++;
            }
        }
    }

    /**
     * The size comes from the span, so a carved image reports its own bytes rather than the cache
     * file's length.
     */
    private static ImageInfo newImage(File file, ImageType type, ImageSuffix suffix, long head, long tail) {
        ImageInfo image = new ImageInfo();
        image.setImgPath(file.getAbsolutePath());
        image.setImageType(type);
        image.setImageSuffix(suffix);
        image.setHeadIndex(head);
        image.setTailIndex(tail);
        image.setCache(type == ImageType.IMAGECACHE ? 1 : 0);
        image.setItemType(1);
        image.setCreateTime(file.lastModified());
        image.setImgSize(tail - head);
        image.setImgSizeStr(FileSizeUtil.formatSize(tail - head));
        return image;
    }
}
