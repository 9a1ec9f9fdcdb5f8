package a1;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

import bus.RxBus;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNum1Bean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.ShowCustomServiceEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import io.reactivex.android.schedulers.AndroidSchedulers;
import presenter.BasePresenter;
import share.ShareHelper;

/**
 * The main screen's presenter: the signed-in user and their use counts are stored afresh, the ad
 * times handed to the view's cache, and the server's update status to the view. While the main
 * screen lives, the other screens' share and customer-service requests come to it.
 */
public class MainPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {

    @Override
    public void attachView(OrderContract.View view) {
        super.attachView(view);
        addSubscribe(RxBus.getDefault().toObservable(ShareFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareFile));
        addSubscribe(RxBus.getDefault().toObservable(ShowCustomServiceEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.startCustomerService(event.getActivity(), event.getText())));
    }

    /** Target 1 shares to WeChat, 2 to QQ, any other through the view's share popup. */
    private void shareFile(ShareFileEvent event) {
        File file = new File(event.getPath());
        if (event.getTarget() == 1 || event.getTarget() == 2) {
            ShareHelper.share((Activity) event.getContext(), event.getTarget() == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ, file);
        } else {
            mView.showSharePopup(event.getContext(), file);
        }
    }

    @Override
    public void refreshUserInfo() {
        addSubscribe(mDataManager.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        SPUserUitl.setData(user);
                        mView.onUserInfoUpdated();
                    }
                }));
    }

    @Override
    public void getUserAccountNumList() {
        addSubscribe(mDataManager.getUserAccountNumList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<AddUserAppNum1Bean>>(null) {
                    @Override
                    public void onNext(List<AddUserAppNum1Bean> nums) {
                        for (AddUserAppNum1Bean num : nums) {
                            SPUserAccountNumUtil.setUserAccountNum(Integer.parseInt(num.getApp_id()), num);
                        }
                    }
                }));
    }

    @Override
    public void getAdTimePeriodConfig() {
        addSubscribe(mDataManager.getAdTimePeriodConfig()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> beans) {
                        mView.getAdTimePeriodConfigSuccess(beans);
                    }
                }));
    }

    @Override
    public void softUpdate() {
        addSubscribe(mDataManager.softUpdate()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<SoftUpdateBean>(null) {
                    @Override
                    public void onNext(SoftUpdateBean softUpdate) {
                        mView.showSoftUpdate(softUpdate);
                    }
                }));
    }
}
