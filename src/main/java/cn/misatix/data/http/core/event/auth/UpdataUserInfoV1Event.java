package cn.misatix.data.http.core.event.auth;

/**
 * Posted when the user leaves the VIP page.
 */
public class UpdataUserInfoV1Event {
}
