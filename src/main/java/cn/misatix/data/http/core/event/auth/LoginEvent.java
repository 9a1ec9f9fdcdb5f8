package cn.misatix.data.http.core.event.auth;

/**
 * The user signed in.
 */
public class LoginEvent {
}
