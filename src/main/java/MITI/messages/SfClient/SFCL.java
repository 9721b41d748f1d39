/*
 * Defines the message literals of the SfClient document as static constants, each with a numeric
 * code, an id, an English template with numbered placeholders and a severity. The four nested
 * subclasses of MessageLiteral differ only in their arguments: none, one String, two ints or two
 * Strings. Each fills placeholder slots in argument order and prefixes its global code with SFCL.
 * Each can return the text or wrap it in a LogEvent sent to a MIRLogger. A static block starts the
 * base class's localization loading after every constant exists, and listAllTextLiterals exposes
 * the constants keyed by id.
 */
package MITI.messages.SfClient;

import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;
import MITI.util.text.PossibleCause;
import MITI.util.text.TextLiteralParameter;
import MITI.util.text.TextLiteralsCollection;

import java.util.Map;

public class SFCL
  extends
    TextLiteralsCollection
{
    /**
     * Every nested getGlobalCode override puts this value and an underscore in front of the base
     * class's global code, so codes from this collection carry the SFCL mark.
     */
    public static final String PREFIX = "SFCL";

    /**
     * Names the document this collection belongs to; the value is the literal SfClient, not
     * PREFIX.
     */
    protected String getDocumentId()
    {
        return "SfClient";
    }

    /**
     * Message type whose template takes two int arguments, used by the two port range constants;
     * its argument-taking methods are final, so subclasses cannot change how values are placed.
     */
    public static class MessageInstance_int_int
      extends
        MessageLiteral
    {
        public MessageInstance_int_int(
            String code,
            String id,
            final String docTemplate,
            final TextLiteralParameter[] parameters,
            final String level,
            final PossibleCause[] causes)
        {
            super(code, id, docTemplate, parameters, level, causes);
        }

        /**
         * Joins PREFIX, an underscore and the base code; if the base code were 1, the result would
         * read SFCL_1.
         */
        public String getGlobalCode()
        {
            return new StringBuffer().append(PREFIX).append("_").append(
                super.getGlobalCode()).toString();
        }

        /**
         * Each int becomes decimal text before it is stored, port1 in slot 0 and port2 in slot 1,
         * the slots the templates name {0} and {1}. For INVALID_PORT_RANGE called with 9000 and
         * 9000, both slots get 9000. Swapping the two setParameterValue calls would swap the
         * numbers in the text.
         */
        public final String toString(int port1, int port2)
        {
            Object parameters = prapareForParameters();
            setParameterValue(parameters, 0, Integer.toString(port1));
            setParameterValue(parameters, 1, Integer.toString(port2));
            return createParametrizedText(parameters);
        }

        /**
         * Builds the filled text first, then a LogEvent carrying that text, this literal's level
         * and its prefixed global code, with null as the fourth constructor argument.
         */
        public final void log(
            MIRLogger logger,
            Throwable cause,
            int port1,
            int port2)
        {
            final String msg = toString(port1, port2);
            final LogEvent le = new LogEvent(msg, getLevel(), getGlobalCode(),
                null);
            // A stack trace is attached only for a non-null cause, which is what lets the shorter
            // overloads pass null here.
            if (cause != null) le.setStackTrace(cause);
            logger.log(le);
        }

        /**
         * Supplies both defaults, the logger from MIRLogger.getLogger() and no cause; each of the
         * two overloads below supplies only one of them.
         */
        public final void log(int port1, int port2)
        {
            log(MIRLogger.getLogger(), null, port1, port2);
        }

        public final void log(MIRLogger logger, int port1, int port2)
        {
            log(logger, null, port1, port2);
        }

        public final void log(Throwable cause, int port1, int port2)
        {
            log(MIRLogger.getLogger(), cause, port1, port2);
        }

        /**
         * Returns the global code in square brackets, a space, then the filled text. For
         * NO_FREE_PORTS with 8000 and 8100, the result is the bracketed SFCL code followed by the
         * template filled with those two numbers.
         */
        public final String getMessage(int port1, int port2)
        {
            return new StringBuffer().append("[").append(getGlobalCode()).append(
                "] ").append(toString(port1, port2)).toString();
        }

    }

    /**
     * Code 1 at ERROR level; both parameters are declared int, matching the two int arguments of
     * MessageInstance_int_int, and no possible causes are given.
     */
    public final static MessageInstance_int_int NO_FREE_PORTS = new MessageInstance_int_int(
        "1",
        "NO_FREE_PORTS",
        "No free ports in range {0}-{1}.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "int", ""),
            new TextLiteralParameter("1", "int", "")},
        "ERROR",
        null);

    /**
     * Code 2, with the same two-int shape as NO_FREE_PORTS; the first argument fills {0} and the
     * second fills {1}.
     */
    public final static MessageInstance_int_int INVALID_PORT_RANGE = new MessageInstance_int_int(
        "2",
        "INVALID_PORT_RANGE",
        "Illegal port range: {0}-{1}. Expected to have at least two valid ports.",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "int", ""),
            new TextLiteralParameter("1", "int", "")},
        "ERROR",
        null);

    /**
     * Message type taking one String for slot 0. Seven constants use it: the six from
     * CANT_CREATE_PING_URL to ERR_NO_JAVA, plus TOMCAT_EXECUTE_COMMAND.
     */
    public static class MessageInstance_String
      extends
        MessageLiteral
    {
        public MessageInstance_String(
            String code,
            String id,
            final String docTemplate,
            final TextLiteralParameter[] parameters,
            final String level,
            final PossibleCause[] causes)
        {
            super(code, id, docTemplate, parameters, level, causes);
        }

        public String getGlobalCode()
        {
            return new StringBuffer().append(PREFIX).append("_").append(
                super.getGlobalCode()).toString();
        }

        /**
         * The string is stored as given, with no conversion, into slot 0, which the templates name
         * {0}.
         */
        public final String toString(String value)
        {
            Object parameters = prapareForParameters();
            setParameterValue(parameters, 0, value);
            return createParametrizedText(parameters);
        }

        /**
         * Same flow as the two-int variant: the text first, then a LogEvent with level and
         * prefixed code, and a stack trace only when cause is non-null.
         */
        public final void log(MIRLogger logger, Throwable cause, String value)
        {
            final String msg = toString(value);
            final LogEvent le = new LogEvent(msg, getLevel(), getGlobalCode(),
                null);
            if (cause != null) le.setStackTrace(cause);
            logger.log(le);
        }

        public final void log(String value)
        {
            log(MIRLogger.getLogger(), null, value);
        }

        public final void log(MIRLogger logger, String value)
        {
            log(logger, null, value);
        }

        public final void log(Throwable cause, String value)
        {
            log(MIRLogger.getLogger(), cause, value);
        }

        /**
         * Returns the bracketed global code, a space, then the text filled with value.
         */
        public final String getMessage(String value)
        {
            return new StringBuffer().append("[").append(getGlobalCode()).append(
                "] ").append(toString(value)).toString();
        }

    }

    /* Instance: "CANT_CREATE_PING_URL" */
    public final static MessageInstance_String CANT_CREATE_PING_URL = new MessageInstance_String(
        "3",
        "CANT_CREATE_PING_URL",
        "Cannot create ping URL: {0}",
        new TextLiteralParameter[] { new TextLiteralParameter("0", "String", "")},
        "ERROR",
        null);

    /* Instance: "SOURCE_PATH_DOESNT_EXIST" */
    public final static MessageInstance_String SOURCE_PATH_DOESNT_EXIST = new MessageInstance_String(
        "4",
        "SOURCE_PATH_DOESNT_EXIST",
        "Source directory does not exist: {0}",
        new TextLiteralParameter[] { new TextLiteralParameter("0", "String", "")},
        "ERROR",
        null);

    /* Instance: "SOURCE_PATH_ISNT_DIR" */
    public final static MessageInstance_String SOURCE_PATH_ISNT_DIR = new MessageInstance_String(
        "5",
        "SOURCE_PATH_ISNT_DIR",
        "Source path is not a directory: {0}",
        new TextLiteralParameter[] { new TextLiteralParameter("0", "String", "")},
        "ERROR",
        null);

    /* Instance: "UNSUPPORTED_ENCODING" */
    public final static MessageInstance_String UNSUPPORTED_ENCODING = new MessageInstance_String(
        "6",
        "UNSUPPORTED_ENCODING",
        "Unsupported encoding type: {0}",
        new TextLiteralParameter[] { new TextLiteralParameter("0", "String", "")},
        "ERROR",
        null);

    /* Instance: "ERR_NO_TEMP_DIR" */
    public final static MessageInstance_String ERR_NO_TEMP_DIR = new MessageInstance_String(
        "7",
        "ERR_NO_TEMP_DIR",
        "Temporary directory is not found: {0}",
        new TextLiteralParameter[] { new TextLiteralParameter("0", "String", "")},
        "ERROR",
        null);

    /* Instance: "ERR_NO_JAVA" */
    public final static MessageInstance_String ERR_NO_JAVA = new MessageInstance_String(
        "8",
        "ERR_NO_JAVA",
        "Cannot find Java executable at path: '{0}'. Please verify configuration.",
        new TextLiteralParameter[] { new TextLiteralParameter("0", "String", "")},
        "FATAL",
        null);

    /**
     * Message type with no arguments, used by the four constants that follow; their parameter
     * arrays are null, so nothing is filled in and the text comes straight from getText.
     */
    public static class MessageInstance
      extends
        MessageLiteral
    {
        public MessageInstance(
            String code,
            String id,
            final String docTemplate,
            final TextLiteralParameter[] parameters,
            final String level,
            final PossibleCause[] causes)
        {
            super(code, id, docTemplate, parameters, level, causes);
        }

        public String getGlobalCode()
        {
            return new StringBuffer().append(PREFIX).append("_").append(
                super.getGlobalCode()).toString();
        }

        /**
         * Overrides Object.toString and is final, so concatenating or printing one of these
         * constants yields its message text rather than an object reference.
         */
        public final String toString()
        {
            return getText();
        }

        /**
         * The text needs no parameters, so toString() is called directly before the LogEvent is
         * built; the cause check works as in the other variants.
         */
        public final void log(MIRLogger logger, Throwable cause)
        {
            final String msg = toString();
            final LogEvent le = new LogEvent(msg, getLevel(), getGlobalCode(),
                null);
            if (cause != null) le.setStackTrace(cause);
            logger.log(le);
        }

        public final void log()
        {
            log(MIRLogger.getLogger(), null);
        }

        public final void log(MIRLogger logger)
        {
            log(logger, null);
        }

        public final void log(Throwable cause)
        {
            log(MIRLogger.getLogger(), cause);
        }

        /**
         * Returns the bracketed prefixed code, a space, then the plain message text.
         */
        public final String getMessage()
        {
            return new StringBuffer().append("[").append(getGlobalCode()).append(
                "] ").append(toString()).toString();
        }

    }

    /* Instance: "PING_SERVER" */
    public final static MessageInstance PING_SERVER = new MessageInstance(
        "9",
        "PING_SERVER",
        "Ping internal server.",
        null,
        "DEBUG",
        null);

    /* Instance: "STARTED_PING_THREAD" */
    public final static MessageInstance STARTED_PING_THREAD = new MessageInstance(
        "10",
        "STARTED_PING_THREAD",
        "Started ping thread.",
        null,
        "DEBUG",
        null);

    /* Instance: "STOPPED_PING_THREAD" */
    public final static MessageInstance STOPPED_PING_THREAD = new MessageInstance(
        "11",
        "STOPPED_PING_THREAD",
        "Stopped ping thread.",
        null,
        "DEBUG",
        null);

    /* Instance: "MIMB_HOME_PATH_IS_NULL" */
    public final static MessageInstance MIMB_HOME_PATH_IS_NULL = new MessageInstance(
        "12",
        "MIMB_HOME_PATH_IS_NULL",
        "MIMB home path is not set.",
        null,
        "FATAL",
        null);

    /**
     * Message type with two String arguments, used by ENVIRONMENT_VARIABLE: variableName goes into
     * slot 0 and pathValue into slot 1.
     */
    public static class MessageInstance_String_String
      extends
        MessageLiteral
    {
        public MessageInstance_String_String(
            String code,
            String id,
            final String docTemplate,
            final TextLiteralParameter[] parameters,
            final String level,
            final PossibleCause[] causes)
        {
            super(code, id, docTemplate, parameters, level, causes);
        }

        public String getGlobalCode()
        {
            return new StringBuffer().append(PREFIX).append("_").append(
                super.getGlobalCode()).toString();
        }

        /**
         * With the template set {0}={1}, passing PATH and /usr/bin puts PATH in slot 0 and
         * /usr/bin in slot 1. The order of the two setParameterValue calls decides which side of
         * the equals sign each value fills.
         */
        public final String toString(String variableName, String pathValue)
        {
            Object parameters = prapareForParameters();
            setParameterValue(parameters, 0, variableName);
            setParameterValue(parameters, 1, pathValue);
            return createParametrizedText(parameters);
        }

        /**
         * Same logging flow as the other variants, with both strings passed through toString
         * before the LogEvent is created.
         */
        public final void log(
            MIRLogger logger,
            Throwable cause,
            String variableName,
            String pathValue)
        {
            final String msg = toString(variableName, pathValue);
            final LogEvent le = new LogEvent(msg, getLevel(), getGlobalCode(),
                null);
            if (cause != null) le.setStackTrace(cause);
            logger.log(le);
        }

        public final void log(String variableName, String pathValue)
        {
            log(MIRLogger.getLogger(), null, variableName, pathValue);
        }

        public final void log(
            MIRLogger logger,
            String variableName,
            String pathValue)
        {
            log(logger, null, variableName, pathValue);
        }

        public final void log(
            Throwable cause,
            String variableName,
            String pathValue)
        {
            log(MIRLogger.getLogger(), cause, variableName, pathValue);
        }

        /**
         * Returns the bracketed prefixed code, a space, then the text built from both strings.
         */
        public final String getMessage(String variableName, String pathValue)
        {
            return new StringBuffer().append("[").append(getGlobalCode()).append(
                "] ").append(toString(variableName, pathValue)).toString();
        }

    }

    /* Instance: "ENVIRONMENT_VARIABLE" */
    public final static MessageInstance_String_String ENVIRONMENT_VARIABLE = new MessageInstance_String_String(
        "13",
        "ENVIRONMENT_VARIABLE",
        "set {0}={1}",
        new TextLiteralParameter[] {
            new TextLiteralParameter("0", "String", ""),
            new TextLiteralParameter("1", "String", "")},
        "DEBUG",
        null);

    /* Instance: "TOMCAT_EXECUTE_COMMAND" */
    public final static MessageInstance_String TOMCAT_EXECUTE_COMMAND = new MessageInstance_String(
        "14",
        "TOMCAT_EXECUTE_COMMAND",
        "Tomcat execution command: {0}",
        new TextLiteralParameter[] { new TextLiteralParameter("0", "String", "")},
        "DEBUG",
        null);

    /**
     * Java runs static initializers in textual order, so this block sits after every constant
     * declaration. Placed earlier, any code reached during loadLocalizations would find null in
     * each constant declared below it.
     */
    static
    {
        /* Trigger default localization once all literals are initialized */
        new SFCL().loadLocalizations();
    }

    /**
     * Adds each of the fourteen constants under its id. Map.put replaces an existing entry, so two
     * literals sharing an id would leave only the one put later.
     */
    protected void listAllTextLiterals(Map textLiteralsMap)
    {
        textLiteralsMap.put(NO_FREE_PORTS.getId(), NO_FREE_PORTS);
        textLiteralsMap.put(INVALID_PORT_RANGE.getId(), INVALID_PORT_RANGE);
        textLiteralsMap.put(CANT_CREATE_PING_URL.getId(), CANT_CREATE_PING_URL);
        textLiteralsMap.put(
            SOURCE_PATH_DOESNT_EXIST.getId(),
            SOURCE_PATH_DOESNT_EXIST);
        textLiteralsMap.put(
            SOURCE_PATH_ISNT_DIR.getId(),
            SOURCE_PATH_ISNT_DIR);
        textLiteralsMap.put(UNSUPPORTED_ENCODING.getId(), UNSUPPORTED_ENCODING);
        textLiteralsMap.put(ERR_NO_TEMP_DIR.getId(), ERR_NO_TEMP_DIR);
        textLiteralsMap.put(ERR_NO_JAVA.getId(), ERR_NO_JAVA);
        textLiteralsMap.put(PING_SERVER.getId(), PING_SERVER);
        textLiteralsMap.put(STARTED_PING_THREAD.getId(), STARTED_PING_THREAD);
        textLiteralsMap.put(STOPPED_PING_THREAD.getId(), STOPPED_PING_THREAD);
        textLiteralsMap.put(
            MIMB_HOME_PATH_IS_NULL.getId(),
            MIMB_HOME_PATH_IS_NULL);
        textLiteralsMap.put(ENVIRONMENT_VARIABLE.getId(), ENVIRONMENT_VARIABLE);
        textLiteralsMap.put(
            TOMCAT_EXECUTE_COMMAND.getId(),
            TOMCAT_EXECUTE_COMMAND);
    }
}
