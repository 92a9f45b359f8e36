/*
 * Decrypts data block by block with the server's RSA public key and PKCS#1 padding, and joins the
 * plaintext of every block into one byte array.
 */
package sdk.base.core.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Reads what the game server encrypted with its private key, using its public key.
 */
public class CryptoUtil {
    /**
     * data: RSA blocks, each as long as the key; key: the X.509 encoded public key.
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        // The key bytes must be an X.509 SubjectPublicKeyInfo encoding; anything else throws
        // InvalidKeySpecException, which reaches the caller because the method throws Exception.
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // The block size in bytes comes from the modulus: a 2048-bit key gives (2048 + 7) / 8 =
        // 256, so 512 bytes of data are read as two blocks.
        int block = (publicKey.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            // doFinal resets the cipher after each call, so the same instance serves every block;
            // a short last block is passed as it is.
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
