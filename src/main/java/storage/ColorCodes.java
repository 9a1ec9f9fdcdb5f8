package storage;

/**
 * The ID-photo background colours, in the order of their names: blue, white, red, tint, grey,
 * gradient, dark_blue, gray.
 */
public class ColorCodes {

    public static final int[] COLORS = {0xFF438EDB, 0xFFFFFFFF, 0xFFD9001B, 0xFFA5CDF0, 0xFFC8C8C8, 0xFF6A9FE0, 0xFF1A3A78, 0xFF8A8A8A};
}
