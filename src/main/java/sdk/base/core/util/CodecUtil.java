/*
 * Decodes Base64 text into bytes; DEFAULT skips line breaks in the input, and malformed input
 * throws IllegalArgumentException.
 */
package sdk.base.core.util;

import android.util.Base64;

public class CodecUtil {
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
