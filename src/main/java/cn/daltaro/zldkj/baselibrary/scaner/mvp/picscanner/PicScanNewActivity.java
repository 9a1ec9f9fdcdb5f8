/*
 * Shows the picked photo. On a tv_start tap it reads the file, Base64-encodes it and sends it with
 * the key_from mode to DataManager.picDispose; the returned URL is loaded into the same ImageView,
 * and tv_status shows the progress or the error message. Each request is kept in a
 * CompositeDisposable that is cleared when the screen is destroyed, so late answers stop reaching
 * its views.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.picscanner;

import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.bumptech.glide.Glide;

import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.daltaro.zldkj.baselibrary.scaner.R;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A photo the user picked (key_path_data), repaired (key_from 1) or coloured (key_from 2) by the
 * server's photo processing, which only a VIP may use; the result replaces the photo.
 */
public class PicScanNewActivity extends AbstractSimpleActivity {

    public static final String KEY_FROM = "key_from";
    public static final String KEY_PATH_DATA = "key_path_data";

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private ImageView ivPic;
    private TextView tvStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_scan_new;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText(getIntent().getIntExtra(KEY_FROM, 1) == 2 ? "照片上色" : "照片修复");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        ivPic = findViewById(R.id.iv_pic);
        tvStatus = findViewById(R.id.tv_status);
        String path = getIntent().getStringExtra(KEY_PATH_DATA);
        Glide.with(this).load(path).into(ivPic);
        // The path is captured once here, so every tap processes the original file, even after the
        // view shows a result.
        findViewById(R.id.tv_start).setOnClickListener(v -> dispose(path));
    }

    private void dispose(String path) {
        tvStatus.setText("处理中…");
        // The file is read inside fromCallable, so a read failure reaches onError and appears in
        // tv_status instead of throwing from the click handler. NO_WRAP keeps the Base64 text on
        // one line with no line breaks.
        subscriptions.add(Observable.fromCallable(() -> Base64.encodeToString(FileIOUtils.readFile2BytesByStream(path), Base64.NO_WRAP))
                .flatMap(image -> DataManager.getInstance().picDispose(getIntent().getIntExtra(KEY_FROM, 1), image))
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String resultUrl) {
                        tvStatus.setText("处理完成");
                        Glide.with(PicScanNewActivity.this).load(resultUrl).into(ivPic);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the chain ends here (the file read, the request or the
                        // result handling), and its message replaces the status.
                        tvStatus.setText(e.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // clear disposes a pending request; it runs before super so no later callback touches the
        // views of a screen being torn down.
        subscriptions.clear();
        super.onDestroy();
    }
}
