package wxdata;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/** Reads a backup's info.xml: its text, once it is known to be well-formed XML. */
public class InfoXmlReader {

    public static String read(String path) throws ParserConfigurationException, IOException, SAXException {
        File file = new File(path);
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
