/*
 * Exercises MimbUtil's temporary-slot, upload, download, run and wait jobs. Most tests run against
 * one local Axis server started on a free loopback port before the first test. Its files and runs
 * persist across tests, so each test works on fresh local files from the TemporaryFolder rule.
 * Answers that server never gives, such as a hostile file name or a run that never ends, come from
 * a MimbClient whose Fileaccess or Mimb port is a dynamic proxy answering from the test itself.
 */
package MITI.sf.client.axis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MITI.messages.SfClient.SFCL;
import MITI.sf.client.axis.gen.BridgeParameterType;
import MITI.sf.client.axis.gen.DataEncodingType;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.FileItemType;
import MITI.sf.client.axis.gen.FileaccessPortType;
import MITI.sf.client.axis.gen.GetBridgeSpecsRequest;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeBridge;
import MITI.sf.client.axis.gen.GetMimbExecutionStatusResponse;
import MITI.sf.client.axis.gen.GetTemporaryFileContentType;
import MITI.sf.client.axis.gen.ListTemporaryFilesResponse;
import MITI.sf.client.axis.gen.LogType;
import MITI.sf.client.axis.gen.MessageLevel;
import MITI.sf.client.axis.gen.MessageType;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.sf.client.axis.gen.MimbPortType;
import MITI.sf.stub.MimbServiceStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The MimbUtil jobs against the stand-in service in stubs/, reached only through MimbClient.
 */
public class MimbUtilTest {
    /**
     * Shared by every test: created once before the class runs and stopped after it.
     */
    private static SimpleAxisServer server;
    private static MimbClient client;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 binds any free loopback port. The client's URL is then built from the port
        // actually bound, so parallel builds do not clash.
        server = MimbServiceStandIn.start(0);
        client = new MimbClient("http://localhost:" + server.getServerSocket().getLocalPort() + "/axis/services");
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Test
    public void licenceHandshakeIsRefused() throws Exception {
        try {
            // The server faults on every token request. Reaching the next line would mean the
            // fault was swallowed.
            MimbUtil.getOemLicenseToken(client, "partner");
            fail("the stand-in issues no licence token");
        } catch (MimbErrorResponse e) {
            assertTrue(e.getReason(), e.getReason().contains("no licence token"));
        }
    }

    @Test
    public void createTempFileAndDirMoveTheLocalPathAside() throws Exception {
        // Before the call the value is only a local path, which need not exist. Afterwards the
        // test expects that path in clientSpecifiedText and a server path with the same file name
        // in the value.
        final BridgeParameterType file = parameter("/local/models/birds.mimb");
        final String fileHandle = MimbUtil.createTempFile(client, file);
        assertEquals("/local/models/birds.mimb", file.getClientSpecifiedText());
        assertEquals("birds.mimb", new File(file.get_value()).getName());
        // isFile can check the server path here only because the server runs on this machine and
        // shares its file system.
        assertTrue(new File(file.get_value()).isFile());

        final BridgeParameterType dir = parameter("/local/models/flock");
        final String dirHandle = MimbUtil.createTempDir(client, dir);
        assertEquals("/local/models/flock", dir.getClientSpecifiedText());
        assertTrue(new File(dir.get_value()).isDirectory());
        // Each call without a parent handle gets its own new folder on the server, so the two
        // handles cannot coincide.
        assertFalse(fileHandle.equals(dirHandle));
    }

    @Test
    public void filesOfSeveralChunksAndEmptyFilesRoundTrip() throws Exception {
        // Sized to span more than two BUF_SIZE chunks. For example, with a BUF_SIZE of 1000 this
        // is 2100 bytes: chunks of 1000, 1000 and a short 100. The empty file covers the case of
        // no content at all.
        final byte[] large = new byte[2 * MimbUtil.BUF_SIZE + 100];
        // A fixed seed gives the same bytes on every run, so a failure can be reproduced.
        new Random(7).nextBytes(large);
        final byte[][] contents = {large, new byte[0]};
        for (int i = 0; i < contents.length; ++i) {
            final File in = tmp.newFile("in" + i + ".bin");
            Files.write(in.toPath(), contents[i]);
            // The upload's handle names the server copy, and downloading it to a second local file
            // closes the round trip.
            final String handle = MimbUtil.uploadFile(client, parameter(in.getPath()));
            final File back = new File(tmp.getRoot(), "back" + i + ".bin");
            MimbUtil.downloadFile(client, back.getPath(), handle);
            assertArrayEquals(contents[i], Files.readAllBytes(back.toPath()));
        }
    }

    @Test
    public void nestedDirectoryRoundTrips() throws Exception {
        final File in = tmp.newFolder("tree");
        // The empty subdirectory checks that a directory holding no files still comes back.
        new File(in, "sub/empty").mkdirs();
        Files.write(new File(in, "top.txt").toPath(), "top".getBytes());
        Files.write(new File(in, "sub/inner.txt").toPath(), "inner".getBytes());

        final String handle = MimbUtil.uploadDirectory(client, parameter(in.getPath()));
        final File back = tmp.newFolder("back");
        MimbUtil.downloadDirectory(client, back.getPath(), handle);

        assertEquals("top", new String(Files.readAllBytes(new File(back, "top.txt").toPath())));
        assertEquals("inner", new String(Files.readAllBytes(new File(back, "sub/inner.txt").toPath())));
        assertTrue(new File(back, "sub/empty").isDirectory());
    }

    @Test
    public void uploadDirectoryRefusesAMissingPathAndAPlainFile() throws Exception {
        // missing is never created, while plain is a regular file, so each hits a different
        // refusal.
        final File missing = new File(tmp.getRoot(), "missing");
        final File plain = tmp.newFile("plain.txt");
        try {
            MimbUtil.uploadDirectory(client, parameter(missing.getPath()));
            fail();
        } catch (IOException e) {
            // The expected message is built from SFCL's own literal filled with the absolute path,
            // so a change of wording there does not break this test.
            assertEquals(SFCL.SOURCE_PATH_DOESNT_EXIST.getMessage(missing.getAbsolutePath()), e.getMessage());
        }
        try {
            MimbUtil.uploadDirectory(client, parameter(plain.getPath()));
            fail();
        } catch (IOException e) {
            assertEquals(SFCL.SOURCE_PATH_ISNT_DIR.getMessage(plain.getAbsolutePath()), e.getMessage());
        }
    }

    @Test
    public void downloadsRefuseNamesOutsideTheTargetAndDecodeText() throws Exception {
        // The fake lists a single entry named ../x. It answers every other Fileaccess call with
        // the same TEXT chunk, "plain text", marked as the end of the file.
        final MimbClient fake = fake(FileaccessPortType.class, new InvocationHandler() {
            public Object invoke(final Object proxy, final Method method, final Object[] args) {
                if (method.getName().equals("listTemporaryFiles")) {
                    // The arguments are name, handle, directory flag and directory content, in the
                    // order the server's listing uses. A name that climbs out of the target folder
                    // must be refused.
                    return new ListTemporaryFilesResponse(new FileItemType[] {new FileItemType("../x", "h", false, null)});
                }
                final GetTemporaryFileContentType content = new GetTemporaryFileContentType("plain text");
                content.setDataEncoding(DataEncodingType.TEXT);
                // Ten is the length of "plain text", so the byte count matches the text returned.
                content.setBytesRead(10);
                content.setIsEndOfFile(true);
                return content;
            }
        });
        final File target = tmp.newFolder("target");
        try {
            MimbUtil.downloadDirectory(fake, target.getPath(), "dir");
            fail();
        } catch (IOException e) {
            assertEquals("Invalid file name: ../x", e.getMessage());
        }
        // ../x would resolve beside the target folder, so nothing may appear there.
        assertFalse(new File(tmp.getRoot(), "x").exists());

        final File text = new File(target, "text.txt");
        // The same fake answers with TEXT encoding, so the download is expected to write the
        // string as it is rather than Base64-decode it.
        MimbUtil.downloadFile(fake, text.getPath(), "h");
        assertEquals("plain text", new String(Files.readAllBytes(text.toPath())));
    }

    @Test
    public void executeMimbCopiesThroughTheListedBridgesAndPrintsTheLog() throws Exception {
        final File in = tmp.newFile("model.xml");
        Files.write(in.toPath(), "<model/>".getBytes());
        final BridgeParameterType source = parameter(in.getPath());
        MimbUtil.uploadFile(client, source);
        // createTempFile moves this local path into clientSpecifiedText. The download at the end
        // writes there, and the server's copy goes to the new value.
        final BridgeParameterType target = parameter(new File(tmp.getRoot(), "copy.xml").getPath());
        final String targetHandle = MimbUtil.createTempFile(client, target);

        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        // CopyImport and CopyExport are the two bridge ids the server lists. The server finishes
        // copying before it answers the start request, so the run has already ended when its
        // status is first asked for.
        assertTrue(MimbUtil.executeMimb(client, null, "CopyImport", new BridgeParameterType[] {source},
            "CopyExport", new BridgeParameterType[] {target}, new MimbUtil.PrintStreamLog(new PrintStream(log, true)),
            1, 60, null));
        // The server stores each log line as a level, a space and the text. The printed log is
        // expected to begin with the first line's level in angle brackets.
        assertTrue(log.toString(), log.toString().startsWith("<INFO>"));

        final File out = new File(target.getClientSpecifiedText());
        MimbUtil.downloadFile(client, out.getPath(), targetHandle);
        assertEquals("<model/>", new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void executeMimbFailsOnAMissingSourceAndRefusesAnUnknownBridge() throws Exception {
        final BridgeParameterType target = parameter(new File(tmp.getRoot(), "none.xml").getPath());
        MimbUtil.createTempFile(client, target);
        // Appending .missing to the server path of the target gives a file that is never created.
        final BridgeParameterType[] missing = {parameter(new File(target.get_value() + ".missing").getPath())};
        final BridgeParameterType[] targets = {target};

        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        // A missing source is not a fault on the server. The run ends unsuccessfully with an ERROR
        // line, so executeMimb is expected to return false rather than throw.
        assertFalse(MimbUtil.executeMimb(client, null, "CopyImport", missing, "CopyExport", targets,
            new MimbUtil.PrintStreamLog(new PrintStream(log, true)), 1, 60, null));
        assertTrue(log.toString(), log.toString().startsWith("<ERROR>"));

        try {
            // An unknown bridge id, by contrast, is a fault, and it must reach the caller as
            // MimbErrorResponse.
            MimbUtil.executeMimb(client, null, "NoSuchBridge", missing, "CopyExport", targets,
                new MimbUtil.PrintStreamLog(System.out), 1, 60, null);
            fail();
        } catch (MimbErrorResponse e) {
            assertTrue(e.getReason(), e.getReason().contains("NoSuchBridge"));
        }
    }

    @Test
    public void waitStopsTheRunOnceTheTimeoutPasses() throws Exception {
        final List<String> stopped = new ArrayList<String>();
        // Every status call sleeps 100 ms and reports the run as still running, so only the
        // timeout can end the wait. Stop requests are recorded so the test can count them.
        final MimbClient fake = fake(MimbPortType.class, new InvocationHandler() {
            public Object invoke(final Object proxy, final Method method, final Object[] args) throws Exception {
                if (method.getName().equals("stopMimbExecution")) {
                    stopped.add(((MITI.sf.client.axis.gen.StopMimbExecutionRequest) args[0]).getMimbProcessId());
                    return null;
                }
                Thread.sleep(100);
                final MessageType line = new MessageType("still running");
                line.setType(MessageLevel.INFO);
                // The arguments follow the server's order: running, successful, then the log with
                // a flag for whether more lines remain.
                return new GetMimbExecutionStatusResponse(true, false, new LogType(new MessageType[] {line}, false));
            }
        });
        final long start = System.currentTimeMillis();
        // The test expects false, no sooner than 1000 ms after the start, and exactly one stop
        // request for run-1.
        assertFalse(MimbUtil.waitForMimbProcessCompletion(fake, "run-1", new MimbUtil.PrintStreamLog(
            new PrintStream(new ByteArrayOutputStream())), 1, 1, null));
        assertTrue(System.currentTimeMillis() - start >= 1000);
        // A one-element list prints as [run-1], so a second stop request would fail this check.
        assertEquals("[run-1]", stopped.toString());
    }

    @Test
    public void getBridgeSpecsListsTheBridgesThroughTheFirstCommitsBean() throws Exception {
        final GetBridgeSpecsResponseModelBridgeBridge[] bridges =
            client.getMimb().getBridgeSpecs(new GetBridgeSpecsRequest()).getModelBridge().getBridge();
        // The order and flags match the two bridges the server declares, import first.
        assertEquals(2, bridges.length);
        assertEquals("CopyImport", bridges[0].getId());
        assertEquals(DirectionType.IMPORT, bridges[0].getDirection());
        assertEquals("CopyExport", bridges[1].getId());
        assertEquals(DirectionType.EXPORT, bridges[1].getDirection());
        assertTrue(bridges[1].isIsEnabled());
    }

    private static BridgeParameterType parameter(final String value) {
        final BridgeParameterType btp = new BridgeParameterType();
        btp.set_value(value);
        return btp;
    }

    /** A client whose Fileaccess or Mimb port is the test's own. */
    private static MimbClient fake(final Class port, final InvocationHandler handler) {
        // The proxy implements only the given interface. Each test must therefore call just the
        // matching getter, because the other cast would throw ClassCastException.
        final Object stub = Proxy.newProxyInstance(MimbUtilTest.class.getClassLoader(), new Class[] {port}, handler);
        // Only the Fileaccess and Mimb getters are overridden. The License and Log ports keep this
        // address, which no test contacts.
        return new MimbClient("http://localhost:1/unused") {
            public FileaccessPortType getFileaccess() {
                return (FileaccessPortType) stub;
            }

            public MimbPortType getMimb() {
                return (MimbPortType) stub;
            }
        };
    }
}
