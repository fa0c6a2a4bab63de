/*
 * Tests the IPDOS client connection. One test samples this node through IPDOSFactoryImpl and
 * compares its memory value with /proc/meminfo. The rest feed IPDOSConnectionImpl a ScriptedReader
 * whose lines play the server's side of the protocol. Each scripted connection opens with the GO
 * greeting, which the constructor checks. getSample then turns view, header, field and row lines
 * into tables, and turns error lines and an exhausted script into exceptions.
 */
package oracle.evc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import oracle.evc.io.lread;

/**
 * The IPDOS client against the native reader stand-in (stubs/native/crf.c), and against scripted
 * protocol text for its error paths.
 */
class IPDOSClientTest
{
   private static final Logger LOG = Logger.getLogger("IPDOSClientTest");

   /**
    * Keeps only the digits of the MemTotal line, so "MemTotal: 16318480 kB" gives 16318480 in kB;
    * a file with no such line fails the test.
    */
   private static long memTotal() throws Exception
   {
      for (String line : Files.readAllLines(Paths.get("/proc/meminfo")))
         if (line.startsWith("MemTotal:"))
            return Long.parseLong(line.replaceAll("[^0-9]", ""));
      throw new AssertionError("no MemTotal");
   }

   @Test
   void samplesThisNodeThroughTheNativeReader() throws Exception
   {
      // Takes two samples and then disconnects; a third getSample after disconnect must throw "Not
      // connected".
      IPDOSConnection conn = new IPDOSFactoryImpl(LOG).getConnection();
      IPDOSView first = conn.getSample();
      IPDOSView next = conn.getSample();
      conn.disconnect();

      assertTrue(first.toString().contains("kind=MemoryMetrics"), first.toString());
      for (IPDOSView v : Arrays.asList(first, next))
      {
         assertEquals(1, v.getTables().size());
         IPDOSTable table = v.getTables().iterator().next();
         assertEquals(1, table.getRows().size());
         IPDOSRow row = table.getRows().get(0);
         // PHYSICAL_MEMORY must equal MemTotal in the same kB units, and the row's NODE_NAME must
         // be one of the view's nodes.
         assertEquals(memTotal(), row.getValue("PHYSICAL_MEMORY"));
         assertTrue(v.getNodes().contains(row.getValue("NODE_NAME")));
         assertNotNull(row.getValue("COLLECTION_TIMESTAMP"));
      }
      IPDOSException e = assertThrows(IPDOSException.class, conn::getSample);
      assertEquals("Not connected", e.getMessage());
   }

   /** A reader that answers each request with the lines scripted for it. */
   static class ScriptedReader extends lread
   {
      /**
       * Lines are handed out front first; once they run out, readLine returns null.
       */
      final Deque<String> lines = new ArrayDeque<>();
      /**
       * This code is reported once the script is used up and 13 while lines remain; tests set 14
       * to drive the timeout paths.
       */
      int errorCode = 13;

      ScriptedReader(String... script)
      {
         lines.addAll(Arrays.asList(script));
      }

      public boolean connect(String nn, int port) { return true; }
      public void disconnect() { }
      public String readLine()
      {
         if (lines.isEmpty())
            return null;
         return lines.poll();
      }
      public boolean send(String m) { return true; }
      public int getErrorCode() { return lines.isEmpty() ? errorCode : 13; }
      public String getErrorText() { return ""; }
      public String getNodeName() { return "n1"; }
   }

   /**
    * The greeting the constructor accepts; the refused greeting differs only in the token after
    * "c1 2", which is 1 here and 2 there.
    */
   private static final String GO = "G + c1 2 1 b1 '2026-01-02 03:04:05'";

   @Test
   void serverOutsideTheProtocolRangeIsRefused()
   {
      IPDOSException e = assertThrows(IPDOSException.class, () ->
         new IPDOSConnectionImpl(new ScriptedReader("G + c1 2 2 b1 '2026-01-02 03:04:05'"), LOG, 0));
      assertEquals("Protocol version not supported", e.getMessage());
   }

   @Test
   void serverErrorIsKeptForLaterCalls() throws Exception
   {
      // The error line follows the greeting, so the first getSample reads it and reports it as
      // CRS-5:disk full, and the next call throws the same message again.
      IPDOSConnectionImpl conn = new IPDOSConnectionImpl(
         new ScriptedReader(GO, ": 12:3:CRS:5 disk full"), LOG, 0);
      IPDOSException e = assertThrows(IPDOSException.class, conn::getSample);
      assertEquals("CRS-5:disk full", e.getMessage());
      assertEquals("CRS-5:disk full", assertThrows(IPDOSException.class, conn::getSample).getMessage());
   }

   @Test
   void receiveTimeoutThenReadTimeout() throws Exception
   {
      // With the greeting read and the script empty, code 14 makes getSampleTimeout throw
      // IPDOSTimeoutException on two calls in a row.
      ScriptedReader reader = new ScriptedReader(GO);
      reader.errorCode = 14;
      IPDOSConnectionImpl conn = new IPDOSConnectionImpl(reader, LOG, 0);
      assertThrows(IPDOSTimeoutException.class, conn::getSampleTimeout);
      assertThrows(IPDOSTimeoutException.class, conn::getSampleTimeout);

      // The reader is replaced so its code can be set after the constructor has read the greeting;
      // getSample turns the same state into a plain IPDOSException, "Read Timeout".
      conn = new IPDOSConnectionImpl(reader = new ScriptedReader(GO), LOG, 0);
      reader.errorCode = 14;
      assertEquals("Read Timeout", assertThrows(IPDOSException.class, conn::getSample).getMessage());
   }

   @Test
   void tableWithoutItsRequiredFieldsIsAParseError() throws Exception
   {
      // Under PER-NODE DATA the F line declares only NODE_NAME and FREE_MEMORY, which is not
      // enough for that table, so getSample throws a parse error.
      IPDOSConnectionImpl conn = new IPDOSConnectionImpl(new ScriptedReader(GO,
         "V 1 5 v", "H 'PER-NODE DATA'", "F 1 NODE_NAME:%s FREE_MEMORY:%d", "V ."), LOG, 0);
      assertTrue(assertThrows(IPDOSParseException.class, conn::getSample).getMessage()
                    .startsWith("Required fields missing"));
   }

   @Test
   void tableUnderAnotherHeaderIsRead() throws Exception
   {
      // Under DISK DATA the row is read: %s keeps d1, and %d, %x and %o parse 7, 1f and 17 as
      // decimal, hex and octal, giving 7, 31 and 15.
      IPDOSConnectionImpl conn = new IPDOSConnectionImpl(new ScriptedReader(GO,
         "V 1 5 v", "H 'DISK DATA'", "F 2 DISK_NAME:%s READS:%d FLAGS:%x MODE:%o",
         "r + d1 7 1f 17", "V ."), LOG, 0);
      IPDOSTable table = conn.getSample().getTables().iterator().next();
      assertEquals("d1", table.getRows().get(0).getValue("DISK_NAME"));
      assertEquals(7L, table.getRows().get(0).getValue("READS"));
      assertEquals(31L, table.getRows().get(0).getValue("FLAGS"));
      assertEquals(15L, table.getRows().get(0).getValue("MODE"));
   }
}
