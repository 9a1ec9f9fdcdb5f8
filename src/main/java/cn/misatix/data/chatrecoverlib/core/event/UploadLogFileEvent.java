package cn.misatix.data.chatrecoverlib.core.event;

/** The automated backup's log is to be uploaded. */
public class UploadLogFileEvent {
}
