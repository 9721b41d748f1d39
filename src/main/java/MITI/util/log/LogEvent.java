package MITI.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One message for MIRLogger: its text, level and global code, and the stack trace of its cause.
 */
public class LogEvent {
    final String message;
    final String level;
    final String code;
    String stackTrace;

    public LogEvent(final String message, final String level, final String code, final Object details) {
        this.message = message;
        this.level = level;
        this.code = code;
    }

    public void setStackTrace(final Throwable cause) {
        final StringWriter trace = new StringWriter();
        cause.printStackTrace(new PrintWriter(trace));
        this.stackTrace = trace.toString();
    }
}
