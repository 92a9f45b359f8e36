/*
 * Builds request signatures and fingerprints: the TreeMap sorts params by key, they're joined as
 * k=v pairs with &, the secret key is appended with no separator, and the MD5 of the whole string
 * is returned as lowercase hex. The byte form of digest also serves MYUtils for the certificate
 * fingerprint.
 */
package sdk.base.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: the MD5 of the params joined in key order, followed by the key.
 */
public class SignUtil {
    /**
     * Values aren't URL-encoded, so a value containing & or = is joined as it stands; an empty map
     * gives "".
     */
    public static String joinParams(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The & goes before every entry but the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is appended as the text "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static String sign(TreeMap<String, String> params, String key) {
        // Example: {b=2, a=1} with key K digests the string "a=1&b=2K".
        return digest(joinParams(params) + key);
    }

    public static String digest(String s) {
        // UTF-8 makes text such as Chinese event names hash the same on every device.
        return digest(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // %02x keeps leading zeros and prints negative bytes unsigned, e.g. 10 as 0a and
                // -1 as ff, so the 16 MD5 bytes always give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is only rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
