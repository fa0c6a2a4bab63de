/*
 * Checks two utilities. GIF2B64's main, with standard output captured, must print a declaration
 * header followed by the Base64 of the given GIF. I18nUtil must look up a key in a resource bundle
 * for a language and fall back to the key itself.
 */
package oracle.sdovis.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SdovisCommandToolsTest {

    @Test
    void gif2b64PrintsTheAssignmentAndTheImageAsBase64(@TempDir Path dir) throws Exception {
        Path gif = dir.resolve("dot.gif");
        // Writes a real 40 by 30 GIF into the temporary directory so that the expected bytes can
        // be read back from the same file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_INDEXED), "gif", gif.toFile());
        PrintStream saved = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            GIF2B64.main(new String[] {gif.toString()});
        } finally {
            System.setOut(saved);
        }
        String out = buf.toString();
        String head = "public static String s = \n";
        assertTrue(out.startsWith(head), out);
        // The MIME decoder skips line breaks, so the check holds whether or not the Base64 is
        // wrapped; trim drops the final newline.
        byte[] decoded = Base64.getMimeDecoder().decode(out.substring(head.length()).trim());
        assertArrayEquals(Files.readAllBytes(gif), decoded);
    }

    @Test
    void translationsComeFromTheLocaleBundleOrFallBackToTheKey() {
        String bundle = "oracle.sdovis.StringResources";
        assertEquals("Basis-Map kann nicht geladen werden.",
                I18nUtil.getTranslation("MAPVIEWER-01001", bundle, "de"));
        assertEquals("Cannot load base map.", I18nUtil.getTranslation("MAPVIEWER-01001", bundle, "en"));
        // An unknown key and an unknown bundle both return the key unchanged instead of failing.
        assertEquals("MAPVIEWER-99999", I18nUtil.getTranslation("MAPVIEWER-99999", bundle, "de"));
        assertEquals("MAPVIEWER-01001", I18nUtil.getTranslation("MAPVIEWER-01001", "no.such.Bundle", "de"));
    }
}
