package cn.misatix.data.http.core.utils;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.http.exception.ServerException;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /** Work on the io threads, results on the main thread. */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Work and results on the io threads. */
    public static <T> ObservableTransformer<T, T> rxIOSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Unwraps the data of a successful response (status 1); any other status, or success without
     * data, ends the stream with a ServerException carrying the server's message.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return upstream -> upstream.flatMap(response -> {
            if (response.getStatus() == 1 && response.getData() != null) {
                return Observable.just(response.getData());
            }
            return Observable.error(new ServerException(response.getMsg(), response.getStatus()));
        });
    }
}
