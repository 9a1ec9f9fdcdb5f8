package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's two executors: one thread for slow work (decoding, files) and the main thread. */
public class AppController {

    private static final AppController INSTANCE = new AppController();

    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppController getInstance() {
        return INSTANCE;
    }

    public ExecutorService backgroundExecutor() {
        return background;
    }

    public Executor mainExecutor() {
        return mainHandler::post;
    }
}
