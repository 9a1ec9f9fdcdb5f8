/*
 * Hosts the main screen: a bottom tab bar that swaps four fragments (home, order list, my, tools)
 * in one container, plus the presenter callbacks for login data, ad time periods and software
 * updates. initEventAndData builds the fragments and picks the first tab through initTabs, then
 * sends presenter requests. A "tab" intent extra is routed through switchTab and selectTab.
 * showFragment keeps currentFragment as the one visible fragment, and tab clicks, result
 * forwarding and status-bar choices all read it. The class also opens recovered files, falling
 * back to a share popup when no viewer type matches, and exits on a double back press.
 */
package cn.belvotor.data.recovery.ui.main.activity;

import a1.MainPresenter;
import a1.OrderContract;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.belvotor.data.recovery.ui.main.fragment.MyFragment;
import cn.belvotor.data.recovery.ui.main.fragment.PicToolFragment;
import cn.belvotor.data.recovery.ui.tool.home.HomeClearFragment;
import cn.misatix.app.general.module.mvp.feedback.ServiceFeedBackActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.dialog.SystemExitAppDialog;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.chatrecoverlib.mvp.order.WxOrderListFragment;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zld.inlandlib.ui.commom.popup.SharePopup;

import helper.ClearHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dialog.MemberDialog;
import p1.UpdateDialog;

import s4.FileTypeChecker;
import storage.PermissionChecker;

import app.dialog.FileShareHelper;
import share.ShareHelper;

import u4.FileOpenHelper;

import util.FileNameUtil;
import util.FileTypeUtils;
import util.ImmersiveUtil;

import adcache.AdTimeCache;

import w4.DialogManager;
import w4.ServiceManager;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseServiceActivity<MainPresenter> implements OrderContract.View {


    @BindView(R.id.fl_container)
    public FrameLayout flContainer;


    @BindView(R.id.iv_tab_home)
    public ImageView ivTabHome;
    @BindView(R.id.tv_tab_home)
    public TextView tvTabHome;
    @BindView(R.id.ll_tab_home)
    public LinearLayout llTabHome;
    @BindView(R.id.iv_tab_my)
    public ImageView ivTabMy;
    @BindView(R.id.tv_tab_my)
    public TextView tvTabMy;
    @BindView(R.id.ll_tab_my)
    public LinearLayout llTabMy;
    @BindView(R.id.ll_tab_order)
    public LinearLayout llTabOrder;
    @BindView(R.id.ll_container_tab)
    public LinearLayout llContainerTab;
    @BindView(R.id.ll_tab_tool)
    public LinearLayout llTabTool;
    @BindView(R.id.ll_container_bottom)
    public LinearLayout llContainerBottom;
    /**
     * The four tab fragments are created once in initTabs and reused; switching tabs only shows or
     * hides them.
     */
    public BaseFragment homeFragment;
    public WxOrderListFragment orderFragment;
    public MyFragment myFragment;
    public PicToolFragment toolFragment;
    /**
     * selectTab stores the requested index here, then resets it to -1 once tab 0 or 1 has been
     * shown.
     */
    public int currentTabIndex = -1;
    /**
     * The fragment visible in fl_container: showFragment hides it before showing another, and
     * onActivityResult forwards to it. It is null until the first showFragment call.
     */
    public BaseFragment currentFragment;

    /**
     * An added but hidden fragment is shown and the current one hidden; an added, visible fragment
     * is left alone. A fragment not yet added goes into fl_container, hiding the current one
     * unless none exists yet, as on the first call from initTabs. commitAllowingStateLoss lets the
     * transaction run even after the activity has saved its state.
     */
    public final void showFragment(BaseFragment fragment) {
        if (fragment.isAdded()) {
            if (fragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().show(fragment).hide(currentFragment).commitAllowingStateLoss();
            }
        } else {
            // Skips a second add when the fragment manager already holds this instance.
            if (!getSupportFragmentManager().getFragments().contains(fragment)) {
                if (currentFragment == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();

                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).hide(currentFragment).commitAllowingStateLoss();
                }

            }
        }
        // Set even when no transaction ran, so tapping the tab that is already visible keeps it
        // current.
        currentFragment = fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initEventAndData() {
        // Tabs must exist before switchTab at the end, since selectTab uses the fragments and
        // views set up in initTabs.
        initTabs();
        //判断是否登录
        if (SimplifyUtil.checkLogin()) {
            mPresenter.refreshUserInfo();
            mPresenter.getUserAccountNumList();
        }
        // Both requests run whether or not the user is logged in; the results come back through
        // getAdTimePeriodConfigSuccess and showSoftUpdate.
        mPresenter.getAdTimePeriodConfig();
        mPresenter.softUpdate();
        ServiceManager.getInstance().init(mActivity);
        // An intent without "tab" yields -1, which selectTab ignores, so the tab chosen in
        // initTabs stays.
        switchTab(getIntent().getIntExtra("tab", -1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets the running instance jump to a tab when it receives a new intent with a "tab"
        // extra.
        switchTab(intent.getIntExtra("tab", -1));
    }

    /**
     * Whether the order tab is visible; set in initTabs and read by selectTab to fall back to the
     * my tab.
     */
    public boolean isOrderShown;
    /**
     * Builds fresh instances of all four fragments, decides whether the order tab appears, and
     * shows the first tab.
     */
    public final void initTabs() {
        int pageStatus = SimplifyUtil.getPageStatus();
        homeFragment = HomeClearFragment.newInstance();
        orderFragment = WxOrderListFragment.newInstance();

        myFragment = MyFragment.newInstance();
        toolFragment = PicToolFragment.newInstance();
        // With page status 1 the order tab follows the stored "is_have_subscribe_order" flag
        // alone; any other status also needs to be outside 4 to 7. Example: flag true with status
        // 5 hides the tab, flag true with status 2 shows it.
        boolean isOrderOn = SPCommonUtil.get("is_have_subscribe_order", Boolean.FALSE);
        if (pageStatus == 1) {
            llTabOrder.setVisibility(isOrderOn ? View.VISIBLE : View.GONE);
            isOrderShown = isOrderOn;
        } else {
            if (isOrderOn && pageStatus != 4 && pageStatus != 5 && pageStatus != 6 && pageStatus != 7) {
                //有订单
                llTabOrder.setVisibility(isOrderOn ? View.VISIBLE : View.GONE);
                isOrderShown = isOrderOn;
            } else {
                llTabOrder.setVisibility(View.GONE);
                isOrderShown = false;
            }
        }
        //按启动配置选择初始标签页
        if (SimplifyUtil.getLaunchShowTab().equals("2")) {

            // Launch tab "2" opens orders, or my when the order tab is hidden.
            if (isOrderShown) {
                llTabOrder.setSelected(true);
                setLayoutSelected(llTabOrder);
                showFragment(orderFragment);
            } else {
                llTabMy.setSelected(true);
                setLayoutSelected(llTabMy);
                showFragment(myFragment);
            }
        } else if (SimplifyUtil.getLaunchShowTab().equals("3")) {

            // Launch tab "3" opens my when the order tab is shown, otherwise home.
            if (isOrderShown) {
                llTabMy.setSelected(true);
                setLayoutSelected(llTabMy);
                showFragment(myFragment);
            } else {
                llTabHome.setSelected(true);
                setLayoutSelected(llTabHome);
                showFragment(homeFragment);
            }

        } else {

            // Any other launch value opens home.
            llTabHome.setSelected(true);
            setLayoutSelected(llTabHome);
            showFragment(homeFragment);
        }
    }

    @Override
    public void inject() {
        // The presenter is built only once, so a repeated call keeps the existing instance and its
        // state.
        if (mPresenter == null) {
            mPresenter = new MainPresenter();
        }
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(mActivity);
        // Starts with the dark status-bar setting, the same one the home tab applies on click.
        changStatusDark(true);
    }

    @Override
    public void setStatusBarLight(boolean isLight) {
        // A light status bar means non-dark content, hence the inversion.
        changStatusDark(!isLight);
    }


    @OnClick({R.id.ll_tab_home, R.id.ll_tab_my, R.id.ll_tab_order, R.id.ll_tab_tool})
    public void onViewClicked(View view) {
        // isFastRepeatClick comes from the base class and drops taps that follow the previous one
        // too quickly.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_tab_home:
                // Home goes through selectTab, while the other tabs clear and mark their selection
                // directly here. Home and order use dark status-bar content; my and tool use
                // light.
                selectTab(0);
                changStatusDark(true);
                break;


            case R.id.ll_tab_my:
                clearTabSelection();
                setLayoutSelected(llTabMy);
                showFragment(myFragment);
                changStatusDark(false);
                break;

            case R.id.ll_tab_order:
                // A logged-out user is sent to AccountActivity and the tab selection does not
                // change.
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                    return;
                }
                clearTabSelection();
                setLayoutSelected(llTabOrder);
                showFragment(orderFragment);
                changStatusDark(true);
                break;
            case R.id.ll_tab_tool:
                clearTabSelection();
                setLayoutSelected(llTabTool);
                showFragment(toolFragment);
                changStatusDark(false);
                break;
        }
    }

    @Override
    public void switchTab(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
        selectTab(currentTabIndex);
        // For index 0 or 1, the status bar follows the fragment now shown: light content when my
        // is visible (index 1 with the order tab hidden), dark otherwise. Other indexes leave it
        // unchanged.
        if (currentTabIndex == 0 || currentTabIndex == 1) {
            changStatusDark(currentFragment != myFragment);
        }
    }

    @Override
    public void showExitScanDialog(Activity activity, int fileType, String path) {
        // Asks the user to confirm leaving a scan; fileType and path are passed through to
        // DialogManager.
        DialogManager.getInstance().showConfirmDialog(activity, "退出后再次进入需重新扫描，" + " 确认退出吗?", "取消", "确认", fileType, path);
    }


    @Override
    public void showSearchAdDialog(Activity activity, int fileType, String path, boolean isHasSearchPresentAd) {
        // A false flag dismisses the search ad dialog instead of opening one.
        if (isHasSearchPresentAd) {
            DialogManager.getInstance().showSearchAdDialog(activity, fileType, path);
        } else {
            DialogManager.getInstance().dismissSearchAdDialog();
        }
    }
    /**
     * Each of these static accessors returns the same base-class mActivity; the share and update
     * listeners call them from inner classes.
     */
    public static AbstractSimpleActivity getWeixinActivity(MainActivity wxChatRecoverActivity) {
        return wxChatRecoverActivity.mActivity;
    }

    public static AbstractSimpleActivity getWeixinCircleActivity(MainActivity wxChatRecoverActivity) {
        return wxChatRecoverActivity.mActivity;
    }

    public static AbstractSimpleActivity getQqActivity(MainActivity wxChatRecoverActivity) {
        return wxChatRecoverActivity.mActivity;
    }

    public static AbstractSimpleActivity getQzoneActivity(MainActivity wxChatRecoverActivity) {
        return wxChatRecoverActivity.mActivity;
    }

    public static AbstractSimpleActivity getFileShareActivity(MainActivity wxChatRecoverActivity) {
        return wxChatRecoverActivity.mActivity;
    }

    public static AbstractSimpleActivity getInstallActivity(MainActivity wxChatRecoverActivity) {
        return wxChatRecoverActivity.mActivity;
    }


    public static SharePopup getSharePopup(MainActivity wxChatRecoverActivity) {
        return wxChatRecoverActivity.sharePopup;
    }

    /**
     * Reused across calls and rebuilt only when it is missing, has no content view, or was built
     * for a different context.
     */
    public SharePopup sharePopup;

    public final void showSharePopup(Context mContext, File file) {
        if (sharePopup == null || sharePopup.getContentView() == null || sharePopup.getContext() != mContext) {
            sharePopup = new SharePopup(mContext);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        // The listener is replaced on every call so it captures the current file. Each target
        // dismisses the popup, shares the file, then subtracts one from the recover count.
        sharePopup.setOnShareClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onQqClick() {
                getSharePopup(MainActivity.this).dismiss();
                ShareHelper.share(getQqActivity(MainActivity.this), SHARE_MEDIA.QQ, file);
                SimplifyUtil.substractRecoverNum(1);
            }

            @Override
            public void onQzoneClick() {
                getSharePopup(MainActivity.this).dismiss();
                ShareHelper.share(getQzoneActivity(MainActivity.this), SHARE_MEDIA.QZONE, file);
                SimplifyUtil.substractRecoverNum(1);
            }

            @Override
            public void onWeixinClick() {
                getSharePopup(MainActivity.this).dismiss();
                ShareHelper.share(getWeixinActivity(MainActivity.this), SHARE_MEDIA.WEIXIN, file);
                SimplifyUtil.substractRecoverNum(1);
            }

            @Override
            public void onMoreClick() {
                getSharePopup(MainActivity.this).dismiss();
                // The generic share path takes a list, so the single file is wrapped in one.
                List<File> files = new ArrayList<>();
                files.add(file);
                FileShareHelper.shareFiles(getFileShareActivity(MainActivity.this), files);
                SimplifyUtil.substractRecoverNum(1);
            }

            @Override
            public void onWeixinCircleClick() {
                getSharePopup(MainActivity.this).dismiss();
                ShareHelper.share(getWeixinCircleActivity(MainActivity.this), SHARE_MEDIA.WEIXIN_CIRCLE, file);
                SimplifyUtil.substractRecoverNum(1);

            }
        });
        sharePopup.showPopupWindow();
    }

    @Override
    public void openFile(Context mContext, String path) {
        // Under scoped storage, a path inside another package's Android/data folder goes straight
        // to FileOpenHelper and counts as one recovery, skipping the type check. Paths under this
        // app's own package fall through.
        if (PermissionChecker.isScopedStorage() && path.contains("Android/data")) {
            if (!path.contains(getPackageName())) {
                FileOpenHelper.openFile(mContext, path);
                SimplifyUtil.substractRecoverNum(1);
                return;
            }
        }
        // Image, video, audio, document and "html" extensions open in a viewer and count as one
        // recovery here. For example, "/x/page.html" opens directly. Any other extension shows the
        // share popup, whose actions do the counting.
        if (FileTypeChecker.isImage(FileNameUtil.getExtension(path))
                || (FileTypeChecker.isVideo(FileNameUtil.getExtension(path)))
                || (FileTypeChecker.isAudio(FileNameUtil.getExtension(path))
                || "html".equals(FileNameUtil.getExtension(path)) || FileTypeChecker.isDocument(FileNameUtil.getExtension(path)))
        ) {
            FileShareHelper.openFile(this, new File(path));
            SimplifyUtil.substractRecoverNum(1);
        } else {
            showSharePopup(mContext, new File(path));

        }

    }

    @Override
    public void showHintDialog(Activity activity, String s, Runnable runnable) {
        // The activity is cast to BaseActivity, so callers must pass one; showTipDialog below has
        // the same rule.
        DialogManager.getInstance().showHintDialog((BaseActivity) activity, s, runnable);
    }

    /**
     * Created on demand in showExitDialog and set back to null on cancel, so the next call builds
     * a new one.
     */
    public SystemExitAppDialog exitDialog;

    @Override
    public void showTipDialog(Activity activity, String s) {
        DialogManager.getInstance().showTipDialog((BaseActivity) activity, s);
    }

    /**
     * While exitDialog exists it is reused with its listener. Cancel releases, dismisses and
     * clears it; exit ends the app through ClearHelper.
     */
    public void showExitDialog(AppCompatActivity mActivity) {
        if (null == exitDialog) {
            exitDialog = new SystemExitAppDialog();
            exitDialog.setOnExitListener(new SystemExitAppDialog.ExitDialogListener() {
                @Override
                public void cancel() {
                    if (exitDialog != null) {
                        exitDialog.release();
                        exitDialog.dismiss();
                        exitDialog = null;
                    }
                }

                @Override
                public void onExit() {
                    ClearHelper.getInstance().exitApp();
                }
            });
        }
        // Shown through the given activity's fragment manager under the tag "dialog".
        exitDialog.show(mActivity.getSupportFragmentManager(), "dialog");

    }


    @Override
    public void setDetailMode(boolean isDetail) {

    }

    @Override
    public void showRecoverService(int fileType, String path, BaseActivity activity) {
        ServiceManager.getInstance().showRecoverService(activity, fileType, path);
    }

    @Override
    public void showEmptyResultDialog(int fileType, String path, String emptyDesc, Activity activity) {
        // The last argument is true only when the recover detail page status is 2.
        DialogManager.getInstance().showEmptyResultDialog(activity, fileType, path, emptyDesc, SimplifyUtil.getRecoverDetailPagestatus() == 2);
    }

    @Override
    public void showServicePage() {
        ServiceManager.getInstance().showServicePage(mActivity);
    }

    @Override
    public void showVipDialog(int vipId, Activity activity) {
        ServiceManager.getInstance().showVipDialog(activity);
    }

    @Override
    public void startCustomerService(Context mContext, String path) {
        ((BaseActivity) mContext).startActivity(CustomerServiceActivity.class,
                CustomerServiceActivity.getBundle("YOUR_WX_APP_ID", "YOUR_WX_CORP_ID", path));
    }

    @Override
    public void showGuideDialog(Activity activity) {
        DialogManager.getInstance().showGuideDialog(activity);
    }

    @Override
    public void showAdDialog(Activity activity) {
    }

    @Override
    public void showRewardDialog(Activity activity) {
    }

    @Override
    public void refreshAccountNumList() {
        // Repeats the account list request that initEventAndData makes for logged-in users.
        mPresenter.getUserAccountNumList();
    }

    @Override
    public void showAdTimePeriodDialog(Activity activity, List<GetAdTimePeriodConfigBean> mGetAdTimePeriodConfigBeans) {

    }


    /**
     * Set in onResume; onKeyDown ignores a back press within 300 ms of it.
     */
    public long lastResumeTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press within 300 ms of resume, or while the activity is finishing, is consumed
        // and ignored. Otherwise a press after the window shows a toast and records its time, and
        // a second press within BACK_PRESS_DURATION_MILLIS exits through ClearHelper. Example:
        // presses at 0 and 1500 ms exit; at 0 and 2500 ms the second press only shows the toast
        // again. Other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastResumeTime < 300) {
                return true;
            }
            if (isFinishing()) {
                return true;
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > BACK_PRESS_DURATION_MILLIS) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                ClearHelper.getInstance().exitApp();
            }
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A second back press within 2000 ms of the first exits the app.
     */
    private static final long BACK_PRESS_DURATION_MILLIS = 2000L;
    /**
     * Starts at 0, so the first back press is always outside the window and shows the toast.
     */
    public long lastBackPressTime;

    @Override
    public void startFeedback() {
        startActivity(ServiceFeedBackActivity.class);
    }

    @Override
    public void onUserInfoUpdated() {
    }

    @Override
    public void onVipInfoUpdated() {
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {

    }

    @Override
    public void onVipPaid(int vipId) {
    }

    @Override
    public void showSoftUpdate(SoftUpdateBean bean) {

        // Statuses 2 to 5 are stored under "update_status", and any other value is stored as -1.
        // Only 3, 4 and 5 open the update dialog. Example: status 2 is stored but shows nothing,
        // and status 1 stores -1.
        if (bean.getStatus() == 2 || bean.getStatus() == 3
                || bean.getStatus() == 4 || bean.getStatus() == 5) {
            SPCommonUtil.set("update_status", bean.getStatus());
        } else {
            SPCommonUtil.set("update_status", -1);
        }
        if (bean.getStatus() == 3 || bean.getStatus() == 4
                || bean.getStatus() == 5) {
            showUpdateDialog(mActivity, bean);
        }
    }

    /**
     * Marks the tab layout and each of its direct children as selected.
     */
    public final void setLayoutSelected(LinearLayout linearLayout) {
        linearLayout.setSelected(true);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childView = linearLayout.getChildAt(i);
            childView.setSelected(true);
        }
    }

    public final void clearTabSelection() {
        // setSelected on a ViewGroup passes down to its children, so clearing each tab layout also
        // clears its icon and label.
        for (int i = 0; i < llContainerTab.getChildCount(); i++) {
            View childView = llContainerTab.getChildAt(i);
            childView.setSelected(false);
        }
    }

    /**
     * The status decides how the dialog closes. With 3, either button dismisses it. With 4, it
     * stays open, but confirm still opens the app market. With 5, confirm does nothing and cancel
     * leaves it open. Only statuses 3 to 5 arrive here from showSoftUpdate.
     */
    public final void showUpdateDialog(Context mContext, SoftUpdateBean update) {
        UpdateDialog dialog = new UpdateDialog(mContext, update.getRemark());
        dialog.setStatus(update.getStatus());
        dialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                if (update.getStatus() != 4 && update.getStatus() != 5) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onConfirm() {
                if (update.getStatus() == 5) {
                    return;
                }
                FileTypeUtils.openMarket(getInstallActivity(MainActivity.this));
                if (update.getStatus() != 4) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void getAdTimePeriodConfigSuccess(List<GetAdTimePeriodConfigBean> beans) {
        // Saves the ad time period configs in the AdTimeCache singleton for later lookups.
        AdTimeCache.getInstance().save(beans);
    }

    /**
     * Index 0 shows home; 1 shows orders, or my when the order tab is hidden. Any other value,
     * including the -1 from an intent without "tab", changes nothing.
     */
    public void selectTab(int index) {
        currentTabIndex = index;
        switch (index) {
            case 0:
                clearTabSelection();
                setLayoutSelected(llTabHome);
                showFragment(homeFragment);
                currentTabIndex = -1;
                break;
            case 1:
                if (isOrderShown) {
                    clearTabSelection();
                    setLayoutSelected(llTabOrder);
                    showFragment(orderFragment);
                    currentTabIndex = -1;
                } else {
                    clearTabSelection();
                    setLayoutSelected(llTabMy);
                    showFragment(myFragment);
                    currentTabIndex = -1;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment visible at that moment.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Feeds the 300 ms guard that onKeyDown applies to back presses.
        lastResumeTime = System.currentTimeMillis();
    }
}
