/*
 * Starts the server replacement on a changed copy of its data file, so a test can alter one server
 * answer.
 */
package testsupport;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.AppServer;

/** The server replacement, started on a copy of its data file with one piece of text changed. */
public final class ServerData {

    private ServerData() {
    }

    public static AppServer startWith(String text, String replacement) throws IOException {
        File changed = File.createTempFile("data", ".json");
        // String.replace changes every occurrence; if the text is absent, the copy equals the
        // original.
        Files.write(changed.toPath(), new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        // Cleared in finally, even if start throws, so a later start does not also pick up this
        // copy.
        System.setProperty(AppServer.DATA_FILE_PROPERTY, changed.getPath());
        try {
            return AppServer.start();
        } finally {
            System.clearProperty(AppServer.DATA_FILE_PROPERTY);
        }
    }
}
