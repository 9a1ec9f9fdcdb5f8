package automation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.FileWriter;
import java.io.IOException;

import bus.RxBus;
import cn.misatix.data.chatrecoverlib.core.event.BackUpCompleteEvent;
import util.ToastUtil;
import utils.LogFileConfig;

/**
 * Runs an automated backup in the phone's own backup app. A task names the app and the label to
 * tap on each of its screens, in order; start opens the app (the hand-over), then the
 * accessibility service gives every screen it sees to onScreen, which taps the current step's
 * label once the screen shows it. Steps are numbered from the number start was given. After the
 * last tap the backup is done: the page that started it comes back and BackUpCompleteEvent tells
 * it to read the backup.
 */
public class BackupStepper {

    /** A backup to run: the page it runs for, the backup app, and the labels of its screens. */
    public abstract static class Task {

        protected Context context;

        protected abstract String getBackupApp();

        protected abstract String[] getLabels();

        /** The page that started the backup, brought back to read it. */
        protected Intent getReturnIntent() {
            return new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
    }

    private static final BackupStepper INSTANCE = new BackupStepper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Task task;
    private int first;
    private int step = -1;
    private boolean autoNext;

    public static BackupStepper getInstance() {
        return INSTANCE;
    }

    public void setTask(Task task) {
        this.task = task;
        step = -1;
    }

    /** On: after a tap the next step's label is looked for on the same screen; off: on the next screen. */
    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public static void start(int firstStep) {
        startDelayed(firstStep, 0);
    }

    public static void startDelayed(int firstStep, long delayMillis) {
        INSTANCE.handler.postDelayed(() -> INSTANCE.open(firstStep), delayMillis);
    }

    private void open(int firstStep) {
        Intent launch = task.context.getPackageManager().getLaunchIntentForPackage(task.getBackupApp());
        if (launch == null) {
            ToastUtil.show("未找到手机自带的备份应用");
            task = null;
            return;
        }
        first = firstStep;
        step = firstStep;
        log("open " + task.getBackupApp());
        task.context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A screen of the backup app, as the accessibility service sees it. */
    public void onScreen(AccessibilityNodeInfo root) {
        if (task == null || step < 0 || root == null) {
            return;
        }
        do {
            String label = task.getLabels()[step - first];
            AccessibilityNodeInfo node = find(root, label);
            if (node == null) {
                return;
            }
            while (!node.isClickable() && node.getParent() != null) {
                node = node.getParent();
            }
            node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            log("step " + step + ": " + label);
            step++;
            if (step - first == task.getLabels().length) {
                Task done = task;
                task = null;
                step = -1;
                done.context.startActivity(done.getReturnIntent());
                RxBus.getDefault().post(new BackUpCompleteEvent());
                return;
            }
        } while (autoNext);
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String label) {
        if (node.getText() != null && label.contentEquals(node.getText())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo found = child == null ? null : find(child, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void log(String line) {
        try (FileWriter writer = new FileWriter(LogFileConfig.LOG_FILE_PATH, true)) {
            writer.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
