// Stand-in for the host platform: builds the unchecked service exceptions that the plug-in throws.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static RuntimeException serviceException(Throwable e) {
        return new RuntimeException(e.getMessage(), e);
    }

    public static RuntimeException serviceException(String message) {
        return new RuntimeException(message);
    }

    public static RuntimeException serviceException(String message, Throwable e) {
        return new RuntimeException(message, e);
    }

    public static String stackTraceString(StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements) {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }
}
