package helper;

/**
 * The 7-Zip command line that adds src (a file or a folder) to a new archive out of the given
 * type: 7z a -t&lt;type&gt; 'out' 'src'. P7ZipApi.executeCommand runs it.
 */
public class ZipCommandBuilder {

    public static String build(String src, String out, String type) {
        return "7z a -t" + type + " '" + out + "' '" + src + "'";
    }
}
