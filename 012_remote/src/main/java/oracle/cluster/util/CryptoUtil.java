/*
 * Decrypts with AES in GCM mode, keyed by the SHA-256 digest of the key string, after splitting
 * the Base64-decoded input into IV and cipher text. Every decoding, length or authentication
 * failure is rethrown as CryptoUtilException.
 */
package oracle.cluster.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the passwords that the grid home server hands out encrypted: Base64 of a 12-byte IV
 * followed by the AES/GCM cipher text, under the SHA-256 digest of the server's key.
 */
public class CryptoUtil {

    private static final int IV_LENGTH = 12;

    public String getDecryptedPassword(String key, String encrypted) throws CryptoUtilException {
        if (key == null || encrypted == null) {
            throw new CryptoUtilException("The key and the encrypted password are required");
        }
        try {
            byte[] data = Base64.getDecoder().decode(encrypted.trim());
            // SHA-256 always yields 32 bytes, so any key string becomes an AES-256 key.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, "AES"),
                        new GCMParameterSpec(128, Arrays.copyOf(data, IV_LENGTH)));
            // Input shorter than 12 bytes gives a negative length, which Cipher rejects with
            // IllegalArgumentException; a wrong key or altered data fails the tag check.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CryptoUtilException("The password cannot be decrypted", e);
        }
    }
}
