/*
 * Encodes report data before sending; Base64-decoding the result and XOR-ing again with the same
 * key gives the data back. Example: "ab" with key "k" XORs to the bytes 0x0a 0x09, which encode as
 * "Cgk=".
 */
package sdk.base.core.net;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The report's transdata: the UTF-8 bytes XOR the key's bytes (cycled), in Base64.
 */
public class TransDataEncoder {
    public static String encode(String data, String key) throws UnsupportedEncodingException {
        // Converting by charset name is why UnsupportedEncodingException is declared, though UTF-8
        // is always available.
        byte[] bytes = data.getBytes("UTF-8");
        byte[] keyBytes = key.getBytes("UTF-8");
        // The key repeats over the data: byte i uses key byte i % key length, so with a 3-byte key
        // byte 4 uses key byte 1.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= keyBytes[i % keyBytes.length];
        }
        // NO_WRAP keeps the text on one line, without the newlines DEFAULT inserts every 76
        // characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
