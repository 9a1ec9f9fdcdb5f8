/*
 * Shows one of several new-user guide pages, chosen by an integer type passed in the launching
 * intent. createArguments builds the extras bundle, and getBundleData reads the type back into
 * guideType during initToolbar. initEventAndData then switches on guideType to set the image,
 * title and body text, or for type 6 to play a looping bundled video. Views are bound by Butter
 * Knife, and the back arrow closes the screen.
 */
package cn.belvotor.data.recovery.ui.other;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

import com.blankj.utilcode.util.ResourceUtils;

import presenter.BasePresenter;

public class GuideActivity extends BaseActivity<BasePresenter> {
    /**
     * Extras key shared by createArguments and getBundleData; both sides must use it for the type
     * to arrive.
     */
    public static final String TYPE_KEY = "key_for_type";

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_left_close)
    public TextView tvNavigationBarLeftClose;
    @BindView(R.id.iv_guide)
    public ImageView ivGuide;
    @BindView(R.id.tv_guide_title)
    public TextView tvGuideTitle;
    @BindView(R.id.tv_guide_content)
    public TextView tvGuideContent;
    @BindView(R.id.videoview)
    public VideoView videoview;
    /**
     * Defaults to 0, which matches no case in initEventAndData, so an absent or unknown type
     * leaves the layout as inflated.
     */
    public int guideType = 0;

    /**
     * Callers put this bundle into the launching Intent's extras, since getBundleData reads from
     * getIntent().getExtras().
     */
    public static Bundle createArguments(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        return bundle;
    }

    /**
     * With no extras at all, guideType keeps its current value; a bundle without the key yields 0.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            guideType = bundle.getInt(TYPE_KEY, 0);
        }
    }

    @Override
    public void initEventAndData() {
        // Reads guideType, which only getBundleData sets when called from initToolbar, so this
        // relies on initToolbar running first. Types 1 to 5 only swap image, title and body; types
        // 6 to 9 move the heading into the left close text and blank the centre title that
        // initToolbar set.
        switch (guideType) {
            case 1:
                ivGuide.setImageResource(R.mipmap.ic_guide1);
                tvGuideTitle.setText("微信好友拉黑和删除的区别！");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_1));
                break;
            case 2:
                ivGuide.setImageResource(R.mipmap.ic_guide2);
                tvGuideTitle.setText("微信号开头为wxid代表什么？");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_2));
                break;
            case 3:
                ivGuide.setImageResource(R.mipmap.ic_guide3);
                tvGuideTitle.setText("您的数据真的彻底删除了吗？");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_3));
                break;
            case 4:
                ivGuide.setImageResource(R.mipmap.ic_guide4);
                tvGuideTitle.setText("手机恢复出厂设置对手机有影响吗？");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_4));
                break;
            case 5:
                ivGuide.setImageResource(R.mipmap.ic_guide5);
                tvGuideTitle.setText("数据恢复，恢复原理分析");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_5));
                break;
            // Type 6 sets no guide image; instead it shows the video view and starts playback.
            case 6:
                tvNavigationBarLeftClose.setText("微信账单如何恢复导出");
                tvNavigationBarLeftClose.setVisibility(View.VISIBLE);
                tvNavigationBarLeftClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tvNavigationBarLeftClose.setTextColor(getResources().getColor(R.color.text_gray_222222));
                tvNavigationBarCenter.setText("");
                tvGuideContent.setText(getResources().getString(R.string.guide_content_6));
                tvGuideContent.setTextColor(getResources().getColor(R.color.text_gray_222222));
                tvGuideContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                videoview.setVisibility(View.VISIBLE);
                playGuideVideo();
                break;

            case 7:
                ivGuide.setImageResource(R.mipmap.ic_guide7);
                tvNavigationBarLeftClose.setText("如何恢复微信好友");
                tvNavigationBarLeftClose.setVisibility(View.VISIBLE);
                tvNavigationBarLeftClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tvNavigationBarLeftClose.setTextColor(getResources().getColor(R.color.text_gray_222222));
                tvNavigationBarCenter.setText("");
                tvGuideTitle.setVisibility(View.GONE);
                tvGuideContent.setText(getResources().getString(R.string.guide_content_7));
                tvGuideContent.setTextColor(getResources().getColor(R.color.text_gray_222222));
                tvGuideContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
            case 8:
                ivGuide.setImageResource(R.mipmap.ic_guide8);
                tvNavigationBarLeftClose.setText("微信删掉的聊天记录如何恢复");
                tvNavigationBarLeftClose.setVisibility(View.VISIBLE);
                tvNavigationBarLeftClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tvNavigationBarLeftClose.setTextColor(getResources().getColor(R.color.text_gray_222222));
                tvNavigationBarCenter.setText("");
                tvGuideTitle.setVisibility(View.GONE);
                // Types 8 and 9 clear the body text, so the image is the only content below the
                // heading.
                tvGuideContent.setText("");
                break;
            case 9:
                ivGuide.setImageResource(R.mipmap.ic_guide_9);
                tvNavigationBarLeftClose.setText("如何恢复QQ记录");
                tvNavigationBarLeftClose.setVisibility(View.VISIBLE);
                tvNavigationBarLeftClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tvNavigationBarLeftClose.setTextColor(getResources().getColor(R.color.text_gray_222222));
                tvNavigationBarCenter.setText("");
                tvGuideTitle.setVisibility(View.GONE);
                tvGuideContent.setText("");
                break;
        }
    }

    @Override
    public void initToolbar() {
        getBundleData();
        changStatusDark(true);
        // Default centre title; types 6 to 9 later overwrite it with an empty string.
        tvNavigationBarCenter.setText("新手指南");
    }

    @Override
    public void inject() {
        // Creates a plain BasePresenter only when none is set yet.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    public final void playGuideVideo() {
        // VideoView is given a file path, so the bundled asset is first copied into the cache
        // directory; this copy runs each time the method is called.
        String path = getCacheDir() + "/wx_order_list_recover.mp4";
        ResourceUtils.copyFileFromAssets("wx_order_list_recover.mp4", path);
        videoview.setVideoPath(path);
        //开始播放
        videoview.start();
        // Restarting on completion makes the video loop for as long as the screen is shown.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoview.start();
            }
        });

        // Posting defers sizing until after layout, when getWidth returns the real width. The
        // height is then set to 480/640 of it using integer division; for example, a width of 1080
        // gives 1080*480/640 = 810.
        videoview.post(new Runnable() {
            @Override
            public void run() {
                final int width = videoview.getWidth();
                final int height = width * 480 / 640;//保持640:480比例
                ViewGroup.LayoutParams lp = videoview.getLayoutParams();
                lp.width = width;
                lp.height = height;
                videoview.setLayoutParams(lp);
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * Back arrow; the click is wired up in GuideActivity_ViewBinding.
     */
    @OnClick(R.id.iv_navigation_bar_left)
    public void onViewClicked() {
        finish();
    }
}
