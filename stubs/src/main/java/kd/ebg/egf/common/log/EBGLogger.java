// Stand-in for the host platform: its logger, handing on to SLF4J ({} placeholders).
package kd.ebg.egf.common.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EBGLogger {
    private static final EBGLogger INSTANCE = new EBGLogger(LoggerFactory.getLogger(EBGLogger.class));

    private final Logger logger;

    private EBGLogger(Logger logger) { this.logger = logger; }

    public static EBGLogger getInstance() { return INSTANCE; }

    public EBGLogger getLogger(Class<?> type) { return new EBGLogger(LoggerFactory.getLogger(type)); }

    public void error(String message) { logger.error(message); }
    public void error(String message, Throwable e) { logger.error(message, e); }
    public void info(String message) { logger.info(message); }
    public void info(String message, Object... args) { logger.info(message, args); }
}
