package cn.misatix.data.http.core.event.auth;

/**
 * The stored user info changed.
 */
public class UpdataUserInfoEvent {
}
