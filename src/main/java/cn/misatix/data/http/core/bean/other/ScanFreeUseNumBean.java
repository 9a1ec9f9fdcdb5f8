package cn.misatix.data.http.core.bean.other;

/**
 * The free use counts per file kind and scene; cached as it comes, no caller reads a field of it
 * yet.
 */
public class ScanFreeUseNumBean {
}
