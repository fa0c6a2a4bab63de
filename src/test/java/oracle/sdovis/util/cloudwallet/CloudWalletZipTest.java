/*
 * Builds a wallet zip that holds a tnsnames.ora and a cwallet.sso, then opens it through
 * CloudWalletHandler.fromZip. The test checks service lookup, the parsed connection fields,
 * proxying and the extracted directory. A file that is not a zip must make fromZip throw.
 */
package oracle.sdovis.util.cloudwallet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CloudWalletZipTest {

    @Test
    void theServicesOfTheWalletsTnsnamesAreFoundByName(@TempDir Path dir) throws Exception {
        File zip = dir.resolve("wallet.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("tnsnames.ora"));
            // The file opens with a comment line and the first entry spans two lines, so the
            // parser must skip comments and join continued descriptions to find exactly two
            // services.
            out.write(("# services\n"
                    + "db_high = (description= (address=(protocol=tcps)(port=1522)(host=adb.example.com))\n"
                    + "   (connect_data=(service_name=abc_high.adb.example.com)))\n"
                    + "db_low = (description=(address=(protocol=tcps)(port=1522)(host=adb.example.com))"
                    + "(connect_data=(service_name=abc_low.adb.example.com)))\n").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("cwallet.sso"));
            out.write(new byte[] {1, 2, 3});
        }
        // The handler is closed by try-with-resources only after every check that touches the
        // extracted files.
        try (CloudWalletHandler wallet = CloudWalletHandler.fromZip(zip)) {
            assertEquals(2, wallet.getServices().size());
            // Lookup ignores surrounding spaces and letter case, so " DB_HIGH " finds db_high.
            TNSEntry high = wallet.findService(" DB_HIGH ");
            assertEquals("adb.example.com", high.getHostname());
            // The port comes back as the string from the file, not as a number.
            assertEquals("1522", high.getPortNumber());
            assertEquals("abc_high.adb.example.com", high.getServiceName());
            assertTrue(high.toJDBCUrl().startsWith("jdbc:oracle:thin:@(description="), high.toJDBCUrl());

            // withProxy returns an entry that carries the proxy host; its protocol reads back
            // upper-cased, with tcps becoming TCPS.
            TNSEntry proxied = high.withProxy("proxy.example.com", "80");
            assertEquals("proxy.example.com", proxied.getProxyAddress());
            assertEquals("TCPS", proxied.getProtocol());
            // An unknown service name gives null rather than an exception.
            assertNull(wallet.findService("db_medium"));
            // The wallet's files are unpacked into the TNS admin directory.
            assertTrue(Files.exists(wallet.getTNSAdminDirectory().toPath().resolve("cwallet.sso")));
        }
        File notZip = dir.resolve("wallet.txt").toFile();
        Files.writeString(notZip.toPath(), "x");
        assertThrows(Exception.class, () -> CloudWalletHandler.fromZip(notZip));
    }
}
