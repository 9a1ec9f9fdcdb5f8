/*
 * Presents a popup with two rows for switching a flashlight on or off; tapping either row
 * dismisses the popup and then reports the choice to the registered FlashSwitchListener, if any.
 * The icons are not changed by the taps, so callers call updateFlashState once the flash state is
 * known.
 */
package cn.daltaro.zldkj.baselibrary.scaner.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.daltaro.zldkj.baselibrary.scaner.R;

import razerdp.basepopup.BasePopupWindow;

import anim.PopupAnimations;

import listener.ViewClickListener;

public class CameraTopFlashlightPopup extends BasePopupWindow {
    public ImageView openFlashImage;
    public ImageView closeFlashImage;

    public CameraTopFlashlightPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_camera_top_flash));
        LinearLayout lltOpenFlash = (LinearLayout) findViewById(R.id.ll_container_open);
        LinearLayout closeFlashLayout = (LinearLayout) findViewById(R.id.ll_container_close);
        openFlashImage = (ImageView) findViewById(R.id.iv_open_flash);
        closeFlashImage = (ImageView) findViewById(R.id.iv_close_flash);
        lltOpenFlash.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
                // Without a listener, a tap only dismisses the popup.
                if (null != listener) {
                    listener.onOpenFlash();
                }
            }
        });
        closeFlashLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
                if (null != listener) {
                    listener.onCloseFlash();
                }
            }
        });
        // Starts in the off state, so the close row shows the selected image until told otherwise.
        updateFlashState(false);
    }

    /**
     * Exactly one row shows the selected image: true marks the open row, false marks the close
     * row.
     */
    public void updateFlashState(boolean isOpen) {
        if (isOpen) {
            openFlashImage.setImageResource(R.mipmap.camera_selec);
            closeFlashImage.setImageResource(R.mipmap.camera_unselec);
        } else {
            openFlashImage.setImageResource(R.mipmap.camera_unselec);
            closeFlashImage.setImageResource(R.mipmap.camera_selec);
        }
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Runs the show animation's values in reverse, from 0 to -1, so dismissing mirrors
        // showing.
        return PopupAnimations.createTranslateAnimation(0.0F, -1.0F);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return PopupAnimations.createTranslateAnimation(-1.0F, 0.0F);
    }

    /**
     * Stays null until setOnItemClickListener is called; both click handlers check for null before
     * using it.
     */
    public FlashSwitchListener listener;

    public void setOnItemClickListener(FlashSwitchListener listener) {
        this.listener = listener;
    }

    public interface FlashSwitchListener {
        void onOpenFlash();

        void onCloseFlash();
    }
}
