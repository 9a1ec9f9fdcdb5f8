package cn.daltaro.zldkj.baselibrary.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GeneratedAppGlideModule extends AppGlideModule {

        /**
         * Always returns false, whatever the AppGlideModule default is.
         */
        @Override
        public boolean isManifestParsingEnabled() {
            return false;
        }

}
