package cn.misatix.data.http.core.event.other;

/**
 * The user agreed to the privacy terms: the app may start its SDKs and load its config.
 */
public class InitAppEvent {
}
