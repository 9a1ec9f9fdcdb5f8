package cn.daltaro.zldkj.baselibrary.utils;

import dc.c_2;

import wc.a_2;

@c_2
public class GeneratedAppGlideModule extends a_2 {

        /**
         * Always returns false, whatever the a_2 default is.
         */
        @Override
        public boolean c() {
            return false;
        }

}
