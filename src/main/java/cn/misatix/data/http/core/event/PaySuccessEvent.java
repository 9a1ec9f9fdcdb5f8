package cn.misatix.data.http.core.event;

/**
 * A payment went through.
 */
public class PaySuccessEvent {
}
