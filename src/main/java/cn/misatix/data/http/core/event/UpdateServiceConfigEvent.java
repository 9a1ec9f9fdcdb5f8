package cn.misatix.data.http.core.event;

/**
 * The stored customer-service config changed.
 */
public class UpdateServiceConfigEvent {
}
