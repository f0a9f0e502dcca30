// Stand-in for the host platform: its settings, read from host.properties; a -D system property of the same name wins.
package kd.ebg.note.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertiesConstantsUtils {
    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = PropertiesConstantsUtils.class.getResourceAsStream("/host.properties")) {
            SETTINGS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String getValue(String key) {
        return System.getProperty(key, SETTINGS.getProperty(key));
    }
}
