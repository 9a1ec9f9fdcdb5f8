/*
 * Finds backup archives under a backup root, orders them newest-first by their numeric folder
 * names, and turns a chosen backup into a list of user records for the view. startRecover runs
 * loadBackUpFiles inside an Observable and shows the list; with isread set it passes the first
 * entry straight to selectBackUpFile, which runs decryptBackUpData. That method first queries
 * users from the backup's folder and only unpacks or decrypts when that query returns null or
 * empty, then queries again. Both subscriptions are registered with addSubscribe, and results and
 * errors reach the user only through mView.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import archive.ArchiveUtils;

import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.http.exception.LocalDisposeException;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.FileUtils;

import config.PathConfig;

import decrypt.BackupDecryptUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import presenter.BasePresenter;

import cn.misatix.data.http.core.utils.BaseObserver;

import wxdata.BackupUnzipper;
import wxdata.Connection;
import wxdata.InfoXmlReader;

/**
 * Presenter for the backup screen; the file and archive work runs inside Observables, so the view
 * only receives emitted lists or errors.
 */
public class WxBackUpPresenter extends BasePresenter<ReadDbFileContract.View2> implements ReadDbFileContract.Presenter {
    /**
     * Each child of the backup root is one backup, and only entries with the two exact names below
     * are kept. The bean takes the child folder's name, so the sort parses that name. A missing
     * root gives an empty list, and a child that is not a folder is passed over.
     */
    private void loadBackUpFiles(ObservableEmitter e) throws Exception {
        List<BackUpFileBean> backUpFiles = new ArrayList<>();
        // The backup root depends on the host app: one package name switches to
        // PathConfig.altBackupDir, and every other package uses PathConfig.backupDir.
        String filePath = PathConfig.backupDir;
        if (mView.getViewContext().getPackageName().equals("cn.mashanghudong.chat.recovery")) {
            filePath = PathConfig.altBackupDir;
        }

        File backPath = new File(filePath);
        // Only two levels are scanned: each child of the root, then each entry inside it; deeper
        // entries are never visited.
        for (File fileDir : FileUtils.listFilesInDir(backPath)) {
            for (File file1 : FileUtils.listFilesInDir(fileDir)) {
                String name = file1.getName();
                if (file1.getName().equals("com.tencent.mm_appDataTar") || file1.getName().equals("com.tencent.mm_decrypt.tar")) {
                    BackUpFileBean fileBean = new BackUpFileBean();
                    // The bean stores the entry's own path but the parent folder's name, so two
                    // matching entries in one folder give two beans with the same name.
                    fileBean.setPath(file1.getPath());
                    fileBean.setSize(FileUtils.getSize(file1));
                    fileBean.setName(fileDir.getName());
                    backUpFiles.add(fileBean);
                }
            }
        }
        try{
            // Names are compared as numbers after every "hw", "_" and "-" is removed, and larger
            // numbers come first; for example "hw12_3-4" becomes 1234 and sorts ahead of "5_6",
            // which becomes 56.
            Collections.sort(backUpFiles, (o1, o2) -> {
                String name1 = o1.getName().replace("hw", "").replace("_", "").replace("-", "");
                String name2 = o2.getName().replace("hw", "").replace("_", "").replace("-", "");
                long c1 = Long.valueOf(name1);
                long c2 = Long.valueOf(name2);
                if (c1>c2) {
                    return -1;
                } else if (c1<c2) {
                    return 1;
                } else {
                    return 0;
                }
            });
        }catch (Exception exception){
            exception.printStackTrace();
        }


        // The whole list goes out in a single onNext, and it is empty when nothing matched.
        e.onNext(backUpFiles);
        e.onComplete();
    }

    /**
     * The match is on the file-name suffix only and is case-sensitive, so "x.TAR" is not picked
     * up.
     */
    private static boolean isTarFile(File dir) {
        return dir.getName().endsWith(".tar");
    }


    /**
     * Users are queried from the folder that holds the chosen entry, and unpacking happens only
     * when that query finds nothing. Each failure path emits a LocalDisposeException, and
     * selectBackUpFile reads its message to label which step failed.
     */
    private void decryptBackUpData(BackUpFileBean backUpFileBean, ObservableEmitter e) throws Exception {
        File backUpFile = new File(backUpFileBean.getPath());
        String backUpPath = backUpFile.getPath();
        List<WxUserBean> wxUsers = Connection.queryWxUsers(backUpFile.getParent());
        new StringBuilder().append("list.size():").append(wxUsers.size());
        // The two ROM checks take different unpack routes: on the first, a directory entry is
        // decrypted tar by tar and a plain file is unpacked; on the second, the entry is unzipped
        // next to itself.
        if (RomUtils.isHuawei()) {
            if (ListUtils.isNullOrEmpty(wxUsers)) {
                //解密
                try {
                    if (backUpFile.isDirectory()) {//解压
                        // The password follows the same package-name switch that chooses the
                        // backup root.
                        String password = "BACKUP_PASSWORD_PLACEHOLDER";
                        if (mView.getViewContext().getPackageName().equals("cn.mashanghudong.chat.recovery")) {
                            password = "ALT_BACKUP_PASSWORD_PLACEHOLDER";
                        }
                        //3.确定解压路径
                        String decryptPath = backUpFile.getAbsolutePath() + File.separator + "decrypt_backup";
                        // info.xml sits beside the entry, in the backup folder, and its text is
                        // needed to build the decryptor.
                        String xmlPath = backUpFile.getParent() + File.separator + "info.xml";
                        String xml = "";
                        try {
                            xml = InfoXmlReader.read(xmlPath);
                        } catch (ParserConfigurationException parserConfigurationException) {
                            parserConfigurationException.printStackTrace();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        } catch (SAXException saxException) {
                            saxException.printStackTrace();
                        }
                        // Each read exception is only logged and leaves xml as the empty string,
                        // so any read failure ends up in this error branch.
                        if (xml.isEmpty()) {
                            e.onError(new LocalDisposeException("解压文件失败！"));
                            e.onComplete();
                            return;
                        } else {
                            BackupDecryptUtil decryptor = null;
                            try {
                                decryptor = BackupDecryptUtil.create(password, xml);
                            } catch (InvalidAlgorithmParameterException exception) {
                                exception.printStackTrace();
                                e.onError(new LocalDisposeException("解压文件失败！"));
                                e.onComplete();
                                return;
                            }
                            File outDir = new File(decryptPath);
                            // mkdir creates only the last level; its parent is the entry
                            // directory, which already exists.
                            if (!outDir.exists() && !outDir.mkdir()) {
                                e.onError(new LocalDisposeException("目录创建失败!"));
                                e.onComplete();
                                return;
                            }
                            //4.加密文件
                            File[] srcFiles = backUpFile.listFiles(path -> isTarFile(path));
                            new StringBuilder().append("files.length:").append(srcFiles.length);
                            String outPath;

                            // An output folder that already holds files is treated as an earlier
                            // decryption and is untarred directly, with no second decryption;
                            // otherwise each .tar is decrypted into it first.
                            if (outDir.exists() && outDir.listFiles().length > 0) {
                                ArchiveUtils.untarDir(outDir);
                            } else if (srcFiles.length > 0) {
                                for (File srcFile : srcFiles) {
                                    // Each decrypted file keeps its source name; for example
                                    // part1.tar is written as decrypt_backup/part1.tar.
                                    outPath = decryptPath + File.separator + srcFile.getName();
                                    try {
                                        decryptor.decryptFile(srcFile.getAbsolutePath(), outPath);
                                        System.out.println(System.currentTimeMillis());
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                        // A single failing part stops the loop and also skips the
                                        // untar step.
                                        e.onError(new LocalDisposeException("解析失败!"));
                                        e.onComplete();
                                        return;
                                    }

                                }
                                ArchiveUtils.untarDir(outDir);
                            }
                        }
                    } else {
                        // A non-directory entry is unpacked into the backup folder, which is the
                        // same folder the user query reads.
                        ArchiveUtils.unpack(backUpFile, backUpFile.getParent());
                    }
                    ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第三步解压备份数据");
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Only this message and the unzip failure below contain the substring that
                    // selectBackUpFile tests, so these failures get the unpack-step label; the
                    // other messages in this branch get the parse-step label.
                    e.onError(new LocalDisposeException("解压失败"));
                    return;
                }

                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第四步解析微信数据库");

                // The query runs again after unpacking, and its result is emitted even when it is
                // still empty.
                wxUsers = Connection.queryWxUsers(backUpFile.getParent());
            }
            e.onNext(wxUsers);
        } else if (RomUtils.isXiaomi()) {
            if (ListUtils.isNullOrEmpty(wxUsers)) {
                //需要解压，然后再次查询
                try {
                    // The unzip target is the entry's parent folder with a trailing separator,
                    // which is the folder queried next.
                    int i = BackupUnzipper.unzip(backUpFile.getPath(), backUpFile.getParent() + File.separator);
                    ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第二步解压备份数据(小米)");
                } catch (Exception exception) {
                    e.onError(new LocalDisposeException("解压失败（小米）"));
                    return;
                }
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第三步解析微信数据库(小米)");
                wxUsers = Connection.queryWxUsers(backUpFile.getParent());
                new StringBuilder().append("list.size():").append(wxUsers.size());
            }

            e.onNext(wxUsers);
        }
    }


    /**
     * 开始恢复
     */
    public void startRecover(boolean isread) {
        // Because the scan runs inside create, the filesystem work starts only on subscription,
        // under RxUtils.rxSchedulerHelper.
        addSubscribe(Observable.<List<BackUpFileBean>>create(e -> {
            loadBackUpFiles(e);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<BackUpFileBean>>(mView) {

            @Override
            public void onNext(List<BackUpFileBean> backUpFileBeans) {
                mView.dismissLoadingDialog();
                // With isread true, the first backup is opened at once, which after the sort is
                // the one with the largest numeric name; with false the list is only shown. Errors
                // only dismiss the dialog and are logged.
                if (isread) {
                    mView.showBackUpFiles(backUpFileBeans);
                    // An empty list opens nothing.
                    if (backUpFileBeans.size() > 0 )selectBackUpFile(backUpFileBeans.get(0));
                } else {
                    mView.showBackUpFiles(backUpFileBeans);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                e.printStackTrace();
            }
        }));
    }

    public void selectBackUpFile(BackUpFileBean backUpFile) {
        // This showLoading is matched by hideLoading in both callbacks below.
        mView.showLoading("请耐心等待，\n正在整理微信数据...");
        addSubscribe(Observable.<List<WxUserBean>>create(e -> {
            decryptBackUpData(backUpFile, e);
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<WxUserBean>>(mView) {
                    @Override
                    public void onNext(List<WxUserBean> wxUserBeans) {
                        mView.hideLoading();
                        mView.showWxUsers(wxUserBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The failed-step label depends on the message and the ROM check: a
                        // message containing the unpack-failure text marks the unpack step, and
                        // anything else, including a null message, marks the parse step. On
                        // devices where isXiaomi() is true, that family's own labels replace both
                        // choices.
                        String failedEventStep = "第四部解析微信数据库";
                        if (e.getMessage() != null && e.getMessage().contains("解压失败")) {
                            failedEventStep = "第三步解压备份数据";
                        }
                        if (RomUtils.isXiaomi()) {
                            failedEventStep = "第三步解析微信数据库(小米)";
                            if (e.getMessage() != null && e.getMessage().contains("解压失败")) {
                                failedEventStep = "第二步解压备份数据(小米)";
                            }
                        }
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto_Failed", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_AutoStep", failedEventStep,"Um_Key_FailureReason", e.getMessage());
                        mView.hideLoading();
                    }
                }));
    }
}
