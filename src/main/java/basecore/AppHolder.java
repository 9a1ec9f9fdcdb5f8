/*
 * Keeps one process-wide Application in a static field and, whenever it is set, initializes the
 * utility library, the Album picker with a Glide image loader, and a global RxJava error handler
 * that prints stack traces. Callers pass an Application, a Context or nothing; with nothing, the
 * running Application is found by reflection on the framework's ActivityThread. getApplication
 * runs the same setup lazily on first access.
 */
package basecore;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class AppHolder {

    /**
     * Filled in by initApplication; getApplication reads it and runs initialization first when it
     * is still null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Application application;
    public static String name="";

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        AppHolder.name = name;
    }

    /**
     * Throws on any construction attempt, so the class serves purely as a static holder.
     */
    public AppHolder() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     *
     */
    public static void initApplication(Application app) {
        // A first call stores app, or the reflectively found Application when app is null; later
        // calls replace the stored one only with a non-null app of a different class, so passing
        // the same Application again keeps the existing reference.
        if (application == null) {
            if (app == null) {
                application = currentApplication();
            } else {
                application = app;
            }
        } else {
            if (app != null && app.getClass() != application.getClass()) {
                application = app;
            }
        }
        initUtils(app);
        // Album is rebuilt on every call with the default locale; its loader sends both file and
        // URL requests through Glide, the file variant by forwarding the file's path.
        Album.initialize(AlbumConfig.newBuilder(application)
                .setAlbumLoader(new AlbumLoader() {
                    @Override
                    public void load(ImageView imageView, AlbumFile albumFile) {
                        load(imageView, albumFile.getPath());
                    }

                    @Override
                    public void load(ImageView imageView, String url) {
                        Glide.with(imageView.getContext()).load(url).into(imageView);
                    }
                })
                .setLocale(Locale.getDefault())
                .build());
        // 设置全局处理RxJava抛出异常
        RxJavaPlugins.setErrorHandler(throwable -> printError(throwable));
    }

    public static Application getApplication() {
        if (application != null) {
            return application;
        } else {
            // When nothing is stored yet, the reflected Application goes through initApplication,
            // which both stores it and runs the library setup before it is returned.
            Application app = currentApplication();
            initApplication(app);
            return app;
        }
    }

    /**
     * Init utils.
     *
     */
    public static void initFromContext(Context context) {
        if (context == null) {
            initApplication(currentApplication());
        } else {
            // Any Context is reduced to its application context and cast to Application; a null
            // context falls back to reflection.
            initApplication((Application) context.getApplicationContext());
        }
    }

    public static void initUtils(Application app) {
        Utils.init(app);
    }

    /**
     * unified handling of RxJava errors
     */
    public static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    // 获取当前的Application
    public static Application currentApplication() {
        Application application = null;
        try {
            // Reads the static ActivityThread instance and asks it for its Application through
            // reflection; if any step throws or yields null, the stack trace is printed and a
            // NullPointerException with the init message is thrown.
            Class<?> threadClz = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = threadClz.getMethod("currentActivityThread");
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Method getApplicationMethod = threadClz.getMethod("getApplication");
            application = (Application) getApplicationMethod.invoke(currentActivityThread);

            if (application != null) {
                return application;
            }
            throw new NullPointerException("u should init first");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (application == null) {
            throw new NullPointerException("u should init first");
        }
        return application;
    }
}
