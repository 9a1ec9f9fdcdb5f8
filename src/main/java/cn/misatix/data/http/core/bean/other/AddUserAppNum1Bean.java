package cn.misatix.data.http.core.bean.other;

/**
 * The user's use counts after a use was added; stored as it comes, no caller reads a field of it
 * yet.
 */
public class AddUserAppNum1Bean {
}
