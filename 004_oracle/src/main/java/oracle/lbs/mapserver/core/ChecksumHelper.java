/*
 * Both directions derive the cipher from the salt alone. decAsc relies on the same in-place crypt
 * call undoing what encAsc did, so the salt only has to travel in front of the ciphertext. The two
 * methods must agree on that layout and on the salt length.
 */
package oracle.lbs.mapserver.core;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * The protected form of the passwords in the server's configuration files: "{MV}" followed by the
 * hexadecimal text of a random 16-byte salt and the password's UTF-8 bytes enciphered with the
 * stream cipher ORC, keyed by the SHA-1 digest (OHSH) of the salt. The text is always longer than
 * 32 characters, which is how the readers tell it from a clear-text password. Dimmer writes it
 * (encAsc) in place of passwords marked with "!", the configuration readers read it (decAsc).
 */
public class ChecksumHelper
{
  private static final String PREFIX = "{MV}";
  private static final int SALT_LENGTH = 16;
  /**
   * One shared generator serves all calls. A fresh salt each time makes two protected texts of the
   * same password differ.
   */
  private static final SecureRandom random = new SecureRandom();

  public static String encAsc(String password)
  {
    byte[] salt = new byte[SALT_LENGTH];
    random.nextBytes(salt);
    // data is enciphered in place, so after the next line it holds the ciphertext, of the same
    // length as the UTF-8 bytes.
    byte[] data = password.getBytes(StandardCharsets.UTF_8);
    cipher(salt).crypt(data, data.length);
    StringBuilder sb = new StringBuilder(PREFIX);
    // Salt first, then ciphertext. decAsc splits after the first 2 * SALT_LENGTH hex digits, so
    // this order must stay.
    appendHex(sb, salt);
    appendHex(sb, data);
    return sb.toString();
  }

  /**
   * The password of a protected text (with or without the "{MV}" prefix).
   *
   * @throws IllegalArgumentException when the text is not in the protected form
   */
  public static String decAsc(String text)
  {
    // The prefix is optional on input, so bare hex decodes too.
    String hex = text.startsWith(PREFIX) ? text.substring(PREFIX.length()) : text;
    // Fewer than 32 hex digits cannot hold the salt, and an odd count cannot be whole bytes.
    // Exactly 32 digits gives a salt and an empty password.
    if (hex.length() < 2 * SALT_LENGTH || hex.length() % 2 != 0)
      throw new IllegalArgumentException("not a protected password");
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++)
    {
      // Character.digit returns -1 for a character that is not a hex digit, which the next check
      // rejects.
      int hi = Character.digit(hex.charAt(2 * i), 16);
      int lo = Character.digit(hex.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0)
        throw new IllegalArgumentException("not a protected password");
      bytes[i] = (byte) ((hi << 4) | lo);
    }
    byte[] salt = new byte[SALT_LENGTH];
    System.arraycopy(bytes, 0, salt, 0, SALT_LENGTH);
    byte[] data = new byte[bytes.length - SALT_LENGTH];
    System.arraycopy(bytes, SALT_LENGTH, data, 0, data.length);
    cipher(salt).crypt(data, data.length);
    return new String(data, StandardCharsets.UTF_8);
  }

  private static ORC cipher(byte[] salt)
  {
    OHSH sha = new OHSH();
    sha.update(salt);
    // All 20 digest bytes of the salt become the cipher key.
    byte[] key = new byte[20];
    sha.digest(key, 0, key.length);
    ORC orc = new ORC();
    orc.init(key, key.length);
    return orc;
  }

  private static void appendHex(StringBuilder sb, byte[] bytes)
  {
    for (byte b : bytes)
      sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
  }
}
