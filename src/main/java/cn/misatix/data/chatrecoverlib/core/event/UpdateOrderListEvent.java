package cn.misatix.data.chatrecoverlib.core.event;

/**
 * Posted when the user's recovery orders changed, so the order list reloads.
 */
public class UpdateOrderListEvent {
}
