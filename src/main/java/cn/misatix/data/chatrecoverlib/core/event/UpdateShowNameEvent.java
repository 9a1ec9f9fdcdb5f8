package cn.misatix.data.chatrecoverlib.core.event;

/**
 * Posted when the user renamed a contact of the voice lists.
 */
public class UpdateShowNameEvent {
}
