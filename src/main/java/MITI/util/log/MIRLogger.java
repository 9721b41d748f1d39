package MITI.util.log;

/**
 * Writes each event to standard error as "LEVEL [code] message", then its stack trace where it
 * has one.
 */
public class MIRLogger {
    private static final MIRLogger LOGGER = new MIRLogger();

    public static MIRLogger getLogger() {
        return LOGGER;
    }

    public void log(final LogEvent event) {
        final StringBuffer out = new StringBuffer().append(event.level).append(" [").append(event.code)
            .append("] ").append(event.message).append(System.lineSeparator());
        if (event.stackTrace != null) {
            out.append(event.stackTrace);
        }
        System.err.print(out);
    }
}
