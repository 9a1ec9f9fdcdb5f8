package a1;

import java.util.List;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNum1Bean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import presenter.BasePresenter;

/**
 * The main screen's presenter: the signed-in user and their use counts are stored afresh, the ad
 * times handed to the view's cache, and the server's update status to the view.
 */
public class MainPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {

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
