/*
 * Applies per-page transforms while a ViewPager scrolls, with every amount read from the builder.
 * build() both creates the transformer and installs it on the pager, so setViewPager must come
 * first. Every amount defaults to zero, which leaves pages unchanged. The transformer keeps the
 * builder itself, so setters called after build() take effect on the next scroll.
 */
package pager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * How the guide's pages look as they slide: a page one place off the centre is shrunk, faded,
 * turned and shifted by the builder's amounts (the centred page can also be grown or dimmed);
 * pages in between take a share by their distance.
 */
public class PagerEffects implements ViewPager.PageTransformer {

    private final PagerEffectsBuilder b;

    private PagerEffects(PagerEffectsBuilder builder) {
        this.b = builder;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // off is the distance from the centre, capped at 1: 0 for the centred page, 1 for a
        // neighbour or any page further away.
        float off = Math.min(1f, Math.abs(position));
        // With maxScale, scale and minScale all 0.1, the centred page is 1.1, a neighbour is 1 −
        // 0.2 = 0.8, and a page half-way is 1 + 0.05 − 0.1 = 0.95.
        float scale = 1 + b.maxScale * (1 - off) - (b.scale + b.minScale) * off;
        page.setScaleX(scale);
        page.setScaleY(scale);
        // maxAlpha dims the centred page. alpha and minAlpha add up for a neighbour; for example,
        // 0.3 + 0.2 fades it to 0.5.
        page.setAlpha(1 - b.maxAlpha * (1 - off) - (b.alpha + b.minAlpha) * off);
        // Position is clamped to ±1, so no page turns beyond the rotation amount. The sign follows
        // the side the page is on.
        page.setRotationY(b.rotation * Math.max(-1f, Math.min(1f, position)));
        // This shift is not capped. With offset 0.2 and a width of 1000, the page at position 1
        // moves 200 px left, toward the centre; at position 2 it moves 400 px.
        page.setTranslationX((b.offset + b.translationX) * page.getWidth() * -position);
        // Since off has no sign, both neighbours shift the same way, down for a positive amount.
        page.setTranslationY(b.translationY * page.getHeight() * off);
    }

    public static class PagerEffectsBuilder {
        private ViewPager viewPager;
        private float alpha;
        private float minAlpha;
        private float maxAlpha;
        private float scale;
        private float minScale;
        private float maxScale;
        private float offset;
        private float rotation;
        private float translationX;
        private float translationY;

        public PagerEffectsBuilder setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public PagerEffectsBuilder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public PagerEffectsBuilder setMinAlpha(float minAlpha) {
            this.minAlpha = minAlpha;
            return this;
        }

        public PagerEffectsBuilder setMaxAlpha(float maxAlpha) {
            this.maxAlpha = maxAlpha;
            return this;
        }

        public PagerEffectsBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public PagerEffectsBuilder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public PagerEffectsBuilder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        public PagerEffectsBuilder setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public PagerEffectsBuilder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public PagerEffectsBuilder setTranslationX(float translationX) {
            this.translationX = translationX;
            return this;
        }

        public PagerEffectsBuilder setTranslationY(float translationY) {
            this.translationY = translationY;
            return this;
        }

        /** Puts the effects on the pager. */
        public PagerEffects build() {
            PagerEffects effects = new PagerEffects(this);
            // false keeps the pages' normal drawing order.
            viewPager.setPageTransformer(false, effects);
            return effects;
        }
    }
}
