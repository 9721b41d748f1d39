package MITI.client.oem;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OemTokenChallenge {

    /**
     * The answer to a licence server's challenge: the hex SHA-256 of the partner token followed
     * by the challenge. Only the server can tell whether it is accepted.
     */
    public static String generateOemTokenChallengeResponse(final String partnerToken, final String challenge)
    throws IOException
    {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(partnerToken.getBytes(StandardCharsets.UTF_8));
            digest.update(challenge.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
