/*
 * Parses the ndfnceca command line into the fields below, which main in NdFnceCA then reads to
 * build crsctl commands. getCmdArgs walks the arguments once. It picks an operation code, records
 * the user, node list and binary path, and exits early when there are no arguments or -help is
 * given. When a credentials flag is present, it prompts on stdout and reads the password from
 * System.in through getPassword, which starts a MaskingThread to keep erasing echoed characters
 * until the line ends. getCmdArgs must run before any field is read, since the fields start as
 * null or 0.
 */
package oracle.nodeKillCA;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

import oracle.nodeKillCA.resources.NKMsgID;

class CommandArgs
{
   /**
    * Operation code: it stays 0 until a flag sets it to SetCred, ChkBMC, SetBin or SetBinNCred,
    * and main branches on it.
    */
   int m_operation = 0;
   /**
    * Localized operation name, printed by issueCmd in the error line for each node that fails.
    */
   String m_opString;
   String m_nodeList = null;
   String m_userid = null;
   /**
    * Filled only after the prompt in getCmdArgs, which happens only when a credentials flag was
    * given.
    */
   String m_password = null;
   String m_binarypath = null;

   /**
    * Codes for m_operation. SetBinNCred is reached when both -ipmiBinPath and -ipmiCredentials
    * appear, in either order.
    */
   static final int SetCred     = 1;
   static final int ChkBMC      = 2;
   static final int SetBin      = 3;
   static final int SetBinNCred = 4;
   static final String HELP         = "-help";
   static final String CRED_ARG     = "-ipmiCredentials";
   static final String CHECK_ARG    = "-ipmiCheckBMC";
   static final String PATH_ARG     = "-ipmiBinPath";
   static final String NODELIST     = "-nodeList";
   /**
    * Compact syntax, printed on its own after an argument error; usageString embeds it in the
    * fuller help text.
    */
   static final String SYNTAX =
      "Usage:\n" +
      "    ndfnceca -help\n" + 
      "    ndfnceca " +  CRED_ARG + " <IPMIuser> " + NODELIST + " <n1>,<n2>...\n" +
      "    ndfnceca " +  CHECK_ARG + "               " + NODELIST + " <n1>,<n2>...\n" +
      "    ndfnceca " +  PATH_ARG + " <binarypath>   " + NODELIST + " <n1>,<n2>...\n" +                       
      "    ndfnceca " +  PATH_ARG + " <binarypath> " + CRED_ARG + 
                                                  " <IPMIuser> " + NODELIST + " <n1>,<n2>...";  

/**
 * Builds the help text from the localized header, then SYNTAX, then one line per flag with its
 * localized description from the message bundle.
 */
String usageString()
	   {
      StringBuffer usage = new StringBuffer (NdFnceCA.getMsgString(NKMsgID.USAGE_HEAD));
	   usage.append("\n");
	   usage.append(SYNTAX);
      usage.append("\n\n");

      usage.append("\t"+ CRED_ARG + "   - ");
      usage.append (NdFnceCA.getMsgString(NKMsgID.USAGE_CREDENTIALS));
	      usage.append("\n");

      usage.append("\t"+ CHECK_ARG + "   - ");
      usage.append (NdFnceCA.getMsgString(NKMsgID.USAGE_CHECKBMC));
	      usage.append("\n");

      usage.append("\t"+ NODELIST + "   - ");
      usage.append (NdFnceCA.getMsgString(NKMsgID.USAGE_NODELIST));
	      usage.append("\n");

      usage.append("\t"+ PATH_ARG + "   - ");
      usage.append (NdFnceCA.getMsgString(NKMsgID.USAGE_BINPATH));
	      usage.append("\n");

      usage.append("\t"+ HELP + "   - ");
      usage.append (NdFnceCA.getMsgString(NKMsgID.USAGE_HELP));
	      usage.append("\n");
      
	   return usage.toString();
   } 

/* Getting password */
   char[] getPassword (InputStream strm) throws IOException 
   {
      char lineBuffer[];
      char buf[];
      int room, ch, blanks;

      // The masking thread runs while this method blocks on reads, erasing what the terminal
      // echoes; both return paths below stop it, interrupt it and join it first.
      MaskingThread maskingthread = new MaskingThread();
      maskingthread.setPriority(Thread.MAX_PRIORITY);
      maskingthread.start();

      // buf and lineBuffer start as the same 128-char array; room counts the free slots and blanks
      // counts the characters stored so far.
      room = (buf = lineBuffer = new char[128] ).length;
      blanks = 0;

      for (;;) 
      {
         switch (ch = strm.read()) 
         {
            // A newline or end of stream ends input, and the terminator itself is not stored.
            case '\n':
            case -1:
               NdFnceCA.Trace.out("stopping the masking thread");
               if (maskingthread != null)
               {  
                  maskingthread.stopMasking();
                  maskingthread.interrupt();
                  try
                  {
                     NdFnceCA.Trace.out("Waiting for masking thread to complete");
                     maskingthread.join();
                     NdFnceCA.Trace.out("Masking thread completed");
                  }catch (InterruptedException IEx)
                  {
                     NdFnceCA.Trace.out("Exception while joining masking thread");
                  }
               }
               // Only the stored characters are copied out, then the working buffer is overwritten
               // with spaces so the password does not remain in it.
               char[] ret = new char[blanks];
               System.arraycopy(buf, 0, ret, 0, blanks);
               Arrays.fill(buf,' ');
               return ret;

            // A carriage return ends input only when a newline or end of stream follows it;
            // otherwise the next byte is pushed back and reread, and the lone carriage return is
            // dropped.
            case '\r':
               int c2 = strm.read();
               if ((c2 == '\n') || (c2 == -1)) 
               {
                  NdFnceCA.Trace.out("stopping the masking thread");
                  if (maskingthread != null)
                  {  
                     maskingthread.stopMasking();
                     maskingthread.interrupt();
                     try
                     {
                        NdFnceCA.Trace.out("Waiting for masking thread to complete");
                        maskingthread.join();
                        NdFnceCA.Trace.out("Masking thread completed");
                     }catch (InterruptedException inEx)
                     {
                        NdFnceCA.Trace.out("Exception while joining masking thread");
                     }
                  }
                  ret = new char[blanks];
                  System.arraycopy(buf, 0, ret, 0, blanks);
                  Arrays.fill(buf,' ');
                  return ret;
               } 
               else 
               {
                  // The stream is wrapped at most once so a byte can be unread, and the local strm
                  // then refers to the wrapper for all later reads.
                  if (!(strm instanceof PushbackInputStream)) 
                  {
                     strm = new PushbackInputStream(strm);
                  }
                  ((PushbackInputStream)strm).unread(c2);
                  continue;
               }
            default:
               // Growth example: after 128 characters room is 0, so the 129th makes it -1. A
               // 256-char array is made, room becomes 256-128-1 = 127 to account for the slot
               // about to be filled, and the old array is blanked.
               if (--room < 0) 
               {
                  buf = new char[blanks + 128];
                  room = buf.length - blanks - 1;
                  System.arraycopy(lineBuffer, 0, buf, 0, blanks);
                  Arrays.fill(lineBuffer,' ');
                  lineBuffer = buf;
               }
               // Each byte returned by read becomes one char, with no charset decoding.
               buf[blanks++] = (char) ch;
         }
      }
   }

   /**
    * Writes backspace, space, backspace to stdout every 10 ms so echoed input is wiped from the
    * terminal.
    */
   class MaskingThread extends Thread
   {
      /**
       * Marked volatile so that a flag set by stopMasking on the reading thread is seen by this
       * thread's loop.
       */
      private volatile boolean m_stopMasking = false;

      public void run()
      {
         while(this.isInterrupted() || !m_stopMasking)
         {
            System.out.print("\b \b"); /* Writing backspace and space
                                        * to stdout so passwd not visible */
            System.out.flush();
            try
            {
               this.sleep(10);
            }catch(InterruptedException e)
            {
               // An interrupt during sleep, which getPassword sends right after stopMasking, ends
               // the loop at once.
               break;
            } 
         }
      }

      public void stopMasking()
      {
         this.m_stopMasking = true;
      }
  }
   /**
    * Walks args from left to right. Flag names match case-insensitively, and a flag that takes a
    * value consumes the next argument through ++i. Example: -ipmiBinPath /opt/x -ipmiCredentials
    * admin -nodeList n1,n2 first sets SetBin, then upgrades it to SetBinNCred, and prompts for a
    * password after the loop.
    */
   public void getCmdArgs(String[] args) 
          throws InvalidCmdLineArgException 
   {
      boolean getPasswd = false;
      boolean opsProvided = false;
      boolean nodeListed  = false;

      String node = null;
      // With no arguments, the full usage is printed and the process exits with status 0.
      if(args.length == 0)
      {
         System.out.println(usageString());
         System.exit(0);
      }
      for(int i = 0; i < args.length; i++)
      {
         if (args[i].equalsIgnoreCase(CRED_ARG))
         {
            // Combines with an earlier -ipmiBinPath; any other earlier operation, including
            // -ipmiCheckBMC, is replaced by SetCred.
            if(m_operation == SetBin)
            {
               m_operation = SetBinNCred;
               this.m_opString = NdFnceCA.getMsgString(NKMsgID.OP_SETBINNCRED);
            }else
            {
                m_operation = SetCred;
                this.m_opString = NdFnceCA.getMsgString(NKMsgID.OP_SETCRED);
            }
            // Once set, getPasswd stays true for the rest of the loop, so the prompt still follows
            // even if a later flag changes the operation.
            getPasswd = true;
            opsProvided = true;
            if (args.length <= i + 1)
            {
               String msg = NdFnceCA.getErrString(NKMsgID.MISSING_USER);
               throw new InvalidCmdLineArgException(msg);
            }
            this.m_userid = args[++i];
         }else
         if (args[i].equalsIgnoreCase(CHECK_ARG))
         {
            // Replaces any earlier operation code.
            m_operation = ChkBMC;
            this.m_opString = NdFnceCA.getMsgString(NKMsgID.OP_CHECK);
            opsProvided = true;
         }else
         if (args[i].equalsIgnoreCase(NODELIST))
         {
            if (args.length <= i + 1)
            {
               String msg = NdFnceCA.getErrString(NKMsgID.MISSING_NODES);
               throw new InvalidCmdLineArgException(msg);
            }
            nodeListed = true;
            this.m_nodeList = args[++i];
         }else
         if (args[i].equalsIgnoreCase(HELP))
         {
            // -help prints the usage and exits with status 0 wherever it appears, before any later
            // checks run.
            System.out.println(usageString());
            System.exit(0);
         }
         else
         if (args[i].equalsIgnoreCase(PATH_ARG))
         {
             // Mirror of the credentials case: -ipmiBinPath after -ipmiCredentials yields
             // SetBinNCred.
             if(m_operation == SetCred)
             {
               m_operation = SetBinNCred;
               this.m_opString = NdFnceCA.getMsgString(NKMsgID.OP_SETBINNCRED);
             }else
             {
                m_operation = SetBin;
                this.m_opString = NdFnceCA.getMsgString(NKMsgID.OP_SETBIN);
             }
             opsProvided = true;
            if (args.length <= i + 1)
            {
               String msg = NdFnceCA.getErrString(NKMsgID.MISSING_PATH);
               throw new InvalidCmdLineArgException(msg);
            }
            this.m_binarypath = args[++i];
         }
         else
         {
            // Any unrecognized token, including a stray extra value, is rejected with that token
            // quoted in the message.
            String msg = NdFnceCA.getErrString(NKMsgID.BAD_OP, args[i]);
            throw new InvalidCmdLineArgException(msg);
         }
      }

      if(getPasswd)
      {
         try
         {
            System.out.println("BMC Password:");
            m_password = String.valueOf(getPassword(System.in));
            // String.valueOf on a char array does not return null here; the trim check rejects an
            // empty or all-whitespace password.
            if ( m_password == null  ||  m_password. trim(). length() == 0)
            {
               throw new InvalidCmdLineArgException
                     (NdFnceCA.getErrString(NKMsgID.NO_PASSWD));
            }
         }catch(IOException ioe)
         {
            System.err.println
               (NdFnceCA.getErrString(NKMsgID.IOEXCEPTION, ioe));
            // An I/O failure is reported on stderr and rethrown as an argument error, so main
            // prints it and exits with status 1.
            throw new InvalidCmdLineArgException(ioe.getMessage());
         }
      }

      // A node list is required with any operation. If only -nodeList is given with no operation
      // flag, parsing succeeds and m_operation stays 0.
      if(opsProvided)
      {
         if(!nodeListed)
         {
             String msg = NdFnceCA.getErrString(NKMsgID.MISSING_NODES);
            throw new InvalidCmdLineArgException(msg);
         }
      }
   }
}
