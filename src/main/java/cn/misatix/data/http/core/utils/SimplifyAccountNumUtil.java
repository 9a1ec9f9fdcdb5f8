package cn.misatix.data.http.core.utils;

import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;

/**
 * The free recoveries review mode allows: the number the server granted, less those used here.
 */
public class SimplifyAccountNumUtil {

    public static int getRecoverFreeNum() {
        int left = SPCommonUtil.get("recover_free_num", 0) - SPUserAccountNumUtil.get("recover_free_num_used", 0);
        return Math.max(0, left);
    }

    public static void recordRecoverFreeNumOfCheckMode() {
        SPUserAccountNumUtil.set("recover_free_num_used", SPUserAccountNumUtil.get("recover_free_num_used", 0) + 1);
    }

    /** Uses the server could not count (it was not reached): kept here to be counted later. */
    public static void recordNormalOcrNumOfServeErro(int num) {
        SPUserAccountNumUtil.set("normal_ocr_num_serve_erro", SPUserAccountNumUtil.get("normal_ocr_num_serve_erro", 0) + num);
    }
}
