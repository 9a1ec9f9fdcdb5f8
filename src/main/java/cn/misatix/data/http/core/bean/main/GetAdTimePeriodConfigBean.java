package cn.misatix.data.http.core.bean.main;

/**
 * One ad time-period setting from the server. The list is cached as it comes; no caller reads a
 * field of it yet.
 */
public class GetAdTimePeriodConfigBean {
}
