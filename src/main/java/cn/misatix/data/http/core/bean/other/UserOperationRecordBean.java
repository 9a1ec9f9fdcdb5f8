package cn.misatix.data.http.core.bean.other;

/**
 * One entry of the users' recent operations shown on the home page; no caller reads a field of it
 * yet.
 */
public class UserOperationRecordBean {
}
