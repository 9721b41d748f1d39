/*
 * Drives one bridge run from start to finish through MimbClient's ports: check the arguments,
 * optionally get a licence token, pick bridge ids from the service's list, upload the input,
 * reserve an output on the server, run, and download the result. Whether the input is a file or a
 * directory picks the matching upload, create and download call at each stage, so both branches
 * must stay in step. The token, bridge ids and output handle found in earlier steps feed the later
 * calls, so the steps cannot be reordered.
 */
package MITI.sf.client.axis.example;

import MITI.sf.client.axis.MimbClient;
import MITI.sf.client.axis.MimbUtil;
import MITI.sf.client.axis.gen.BridgeParameterType;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeSpecsRequest;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeBridge;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.sf.client.axis.gen.OEMLicenseToken;

import java.io.File;

/**
 * A caller's part: runs the service's first import and first export bridge on a local file or
 * directory and downloads what they write.
 * Arguments: services URL, input file or directory, output path, and optionally a partner token.
 */
public class MimbExample {

    public static void main(final String[] args) throws Exception {
        // With fewer than three arguments the program exits with status 2 before any call to the
        // service. A fourth argument is optional.
        if (args.length < 3) {
            System.err.println("usage: MimbExample <services URL> <input file or directory> <output path> [partner token]");
            System.exit(2);
        }
        final MimbClient client = new MimbClient(args[0]);

        // Without a fourth argument this stays null, and executeMimb receives a null token.
        OEMLicenseToken token = null;
        if (args.length > 3) {
            try {
                token = MimbUtil.getOemLicenseToken(client, args[3]);
                System.out.println("Temporary licence token: " + token.getTemporaryLicenseToken());
            } catch (MimbErrorResponse e) {
                System.out.println("Licence refused: " + e.getReason());
                // A refused token exits with status 1, so no bridge runs.
                System.exit(1);
            }
        }

        // Only the first bridge of each direction in the service's list is kept. If the list has
        // no bridge of one direction, that id stays null and is passed to executeMimb unchanged.
        String importBridge = null;
        String exportBridge = null;
        final GetBridgeSpecsResponseModelBridgeBridge[] bridges =
            client.getMimb().getBridgeSpecs(new GetBridgeSpecsRequest()).getModelBridge().getBridge();
        for (int i = 0; i < bridges.length; ++i) {
            final GetBridgeSpecsResponseModelBridgeBridge bridge = bridges[i];
            if (importBridge == null && DirectionType.IMPORT.equals(bridge.getDirection())) {
                importBridge = bridge.getId();
            }
            if (exportBridge == null && DirectionType.EXPORT.equals(bridge.getDirection())) {
                exportBridge = bridge.getId();
            }
        }

        // This is judged from the local input path alone, and the output takes the same kind: a
        // directory input gets a directory output slot.
        final boolean directory = new File(args[1]).isDirectory();
        final BridgeParameterType input = new BridgeParameterType();
        input.set_value(args[1]);
        final BridgeParameterType output = new BridgeParameterType();
        output.set_value(args[2]);
        // MimbUtilTest expects createTempFile and createTempDir to replace the parameter's value
        // with a server path. The handle they return is what the download below reads from.
        final String outputHandle;
        if (directory) {
            MimbUtil.uploadDirectory(client, input);
            outputHandle = MimbUtil.createTempDir(client, output);
        } else {
            MimbUtil.uploadFile(client, input);
            outputHandle = MimbUtil.createTempFile(client, output);
        }

        // The download below happens whether or not the run succeeded. Success only changes the
        // final message.
        final boolean success = MimbUtil.executeMimb(client, null,
            importBridge, new BridgeParameterType[] {input}, exportBridge, new BridgeParameterType[] {output},
            new MimbUtil.PrintStreamLog(System.out), 1, 60, token);

        // The path is made absolute so that getParentFile below is not null for a bare name such
        // as out.xml; that name yields the working directory as parent.
        final File local = new File(args[2]).getAbsoluteFile();
        if (directory) {
            local.mkdirs();
            MimbUtil.downloadDirectory(client, local.getPath(), outputHandle);
        } else {
            local.getParentFile().mkdirs();
            MimbUtil.downloadFile(client, local.getPath(), outputHandle);
        }
        System.out.println(success ? "Run succeeded: " + local : "Run failed.");
    }
}
