/*
 * Fetches the start-up data from the server, one request per method, each switched between threads
 * by RxUtils and registered with addSubscribe. App-wide settings pass through store, which writes
 * each one into SPCommonUtil under its key. Scan folders, free uses and ad times are handed to the
 * view as they come. The user refresh in prepareMainEntry ends the start whether it succeeds or
 * fails. A subscription made in attachView lasts as long as the presenter's other subscriptions.
 * When it receives InitAppEvent, it asks the view to load again.
 */
package mvp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import bus.RxBus;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.MakeOrderPresenter;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.event.other.InitAppEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import io.reactivex.android.schedulers.AndroidSchedulers;
import presenter.BasePresenter;

/**
 * Loads the start-up settings from the server: the app-wide switches and page settings are
 * stored one by one in SPCommonUtil, in the type the server gave (read by SimplifyUtil,
 * ConfigUtil, AppConfig), and the customer-service address with them; scan folders, free uses and ad times go to the view for its caches.
 * A privacy consent given on another screen (InitAppEvent) tells the view to load again.
 */
public class AppPresenter extends BasePresenter<AppContract.AppView> implements AppContract.Presenter {

    @Override
    public void attachView(AppContract.AppView view) {
        // super.attachView runs first, so mView is set before any event can reach the
        // subscription.
        super.attachView(view);
        addSubscribe(RxBus.getDefault().toObservable(InitAppEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.onReloadConfig()));
    }

    @Override
    public void loadConfigByType(int type) {
        // Unlike getCommonList, this stores the settings without telling the view.
        addSubscribe(mDataManager.getConfigByType(type)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<JsonObject>>(null) {
                    @Override
                    public void onNext(List<JsonObject> settings) {
                        store(settings);
                    }
                }));
    }

    @Override
    public void getCommonList() {
        addSubscribe(mDataManager.getCommonList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<JsonObject>>(mView) {
                    @Override
                    public void onNext(List<JsonObject> settings) {
                        store(settings);
                        mView.onCommonListLoaded();
                    }

                    // The view is told on failure too, so a failed request never blocks the start;
                    // the values stored earlier stay in place.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onCommonListLoaded();
                    }
                }));
    }

    @Override
    public void loadScanFilePath() {
        addSubscribe(mDataManager.getScanFilePath()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ScanFilePathBean>(null) {
                    @Override
                    public void onNext(ScanFilePathBean bean) {
                        mView.onScanFilePathLoaded(bean);
                    }
                }));
    }

    @Override
    public void loadScanFreeUseNum() {
        addSubscribe(mDataManager.getScanFreeUseNum()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ScanFreeUseNumBean>(null) {
                    @Override
                    public void onNext(ScanFreeUseNumBean bean) {
                        mView.onScanFreeUseNumLoaded(bean);
                    }
                }));
    }

    @Override
    public void loadAdTimePeriodConfig() {
        addSubscribe(mDataManager.getAdTimePeriodConfig()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> beans) {
                        mView.onAdTimePeriodConfigLoaded(beans);
                    }
                }));
    }

    @Override
    public void loadServiceConfig() {
        // No handleResult here: the raw response and any error go to MakeOrderPresenter's static
        // handlers.
        addSubscribe(mDataManager.getConfig("customer_service")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(MakeOrderPresenter::handleCustomerServiceConfig, MakeOrderPresenter::onCustomerServiceError));
    }

    @Override
    public void prepareMainEntry() {
        addSubscribe(mDataManager.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        // The fresh user is saved before the view is told, so the main screen
                        // reads the new data.
                        SPUserUitl.setData(user);
                        mView.onStartupFinished();
                    }

                    // Failure still finishes the start with whatever user was stored. Unlike
                    // getCommonList's error path, super.onError is not called.
                    @Override
                    public void onError(Throwable e) {
                        mView.onStartupFinished();
                    }
                }));
    }

    /** Each setting {config_key, config_value}: numbers, switches and texts as such, lists and objects as JSON. */
    private static void store(List<JsonObject> settings) {
        for (JsonObject setting : settings) {
            // Every setting must carry both config_key and config_value.
            String key = setting.get("config_key").getAsString();
            JsonElement value = setting.get("config_value");
            // Lists, objects and JSON null are stored as their JSON text. For example, [1,2]
            // becomes the string "[1,2]", and null becomes "null".
            if (!value.isJsonPrimitive()) {
                SPCommonUtil.set(key, value.toString());
                continue;
            }
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                SPCommonUtil.set(key, primitive.getAsBoolean());
            } else if (primitive.isNumber()) {
                // A fraction is dropped here; 2.5 is stored as the int 2.
                SPCommonUtil.set(key, primitive.getAsInt());
            } else {
                // The stored type follows the JSON type, so a quoted "1" stays a string, and
                // readers must ask for the same type.
                SPCommonUtil.set(key, primitive.getAsString());
            }
        }
    }
}
