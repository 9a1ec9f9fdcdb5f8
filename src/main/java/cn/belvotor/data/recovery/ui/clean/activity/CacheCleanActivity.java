/*
 * Runs the cache-clean screen: on start it hands the list of cache paths to its OrderContract
 * presenter and shows the looping cleaning animation. The presenter reports back through the
 * CleanContract.View2 callbacks: showCleanSize displays how much was freed, and showEndAnimation
 * swaps in the success panel. The back arrow and the back text both close the screen. The back
 * text stays hidden while the success animation plays.
 */
package cn.belvotor.data.recovery.ui.clean.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;

import j3.CachePaths;

import java.util.Arrays;

import p3.CleanContract;

import s3.OrderContract;

import android.text.format.Formatter;

import util.ImmersiveUtil;

/**
 * 缓存清理
 */
public class CacheCleanActivity extends BaseActivity<OrderContract> implements CleanContract.View2 {

    /**
     * CacheCleanActivity_ViewBinding fills these views, so they are null before binding and again
     * after unbind.
     */
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_back)
    public TextView tvBack;
    @BindView(R.id.tv_clean_size)
    public TextView tvCleanSize;
    @BindView(R.id.lottieAnimationView)
    public LottieAnimationView lottieAnimationView;
    @BindView(R.id.endAnimation)
    public LottieAnimationView endAnimation;
    @BindView(R.id.ll_clean_end)
    public LinearLayout llCleanEnd;


    /**
     * The presenter calls this to end the cleaning phase; it only delegates to playEndAnimation.
     */
    @Override
    public void showEndAnimation() {
        playEndAnimation();
    }

    /**
     * A size of 0 hides the label with INVISIBLE, which keeps its layout space. Any other value,
     * for example 2048 bytes, shows 已清理 followed by that size formatted for this context.
     */
    private void updateCleanSize(long size) {
        if (size == 0) {
            tvCleanSize.setVisibility(View.INVISIBLE);
        } else {
            tvCleanSize.setVisibility(View.VISIBLE);
            tvCleanSize.setText("已清理" + Formatter.formatFileSize(this, size));
        }
    }

    @Override
    public void showCleanSize(final long size) {
        // Posting to the view's queue runs the update on the UI thread, so the presenter may
        // report the size from a background thread.
        tvCleanSize.post(new Runnable() {
            @Override
            public void run() {
                updateCleanSize(size);
            }
        });
    }

    @Override
    public void initEventAndData() {
        // This needs mPresenter to be set by inject. Arrays.asList wraps the path array as a
        // fixed-size list backed by that array rather than a copy.
        mPresenter.loadCacheList(Arrays.asList(CachePaths.CACHE_PATHS));
        playCleanAnimation();
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        tvNavigationBarCenter.setText("缓存清理");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rubbish_clean;
    }

    @Override
    public void inject() {
        // A presenter is created only when none exists, so one that is already set is kept.
        if (mPresenter == null)
            mPresenter = new OrderContract();
    }

    /**
     * Shows the looping cleaning animation and hides the end panel, the reverse of what
     * playEndAnimation does.
     */
    public final void playCleanAnimation() {
        lottieAnimationView.setVisibility(View.VISIBLE);
        llCleanEnd.setVisibility(View.GONE);

        //设置图片的存储文件夹
        lottieAnimationView.setImageAssetsFolder("images");
        //设置是否循环播放动画
        lottieAnimationView.loop(true);
        //设置动画的播放文件，记住是assets目录下的
        lottieAnimationView.setAnimation("clear_anim.json");
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_back})
    public void onViewClicked(View view) {
        // Both the navigation arrow and the back text close the screen; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    public final void playEndAnimation() {
        lottieAnimationView.setVisibility(View.GONE);
        llCleanEnd.setVisibility(View.VISIBLE);
        // The back text stays hidden until the non-looping success animation finishes and the
        // listener below shows it again.
        tvBack.setVisibility(View.INVISIBLE);

        //设置图片的存储文件夹
        endAnimation.setImageAssetsFolder("images");
        //设置是否循环播放动画
        endAnimation.loop(false);
        //设置动画的播放文件，记住是assets目录下的
        endAnimation.setAnimation("33270-success.json");


        // Only onAnimationEnd acts. Because the animation does not loop, it fires once when the
        // single play completes.
        endAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
