/*
 * Checks SFCL's message literals from the outside: formatting of messages with zero, one and two
 * parameters, and logging of an error with its cause through MIRLogger on standard error.
 */
package MITI.messages.SfClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SFCLTest {

    @Test
    public void messagesOfEachShapeCarryTheirCodeAndArguments() {
        assertEquals("[SFCL_1] No free ports in range 8000-8010.", SFCL.NO_FREE_PORTS.getMessage(8000, 8010));
        assertEquals("[SFCL_8] Cannot find Java executable at path: '/x'. Please verify configuration.",
            SFCL.ERR_NO_JAVA.getMessage("/x"));
        assertEquals("[SFCL_13] set JAVA_HOME=/opt/java", SFCL.ENVIRONMENT_VARIABLE.getMessage("JAVA_HOME", "/opt/java"));
        assertEquals("[SFCL_9] Ping internal server.", SFCL.PING_SERVER.getMessage());
        // The value "{1}" comes through as literal text rather than being substituted again, and
        // toString omits the bracketed code that getMessage adds.
        assertEquals("set {1}=b", SFCL.ENVIRONMENT_VARIABLE.toString("{1}", "b"));
    }

    @Test
    public void logWritesLevelCodeTextAndTheCauseTrace() {
        // MIRLogger prints to System.err, so the stream is swapped for a buffer and restored in
        // finally, even when log throws.
        final PrintStream err = System.err;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            SFCL.SOURCE_PATH_ISNT_DIR.log(new IllegalStateException("boom"), "/data");
        } finally {
            System.setErr(err);
        }
        final String logged = out.toString();
        assertTrue(logged, logged.startsWith("ERROR [SFCL_5] Source path is not a directory: /data"));
        assertTrue(logged, logged.contains("java.lang.IllegalStateException: boom"));
        // The exception is created inside this method, so the printed trace must name it.
        assertTrue(logged, logged.contains("at MITI.messages.SfClient.SFCLTest.logWritesLevelCodeTextAndTheCauseTrace"));
    }
}
