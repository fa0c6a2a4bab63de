/*
 * A command-line tool that reads the file named by the first argument and prints "public static
 * String s =", a blank line, and then the file's bytes as Base64 on standard output. It exits with
 * status 1 when the argument is missing or the file yields no bytes.
 */
package oracle.sdovis.util;

import java.io.IOException;

public class GIF2B64 {
  public static void main(String[] args) throws IOException {
    if (args.length < 1) {
      System.err.println("Usage: java GIF2B64 <gif image file>");
      System.exit(1);
    }
    dumpGIFAsBase64(args[0]);
  }

  public static void dumpGIFAsBase64(String f) throws IOException {
    final Base64OutputStream out = new Base64OutputStream(System.out, true);
    final byte[] data = Util.readFile(f);
    if (data == null || data.length <= 0) {
      System.err.println("Error reading gif file.");
      System.exit(1);
    }
    System.out.println("public static String s = \n");
    out.write(data);
    out.flush();
    out.close();
  }
}
