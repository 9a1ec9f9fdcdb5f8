/*
 * Screen that inflates activity_move_5 and has empty toolbar and inject hooks. Its init step
 * creates an anonymous Joda DateTimeZone with id "123" and does not keep it.
 */
package cn.belvotor.data.recovery.ui.movexxx;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

import org.joda.time.DateTimeZone;

public class Move5Activity extends BaseActivity {


    @Override
    public void initEventAndData() {
        // Each override returns a fixed value: offsets and transitions return 0, the name key is
        // null, and isFixed is false.
        new DateTimeZone("123") {
            @Override
            public boolean equals(Object object) {
                return false;
            }

            @Override
            public String getNameKey(long instant) {
                return null;
            }

            @Override
            public int getOffset(long instant) {
                return 0;
            }

            @Override
            public int getStandardOffset(long instant) {
                return 0;
            }

            @Override
            public boolean isFixed() {
                return false;
            }

            @Override
            public long nextTransition(long instant) {
                return 0;
            }

            @Override
            public long previousTransition(long instant) {
                return 0;
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_move_5;
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void inject() {
    }


}
