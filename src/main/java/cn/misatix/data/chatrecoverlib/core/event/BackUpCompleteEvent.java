package cn.misatix.data.chatrecoverlib.core.event;

/** The phone's backup app has finished the backup the accessibility service ran. */
public class BackUpCompleteEvent {
}
