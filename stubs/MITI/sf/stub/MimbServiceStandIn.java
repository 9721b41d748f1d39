/*
 * STAND-IN, not the real service: a small bridge service for tests and tries on this machine.
 * It serves the four ports of src/main/wsdl/MimbService.wsdl in Axis's SimpleAxisServer on a
 * localhost port. Its files live under a fresh temporary folder; its two bridges copy a file or
 * directory; its licence port never issues a token.
 */
package MITI.sf.stub;

import MITI.sf.client.axis.gen.AppendTemporaryFileResponse;
import MITI.sf.client.axis.gen.AppendTemporaryFileType;
import MITI.sf.client.axis.gen.BridgeParameterType;
import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.DataEncodingType;
import MITI.sf.client.axis.gen.DeleteLogFileRequest;
import MITI.sf.client.axis.gen.DeleteLogFileResponse;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.FileItemType;
import MITI.sf.client.axis.gen.FileItemTypeDirectoryContent;
import MITI.sf.client.axis.gen.FileaccessPortType;
import MITI.sf.client.axis.gen.GenerateTemporaryDirectoryRequest;
import MITI.sf.client.axis.gen.GenerateTemporaryDirectoryResponse;
import MITI.sf.client.axis.gen.GenerateTemporaryFileRequest;
import MITI.sf.client.axis.gen.GenerateTemporaryFileResponse;
import MITI.sf.client.axis.gen.GetBridgeSpecsRequest;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponse;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridge;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeBridge;
import MITI.sf.client.axis.gen.GetMimbExecutionStatusRequest;
import MITI.sf.client.axis.gen.GetMimbExecutionStatusResponse;
import MITI.sf.client.axis.gen.GetOemLicenseTokenChallengeRequest;
import MITI.sf.client.axis.gen.GetOemLicenseTokenChallengeResponse;
import MITI.sf.client.axis.gen.GetOemLicenseTokenRequest;
import MITI.sf.client.axis.gen.GetOemLicenseTokenResponse;
import MITI.sf.client.axis.gen.GetTemporaryFileContentRequest;
import MITI.sf.client.axis.gen.GetTemporaryFileContentType;
import MITI.sf.client.axis.gen.LicensePortType;
import MITI.sf.client.axis.gen.ListTemporaryFilesRequest;
import MITI.sf.client.axis.gen.ListTemporaryFilesResponse;
import MITI.sf.client.axis.gen.LogPortType;
import MITI.sf.client.axis.gen.LogType;
import MITI.sf.client.axis.gen.MessageLevel;
import MITI.sf.client.axis.gen.MessageType;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.sf.client.axis.gen.MimbPortType;
import MITI.sf.client.axis.gen.OEMLicenseToken;
import MITI.sf.client.axis.gen.StartMimbRequest;
import MITI.sf.client.axis.gen.StartMimbResponse;
import MITI.sf.client.axis.gen.StopMimbExecutionRequest;
import MITI.sf.client.axis.gen.StopMimbExecutionResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.deployment.wsdd.WSDDDocument;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.axis.utils.XMLUtils;

public class MimbServiceStandIn implements LicensePortType, FileaccessPortType, MimbPortType, LogPortType {

    /** Axis makes one instance a port, so what the ports share is kept here, for all of them. */
    private static final File FILES;
    private static final File LOGS;
    private static final Map<String, Run> RUNS = new HashMap<String, Run>();

    private static final GetBridgeSpecsResponseModelBridgeBridge[] BRIDGES = {
        new GetBridgeSpecsResponseModelBridgeBridge("CopyImport", DirectionType.IMPORT, "Copy (import)",
            true, false, false, false, false, false, null),
        new GetBridgeSpecsResponseModelBridgeBridge("CopyExport", DirectionType.EXPORT, "Copy (export)",
            true, false, false, false, false, false, null)};

    static {
        try {
            final File base = Files.createTempDirectory("mimb-stand-in").toFile();
            FILES = new File(base, "files");
            LOGS = new File(base, "logs");
            FILES.mkdir();
            LOGS.mkdir();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** A bridge run: its log file, how many of its lines were answered, and how it ended. */
    private static class Run {
        File log;
        int linesRead;
        boolean running;
        boolean successful;
    }

    /**
     * Serves the four ports at http://localhost:port/axis/services/<port name>, as deployed by
     * the deploy.wsdd that wsdl2java generates. Port 0 takes a free one.
     */
    public static SimpleAxisServer start(final int port) throws Exception {
        // A configuration read from a stream is never written back to the working folder.
        final FileProvider config = new FileProvider(AxisServer.class.getResourceAsStream("server-config.wsdd"));
        final SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(config);
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        server.getAxisServer();
        final InputStream deploy = MimbServiceStandIn.class.getResourceAsStream("/MITI/sf/client/axis/gen/deploy.wsdd");
        try {
            new WSDDDocument(XMLUtils.newDocument(deploy)).deploy(config.getDeployment());
        } finally {
            deploy.close();
        }
        server.start(true);
        return server;
    }

    public static void main(final String[] args) throws Exception {
        final SimpleAxisServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in service at http://localhost:" + server.getServerSocket().getLocalPort()
            + "/axis/services, files under " + FILES.getParent());
        Thread.sleep(Long.MAX_VALUE);
    }

    // License

    public GetOemLicenseTokenChallengeResponse getOemLicenseTokenChallenge(final GetOemLicenseTokenChallengeRequest parameters) {
        final byte[] challenge = new byte[16];
        new SecureRandom().nextBytes(challenge);
        return new GetOemLicenseTokenChallengeResponse(Base64.getEncoder().encodeToString(challenge));
    }

    public GetOemLicenseTokenResponse getOemLicenseToken(final GetOemLicenseTokenRequest parameters) throws MimbErrorResponse {
        throw fault("The stand-in service issues no licence token.");
    }

    // Fileaccess

    public GenerateTemporaryFileResponse generateTemporaryFile(final GenerateTemporaryFileRequest parameters)
    throws MimbErrorResponse
    {
        final File f = new File(parent(parameters.getParentDirectoryHandle()), parameters.getName());
        try {
            new FileOutputStream(f).close();
        } catch (IOException e) {
            throw fault(e.toString());
        }
        return new GenerateTemporaryFileResponse(handle(f), f.getAbsolutePath());
    }

    public GenerateTemporaryDirectoryResponse generateTemporaryDirectory(final GenerateTemporaryDirectoryRequest parameters)
    throws MimbErrorResponse
    {
        final File d = new File(parent(parameters.getParentDirectoryHandle()), parameters.getName());
        if (!d.isDirectory() && !d.mkdir()) {
            throw fault("Cannot create directory " + d.getAbsolutePath());
        }
        return new GenerateTemporaryDirectoryResponse(handle(d), d.getAbsolutePath());
    }

    public AppendTemporaryFileResponse appendTemporaryFile(final AppendTemporaryFileType parameters) throws MimbErrorResponse {
        final File f = file(parameters.getFileHandle());
        final String value = parameters.get_value() == null ? "" : parameters.get_value();
        final byte[] data = DataEncodingType.TEXT.equals(parameters.getDataEncoding())
            ? value.getBytes() : Base64.getMimeDecoder().decode(value);
        try {
            final OutputStream o = new FileOutputStream(f, true);
            try {
                o.write(data);
            } finally {
                o.close();
            }
        } catch (IOException e) {
            throw fault(e.toString());
        }
        return new AppendTemporaryFileResponse();
    }

    public GetTemporaryFileContentType getTemporaryFileContent(final GetTemporaryFileContentRequest parameters)
    throws MimbErrorResponse
    {
        final File f = file(parameters.getFileHandle());
        final byte[] buf = new byte[parameters.getLength()];
        int nread = 0;
        try {
            final RandomAccessFile in = new RandomAccessFile(f, "r");
            try {
                in.seek(parameters.getOffset());
                for (int n; nread < buf.length && (n = in.read(buf, nread, buf.length - nread)) != -1; nread += n) {
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw fault(e.toString());
        }
        final byte[] data = Arrays.copyOf(buf, nread);
        final DataEncodingType encoding = parameters.getDataEncoding();
        final GetTemporaryFileContentType content = new GetTemporaryFileContentType(
            DataEncodingType.TEXT.equals(encoding) ? new String(data) : Base64.getEncoder().encodeToString(data));
        content.setDataEncoding(encoding);
        content.setBytesRead(nread);
        content.setIsEndOfFile(parameters.getOffset() + nread >= f.length());
        return content;
    }

    public ListTemporaryFilesResponse listTemporaryFiles(final ListTemporaryFilesRequest parameters) throws MimbErrorResponse {
        return new ListTemporaryFilesResponse(items(directory(parameters.getFileHandle())));
    }

    private static FileItemType[] items(final File dir) {
        final File[] files = dir.listFiles();
        Arrays.sort(files);
        final FileItemType[] items = new FileItemType[files.length];
        for (int i = 0; i < files.length; ++i) {
            final File f = files[i];
            items[i] = new FileItemType(f.getName(), handle(f), f.isDirectory(),
                f.isDirectory() ? new FileItemTypeDirectoryContent(items(f)) : null);
        }
        return items;
    }

    // Mimb

    public GetBridgeSpecsResponse getBridgeSpecs(final GetBridgeSpecsRequest parameters) {
        return new GetBridgeSpecsResponse(new GetBridgeSpecsResponseModelBridge(BRIDGES));
    }

    /**
     * Copies the file or directory at the import configuration's first parameter to the export
     * configuration's first parameter. The run ends before the answer; its log is in the file
     * that the answer's handle names.
     */
    public StartMimbResponse startMimb(final StartMimbRequest parameters, final OEMLicenseToken license)
    throws MimbErrorResponse
    {
        checkNoLicense(license);
        final BridgeRunConfigurationType source = parameters.getRunMimb().get_import();
        final BridgeRunConfigurationType target = parameters.getRunMimb().getExport();
        checkBridge(source.getBridgeIdentifier());
        checkBridge(target.getBridgeIdentifier());

        final String id = UUID.randomUUID().toString();
        final Run run = new Run();
        run.log = new File(LOGS, id + ".log");
        run.running = true;
        synchronized (RUNS) {
            RUNS.put(id, run);
        }
        final List<String> log = new ArrayList<String>();
        final Path from = new File(firstValue(source)).toPath();
        final Path to = new File(firstValue(target)).toPath();
        try {
            if (!Files.exists(from)) {
                log.add(MessageLevel.ERROR + " Source not found: " + from);
            } else {
                log.add(MessageLevel.INFO + " " + source.getBridgeIdentifier() + " reads " + from);
                copy(from, to);
                log.add(MessageLevel.INFO + " " + target.getBridgeIdentifier() + " wrote " + to);
                run.successful = true;
            }
        } catch (IOException e) {
            log.add(MessageLevel.ERROR + " " + e);
        }
        try {
            Files.write(run.log.toPath(), log, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw fault(e.toString());
        }
        run.running = false;
        return new StartMimbResponse(id, run.log.getName());
    }

    public GetMimbExecutionStatusResponse getMimbExecutionStatus(final GetMimbExecutionStatusRequest parameters,
            final OEMLicenseToken license) throws MimbErrorResponse
    {
        checkNoLicense(license);
        final Run run = run(parameters.getMimbProcessId());
        final List<String> lines;
        try {
            lines = Files.readAllLines(run.log.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw fault(e.toString());
        }
        final Integer maxLines = parameters.getMaxLines();
        final int end = maxLines == null ? lines.size() : Math.min(lines.size(), run.linesRead + maxLines.intValue());
        final MessageType[] messages = new MessageType[end - run.linesRead];
        for (int i = 0; i < messages.length; ++i) {
            final String line = lines.get(run.linesRead + i);
            final int space = line.indexOf(' ');
            messages[i] = new MessageType(line.substring(space + 1));
            messages[i].setType(MessageLevel.fromString(line.substring(0, space)));
        }
        run.linesRead = end;
        return new GetMimbExecutionStatusResponse(run.running, run.successful,
            new LogType(messages, end < lines.size()));
    }

    public StopMimbExecutionResponse stopMimbExecution(final StopMimbExecutionRequest parameters) throws MimbErrorResponse {
        run(parameters.getMimbProcessId()).running = false;
        return new StopMimbExecutionResponse();
    }

    // Log

    public DeleteLogFileResponse deleteLogFile(final DeleteLogFileRequest parameters) throws MimbErrorResponse {
        final File log = new File(LOGS, parameters.getLogFileHandle());
        if (!log.isFile() || !log.delete()) {
            throw fault("Unknown log file handle: " + parameters.getLogFileHandle());
        }
        return new DeleteLogFileResponse();
    }

    // Helpers

    private static MimbErrorResponse fault(final String reason) {
        final MimbErrorResponse fault = new MimbErrorResponse(reason);
        fault.setFaultString(reason);
        return fault;
    }

    private static void checkNoLicense(final OEMLicenseToken license) throws MimbErrorResponse {
        if (license != null) {
            throw fault("Licence token refused: the stand-in service issues none.");
        }
    }

    private static void checkBridge(final String id) throws MimbErrorResponse {
        for (int i = 0; i < BRIDGES.length; ++i) {
            if (BRIDGES[i].getId().equals(id)) {
                return;
            }
        }
        throw fault("Unknown bridge: " + id);
    }

    private static String firstValue(final BridgeRunConfigurationType config) throws MimbErrorResponse {
        final BridgeParameterType[] parameters = config.getBridgeParameter();
        if (parameters == null || parameters.length == 0) {
            throw fault("Bridge " + config.getBridgeIdentifier() + " has no parameter.");
        }
        return parameters[0].get_value();
    }

    private static void copy(final Path from, final Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        final Stream<Path> paths = Files.walk(from);
        try {
            for (Iterator<Path> i = paths.iterator(); i.hasNext();) {
                final Path p = i.next();
                final Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(q);
                } else {
                    Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } finally {
            paths.close();
        }
    }

    private static Run run(final String id) throws MimbErrorResponse {
        synchronized (RUNS) {
            final Run run = RUNS.get(id);
            if (run == null) {
                throw fault("Unknown bridge run: " + id);
            }
            return run;
        }
    }

    /** A handle is the path below the files folder, with "/" between its names. */
    private static String handle(final File f) {
        return FILES.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    private static File file(final String handle) throws MimbErrorResponse {
        final File f = new File(FILES, String.valueOf(handle));
        if (handle == null || !f.isFile()) {
            throw fault("Unknown file handle: " + handle);
        }
        return f;
    }

    /**
     * Where a new file or directory goes: in the parent handle's directory, or with none, in a
     * fresh directory below the files folder, so that equal names from different calls never meet.
     */
    private static File parent(final String handle) throws MimbErrorResponse {
        if (handle != null) {
            return directory(handle);
        }
        try {
            return Files.createTempDirectory(FILES.toPath(), "t").toFile();
        } catch (IOException e) {
            throw fault(e.toString());
        }
    }

    /** The directory that the handle names; a null handle names the files folder itself. */
    private static File directory(final String handle) throws MimbErrorResponse {
        final File d = handle == null ? FILES : new File(FILES, handle);
        if (!d.isDirectory()) {
            throw fault("Unknown directory handle: " + handle);
        }
        return d;
    }
}
