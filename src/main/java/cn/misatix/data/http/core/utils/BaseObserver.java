package cn.misatix.data.http.core.utils;

import android.text.TextUtils;

import java.io.IOException;

import cn.misatix.data.http.core.http.exception.LocalDisposeException;
import cn.misatix.data.http.core.http.exception.ServerException;
import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;
import view.MvpView;

/**
 * Observer of a request or a local task: on error it tells the user why through the view, when
 * there is one. Callers override onNext, and onError to do more.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    private final MvpView mvpView;

    public BaseObserver(MvpView view) {
        this.mvpView = view;
    }

    @Override
    public void onError(Throwable e) {
        if (mvpView == null) {
            return;
        }
        String msg;
        if (e instanceof ServerException || e instanceof LocalDisposeException) {
            msg = e.getMessage();
        } else if (e instanceof HttpException) {
            msg = "服务器异常(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            msg = "网络连接失败，请检查网络";
        } else {
            msg = "未知错误";
        }
        if (!TextUtils.isEmpty(msg)) {
            mvpView.showToast(msg);
        }
    }

    @Override
    public void onComplete() {
    }
}
