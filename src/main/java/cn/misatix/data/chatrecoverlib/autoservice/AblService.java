package cn.misatix.data.chatrecoverlib.autoservice;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import automation.BackupStepper;

/**
 * The app's accessibility service: while an automated backup runs, each screen of the phone's
 * backup app goes to the stepper, which taps through it (res/xml/accessibility_service_config).
 */
public class AblService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        BackupStepper.getInstance().onScreen(getRootInActiveWindow());
    }

    @Override
    public void onInterrupt() {
    }
}
