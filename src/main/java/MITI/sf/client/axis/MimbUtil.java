/*
 * Static client-side helpers that drive a MIMB service through a MimbClient: they get an OEM
 * license token by challenge and response, create server temporary files and directories, move
 * file contents up and down in Base64 chunks of BUF_SIZE bytes, and run an import/export bridge
 * pair while polling its status. executeMimb expects file and directory parameters to have been
 * rewritten first by uploadFile or uploadDirectory. Those helpers move the local path into
 * ClientSpecifiedText and put the server path in the value. executeMimb then starts the run, hands
 * each polled log batch to a Log, and deletes the server log file once polling ends. No state is
 * kept between calls.
 */
package MITI.sf.client.axis;

import MITI.client.oem.OemTokenChallenge;
import MITI.messages.SfClient.SFCL;
import MITI.sf.client.Base64;
import MITI.sf.client.axis.gen.AppendTemporaryFileType;
import MITI.sf.client.axis.gen.BridgeParameterType;
import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.DataEncodingType;
import MITI.sf.client.axis.gen.DeleteLogFileRequest;
import MITI.sf.client.axis.gen.FileItemType;
import MITI.sf.client.axis.gen.GenerateTemporaryDirectoryRequest;
import MITI.sf.client.axis.gen.GenerateTemporaryDirectoryResponse;
import MITI.sf.client.axis.gen.GenerateTemporaryFileRequest;
import MITI.sf.client.axis.gen.GenerateTemporaryFileResponse;
import MITI.sf.client.axis.gen.GetMimbExecutionStatusRequest;
import MITI.sf.client.axis.gen.GetMimbExecutionStatusResponse;
import MITI.sf.client.axis.gen.GetOemLicenseTokenChallengeRequest;
import MITI.sf.client.axis.gen.GetOemLicenseTokenRequest;
import MITI.sf.client.axis.gen.GetTemporaryFileContentRequest;
import MITI.sf.client.axis.gen.GetTemporaryFileContentType;
import MITI.sf.client.axis.gen.ListTemporaryFilesRequest;
import MITI.sf.client.axis.gen.ListTemporaryFilesResponse;
import MITI.sf.client.axis.gen.LogType;
import MITI.sf.client.axis.gen.MessageLevel;
import MITI.sf.client.axis.gen.MessageType;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.sf.client.axis.gen.OEMLicenseToken;
import MITI.sf.client.axis.gen.RunMimbType;
import MITI.sf.client.axis.gen.StartMimbRequest;
import MITI.sf.client.axis.gen.StartMimbResponse;
import MITI.sf.client.axis.gen.StopMimbExecutionRequest;
import MITI.sf.client.axis.gen.ValidationLevelType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

/**
 * Holds only static methods and one constant; every call works through the MimbClient passed in,
 * so calls on different clients do not interact here.
 */
public class MimbUtil {

	/**
	 * Chunk size in bytes, used both as the upload read buffer and as the length requested for
	 * each download chunk.
	 */
	final public static int BUF_SIZE = 10240;

	/**
	 * Makes two license round trips: first it fetches a challenge for the partner token, then it
	 * sends the computed answer back. It returns a token object carrying both the partner token
	 * and the temporary token, which executeMimb and waitForMimbProcessCompletion pass as oemlt to
	 * the start and status calls.
	 */
	public static OEMLicenseToken getOemLicenseToken(final MimbClient client, final String oem_partner_token)
	throws	java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException, IOException
	{
		// The challenge must be fetched before the answer can be computed, so this request has to
		// come first.
		final GetOemLicenseTokenChallengeRequest oemlic_r1 = new GetOemLicenseTokenChallengeRequest(oem_partner_token);
		String challenge = client.getLicense().getOemLicenseTokenChallenge(oemlic_r1).getChallenge();

		// The answer computed from the server's challenge is sent back with the partner token to
		// obtain the temporary token.
		String challenge_response = OemTokenChallenge.generateOemTokenChallengeResponse(oem_partner_token, challenge);

		final GetOemLicenseTokenRequest oemlic_r2  = new GetOemLicenseTokenRequest(oem_partner_token, challenge_response);
        final String temporary_token = client.getLicense().getOemLicenseToken(oemlic_r2).getTemporaryLicenseToken();
        // The partner token is stored next to the temporary token, so the server receives both on
        // every later call that takes this object.
        final OEMLicenseToken oemlic_token = new OEMLicenseToken();
        oemlic_token.setOemPartnerToken(oem_partner_token);
        oemlic_token.setTemporaryLicenseToken(temporary_token);
        return oemlic_token;
	}

    /**
     *  Creates a temporary file on the server in the given temporary directory with the same name
     *  as the leaf level node in the fileSpecification. For example, if the fileSpecification is
     *  c:/foo/birds.mimb, this call generate a temporary file with a name birds.mimb in the given
     *  temporary directory.
     */

    public static final GenerateTemporaryFileResponse createTempFile(final MimbClient client, final String temporaryDirectory, final String filePath) 
    throws   java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException
    {
    	// Only the leaf name is sent, so the local directory part of the path never reaches the
    	// server.
    	final String name = new File(filePath).getName();
    	GenerateTemporaryFileRequest request =
    		new GenerateTemporaryFileRequest(name, temporaryDirectory);
    	return client.getFileaccess().generateTemporaryFile(request);
    }

    /**
     * Rewrites btp in place: the local path moves to ClientSpecifiedText and the value becomes the
     * server-side path. The returned string is the handle. The local path is saved before
     * set_value overwrites it.
     */
    public static final String createTempFile(MimbClient client, BridgeParameterType btp) 
    throws   java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException
    {
    	// No temporary directory is passed here. The local path is read from the value before it
    	// is overwritten two lines below.
    	GenerateTemporaryFileResponse tempf_rsp = createTempFile(client, null, btp.get_value());
    	btp.setClientSpecifiedText(btp.get_value());
    	btp.set_value(tempf_rsp.getFilePath());
    	return tempf_rsp.getFileHandle();
    }

    /**
     * Does the same parameter swap as createTempFile, but for a directory. The request carries a
     * null parent and the local leaf name. The returned handle serves as the parent for
     * uploadFiles.
     */
    public static final String createTempDir(MimbClient client, BridgeParameterType btp) 
    throws   java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException
    {
        GenerateTemporaryDirectoryResponse resp = client.getFileaccess().generateTemporaryDirectory(new GenerateTemporaryDirectoryRequest(null, 
                                    new File(btp.get_value()).getName()));

    	btp.setClientSpecifiedText(btp.get_value());
    	btp.set_value(resp.getFilePath());
    	return resp.getFileHandle();
    }
    
    /**
     * Appends the local file to an existing server temporary file, one appendTemporaryFile call
     * per chunk read. An empty source file makes no append calls, so the server file stays as
     * created.
     */
    public static final void uploadFile(MimbClient client, String sourcePath, String temporaryFileHandle) 
    throws   java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException, IOException
    {
        InputStream i = new FileInputStream( sourcePath);

		try {
            byte [ ] buf = new byte[BUF_SIZE];
            int nread;
            
            // read may return fewer than BUF_SIZE bytes; only the first nread bytes are encoded,
            // so a short final chunk never repeats stale bytes from the previous read.
            while ((nread = i.read( buf)) != -1) {
                String buf_s = Base64.encodeBytes(buf, 0, nread);

                AppendTemporaryFileType param = new AppendTemporaryFileType();
                param.setFileHandle(temporaryFileHandle);
                param.set_value(buf_s);
                param.setDataEncoding(DataEncodingType.BASE64);
                client.getFileaccess().appendTemporaryFile(param);
            }
		} finally {
			// Closing in finally releases the local file even when an append call throws partway
			// through.
			i.close();
		}
    }

    /**
     *  Asks the server to generate a temporary file in the given temporary directory for the given input file.
     *  It then uploads the file to the server in chunks.
     */

    public static final String uploadFile(MimbClient client, BridgeParameterType btp) 
    throws   java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException, IOException
    {
        // Must run before the source path is read, because it moves the local path out of the
        // value into ClientSpecifiedText.
        String temporaryFileHandle = createTempFile(client, btp);
        String sourcePath = btp.getClientSpecifiedText();

        uploadFile(client, sourcePath, temporaryFileHandle);
        return temporaryFileHandle;
    }
 
 
	/**
		Asks the server to create a temporary directory for this client app. It then uploads this
		direcotry and all of its contents to the server.
	*/

	public static final String uploadDirectory(MimbClient client, BridgeParameterType btp) 
    throws java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException, IOException
    { 
        // After this call the value of btp is the server path, so the local directory is read from
        // ClientSpecifiedText.
        final String temporaryDirectory = createTempDir(client, btp);
        final File toplev = new File(btp.getClientSpecifiedText());

        // These checks run on the local path after the server directory has already been created;
        // either failure ends the upload with an IOException.
        if (!toplev.exists()) {
            throw new IOException(SFCL.SOURCE_PATH_DOESNT_EXIST.getMessage(toplev.getAbsolutePath()));
        }

        if (!toplev.isDirectory()) {
            throw new IOException(SFCL.SOURCE_PATH_ISNT_DIR.getMessage(toplev.getAbsolutePath()));
        }

        // The directory handle is the parent for the top-level entries.
        uploadFiles(client, toplev, temporaryDirectory);
        return temporaryDirectory;
    }

    /**
    	Uploads the files and cildrean directories of the given top levelfile into the remote server
    	beating the given temporary directory.
    */

    public static final void uploadFiles(MimbClient client, File toplev,  String parentDirectory) 
    throws   java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException, IOException
    {
        // File.listFiles gives no guaranteed order, so the order of server calls depends on the
        // local file system.
        File[] files = toplev.listFiles();
        
        for (int i = 0; i < files.length; ++i) {
            File f = files[i];

            if (f.isDirectory()) {
                GenerateTemporaryDirectoryResponse genResponse = client.getFileaccess().generateTemporaryDirectory(new GenerateTemporaryDirectoryRequest(parentDirectory, f.getName()));
                // Recursion uses the handle of the newly created directory, not its path, as the
                // parent.
                uploadFiles(client, f, genResponse.getFileHandle());
            } else {
                GenerateTemporaryFileRequest fileRequest =
                    new GenerateTemporaryFileRequest(f.getName(), parentDirectory);
                GenerateTemporaryFileResponse fileResponse = 
                    client.getFileaccess().generateTemporaryFile(fileRequest);
                uploadFile(client, f.getAbsolutePath(), fileResponse.getFileHandle());
            }
        }

    }
    
    /**
     *  Caller is responsible for ensuring that the directory hierarchy exists.
     */

    public static final void downloadFile(MimbClient client, String localPath, String remotehandle) 
    throws   java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException, IOException 
    {
    	// FileOutputStream creates the file or truncates an existing one, so any earlier content
    	// at localPath is lost.
    	OutputStream o = new FileOutputStream(localPath);

		try {
			// The offset advances by the byte count each response reports. For example, with
			// BUF_SIZE 10240 and full chunks returned, a 25000-byte file is read at offsets 0,
			// 10240 and 20480, and the last response reports 4520.
			int offset = 0;
			boolean eof = false;

			while ( ! eof ) {
				GetTemporaryFileContentRequest request = 
					new GetTemporaryFileContentRequest(remotehandle, offset, BUF_SIZE ,
							DataEncodingType.BASE64);
				GetTemporaryFileContentType response = client.getFileaccess().getTemporaryFileContent(request);
                
				DataEncodingType encoding = response.getDataEncoding();
				int nread = response.getBytesRead();
				// The loop ends on the server's end-of-file flag, not on a short or empty chunk.
				eof = response.isIsEndOfFile();
				offset += nread;

				// A chunk with zero bytes is not written, but the loop still continues until the
				// end-of-file flag is set.
				if (nread > 0) {
					String value = response.get_value();
                    
					byte[] data = null;
                    
					// A missing encoding is treated as Base64, the encoding this request asks for.
					if (encoding == null || encoding.equals(DataEncodingType.BASE64)) {
						data = Base64.decode(value);
					} else if (encoding.equals(DataEncodingType.TEXT)) {
						// String.getBytes() uses the platform default charset, so TEXT chunks are
						// written in that encoding.
						data = value.getBytes();
					} else {
						// Any other encoding stops the download; chunks already written remain in
						// the local file.
						throw new ServiceException(SFCL.UNSUPPORTED_ENCODING.getMessage(encoding.toString()));
					}
					
					o.write(data);
				}
			}
		} finally {
			// Flushing and closing in finally keeps the bytes written so far and releases the file
			// even when a chunk request throws.
			o.flush();
			o.close();
		}
    }
    

	/*
		Download the direcotry and all of its contents from the serve4r.
	*/

    public static final void downloadDirectory(MimbClient client, String localDirectory, String temporaryDirectoryHandle) 
    throws   java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException, IOException
    {
        ListTemporaryFilesRequest rqs = new ListTemporaryFilesRequest(temporaryDirectoryHandle);
        ListTemporaryFilesResponse file_list = client.getFileaccess().listTemporaryFiles(rqs);
        FileItemType [] item = file_list.getFileItem();

        downloadFiles(client, new File(localDirectory), item );
    }

    /**
     *  Downloads the given list of files into the given local path.
     */
    
    private static final void downloadFiles(MimbClient client, File localPath,  FileItemType[] item )
    throws   java.rmi.RemoteException, MimbErrorResponse, javax.xml.rpc.ServiceException, IOException
    {
        if (item == null) {
            return;
        }
        
        for (int i = 0; i < item.length; ++i) {
            FileItemType fi = item[i];
            String name = fi.getName();
            String path = fi.getFileHandle();
            
            if (fi.isIsDirectory()) {
                // Names from the server go through resolveLocalChild, so an entry that would
                // resolve outside localPath raises an IOException instead of being written.
                File local_dir = resolveLocalChild(localPath, name);
                local_dir.mkdirs();
                FileItemType [] items = fi.getDirectoryContent().getFileItem();
                downloadFiles(client, local_dir, items);
            } else {
                File l = resolveLocalChild(localPath, name);
                downloadFile(client,l.getAbsolutePath(), path);
            }   
        }
    }

    /**
     * Compares canonical paths so that a name such as "../x" or an absolute path, which resolves
     * outside localPath, is rejected. Names with subfolders, such as "a/b", that stay inside are
     * accepted.
     */
    private static File resolveLocalChild(final File localPath, final String name) throws IOException {
        final File child = new File(localPath, name);
        String basePath = localPath.getCanonicalPath();
        // The trailing separator keeps a sibling with a longer name from passing the prefix test.
        // For example, base "/out" would otherwise accept "/output/x".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!child.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return child;
    }
    
    /**
        Caller is responsible for initializing the BridgeParameter array.
    */
    
	private static final void initBridgeConfig(final BridgeRunConfigurationType config, final String id, 
             final boolean disable_log, final BridgeParameterType [] btp_array) {
	 	config.setBridgeIdentifier(id);
        // The primitive flag is boxed because the generated setter takes a Boolean.
        config.setDisableLog(new Boolean(disable_log));
		config.setBridgeParameter(btp_array);
	}

    /** To simplify logging MIMB execution messages, created this component. Bridges and clients
        can extend this class and implement the method to do what they want with the MIMB log message
        sequence.
    */
    
	 public static abstract class Log {
		abstract public void printMimbLog(LogType mimb_log);
	 }

    /** Example message log that just prints messages to a print stream, with type prefix.
    */
    
    public static class PrintStreamLog extends Log {
        private PrintStream log;

        public PrintStreamLog(final PrintStream log) {
            this.log = log;
        }

        /**
         * Writes one line per message as "<level>text", for example a message of level L with text
         * T prints as "<L>T".
         */
        public void printMimbLog(LogType mimb_log) {
            final MessageType [] message = mimb_log.getMessage();

            for (int i = 0; i < message.length; ++i) {
                final MessageType m = message[i];
                final MessageLevel tp = m.getType();
                final String value = m.get_value();
                log.print("<");
                log.print(tp.toString());
                log.print(">");
                log.println(value);
            }
        }
    }

    /** This routine assumes that all of the helper methods have already been called - e.g. uploadFile/uploadDirectory.
     */
    
	public static final boolean executeMimb(final MimbClient client, final ValidationLevelType vlt,
	  	            final String import_bridge_id, final BridgeParameterType [] import_parms,
				    final String export_bridge_id, final BridgeParameterType [] export_parms,
				    final Log log, int poll_interval, int timeout_seconds, OEMLicenseToken oemlt) 
    throws	MimbErrorResponse, java.rmi.RemoteException, javax.xml.rpc.ServiceException
   {
		RunMimbType proc_config = new RunMimbType();
        BridgeRunConfigurationType import_config = new BridgeRunConfigurationType();
		BridgeRunConfigurationType export = new BridgeRunConfigurationType();

		initBridgeConfig(import_config, import_bridge_id, false, import_parms);
		proc_config.set_import(import_config);
		initBridgeConfig(export, export_bridge_id, false, export_parms);
		proc_config.setExport(export);

		// The OEM token travels with the start request; the same token is used for every status
		// poll.
		StartMimbResponse start_mimb = client.getMimb().startMimb(new StartMimbRequest(proc_config), oemlt);

		String mimb_id = start_mimb.getMimbProcessId();
        String log_handle = start_mimb.getLogFileHandle();
        
        boolean success = waitForMimbProcessCompletion(client, mimb_id, log, poll_interval, timeout_seconds, oemlt);

		// The log handle from the start response is used only here, after every log batch has been
		// passed to the Log.
		client.getLog().deleteLogFile(new DeleteLogFileRequest(log_handle));
        return success;
    }

    /**
     * Polls the run status until the run has stopped and every log line has been fetched, or until
     * the timeout passes. Each poll's log batch goes to the given Log. It returns the server's
     * success flag, or false after a timeout.
     */
    public static final boolean waitForMimbProcessCompletion(MimbClient client,
                                                             String mimb_id,
                                                             final Log log,
            int poll_interval, int timeout_seconds, OEMLicenseToken oemlt) throws MimbErrorResponse,
            RemoteException, ServiceException {
        long start = System.currentTimeMillis();

		while ( true ) {
			GetMimbExecutionStatusRequest rqs =
				new GetMimbExecutionStatusRequest(mimb_id, new Integer(1000), new Integer(poll_interval));
			GetMimbExecutionStatusResponse r = client.getMimb().getMimbExecutionStatus(rqs, oemlt);
			boolean  running = r.isIsRunning();
			boolean  more = r.getLog().isHasMoreLines();
			boolean  success = r.isIsSuccessful();
			// Each batch is printed before the exit check, so the last lines of a finished run are
			// still delivered.
			log.printMimbLog(r.getLog());
			
			// A run that has stopped but still reports more log lines is polled again to drain
			// them. For example, running false with more true leads to another request.
			if (!running && !more) {
				return success;
			} else {
				// A timeout of zero or less disables the limit, and the loop runs until the server
				// reports completion.
				if (timeout_seconds > 0) {
					long current = System.currentTimeMillis();

					long diff = current - start;
                    
					// Multiplying by 1000L keeps the product in long; for example, 30 becomes
					// 30000 ms, and values above 2147483 seconds do not overflow.
					if (diff > (timeout_seconds * 1000L)) {
						// On timeout the run is stopped and false is returned, regardless of the
						// last success flag.
						client.getMimb().stopMimbExecution(new StopMimbExecutionRequest(mimb_id));
						return false;
					}
				}
			}
		}
    }
}
