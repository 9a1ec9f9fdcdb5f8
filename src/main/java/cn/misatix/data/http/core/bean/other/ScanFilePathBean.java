package cn.misatix.data.http.core.bean.other;

/**
 * The folders to scan, as the server sends them; cached as it comes, no caller reads a field of it
 * yet.
 */
public class ScanFilePathBean {
}
