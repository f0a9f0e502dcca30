// Stand-in for the host platform: the charset of the bank's messages, from the host settings.
package kd.ebg.egf.common.context;

import kd.ebg.note.common.utils.PropertiesConstantsUtils;

public class RequestContextUtils {
    public static String getCharset() {
        return PropertiesConstantsUtils.getValue("charset");
    }
}
