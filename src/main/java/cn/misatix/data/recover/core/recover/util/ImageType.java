package cn.misatix.data.recover.core.recover.util;

/**
 * Where a found image lives: a file of its own, or a span of bytes inside a cache file.
 */
public enum ImageType {
    IMAGE,
    IMAGECACHE
}
