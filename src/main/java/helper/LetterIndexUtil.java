package helper;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The letters a name is indexed and sorted by: each Chinese character becomes its pinyin
 * (through pinyin4j), other characters stay as they are.
 */
public class LetterIndexUtil {

    /** E.g. "张三" gives "zhangsan", "Tom" gives "Tom". */
    public static String toLetters(String text) {
        StringBuilder letters = new StringBuilder();
        for (char c : String.valueOf(text).toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            letters.append(pinyin != null && pinyin.length > 0 ? pinyin[0].replaceAll("[^a-z]", "") : String.valueOf(c));
        }
        return letters.toString();
    }

    /** The upper-case first letter of the name, or "#" when it starts with no letter. */
    public static String getFirstLetter(String text) {
        String letters = toLetters(text);
        char first = letters.isEmpty() ? '#' : Character.toUpperCase(letters.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
