/*
 * Deletes the signed-in account after a confirmation dialog. A tap on tv_del_user opens a
 * MemberDialog whose confirm button alone calls delUser; the server's reply is toasted and, with
 * status 1, the stored user is wiped, UpdataUserInfoEvent is posted and the page closes. The
 * request is held in disposables and dropped in onDestroy.
 */
package cn.belvotor.data.recovery.ui.my.activity;

import android.widget.TextView;

import bus.RxBus;
import cn.belvotor.data.recovery.R;
import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import dialog.MemberDialog;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Account deletion: once confirmed, the server deletes the account, and the app drops the stored
 * user as on logging out.
 */
public class DelUserActivity extends AbstractSimpleActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_del_user;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("注销账号");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.tv_del_user).setOnClickListener(v -> {
            // A new dialog is built on every tap; it warns that the account cannot be restored,
            // and cancelling does nothing here.
            MemberDialog dialog = new MemberDialog(this, "注销后账号将无法恢复，确定注销吗？", "取消", "确定注销");
            dialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    delUser();
                }
            });
            dialog.show();
        });
    }

    public void delUser() {
        // Only the scheduler helper is composed, so onNext gets the raw BaseResponse and reads its
        // status itself.
        disposables.add(DataManager.getInstance().delUser()
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse<Object>>(null) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // The server's message is shown whatever the status; only status 1 counts
                        // as deleted, and any other value leaves the user stored and the page
                        // open.
                        showToast(response.getMsg());
                        if (response.getStatus() == 1) {
                            // Preferences are cleared before the event is posted, so subscribers
                            // that reload the user find none.
                            SPUserUitl.clear();
                            RxBus.getDefault().post(new UpdataUserInfoEvent());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the fixed "deletion failed, check the network" toast;
                        // the stored user stays.
                        showToast("注销失败，请检查网络");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy() so a late reply cannot clear preferences, toast or
        // finish a destroyed page.
        disposables.clear();
        super.onDestroy();
    }
}
