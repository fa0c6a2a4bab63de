package oracle.sdovis;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Description: Visualizer internal exception class
<p>
 The <code>DataException</code> class is a type of <code>Exception</code> thrown by
classes used internally by the Visualizer to access spatial data, styles, map contexts,
queries, tables, etc.
<p>
<p>
 */
public class DataException extends Exception
{
  public static final String MESSAGE_ABORTED = "Aborted by user.";
  public static final String MESSAGE_OUT_OF_MEMORY = "Out of memory.";
  
  public String description = "";
  /**
   * The nested exception is kept here, not passed to super, so getCause() stays null.
   */
  public Throwable detail = null;
  
  // constructor (no args)

  public DataException()
  {
    super();
  }
  
  // constructor (takes caught exception)
  
  public DataException(Throwable ex)
  {
    super();
    detail = ex;
  }

  // constructor (takes error message)

  public DataException(String message)
  {
    super(message);
  }

  // constructor (takes error message and caught exception)

  public DataException(String message, Throwable ex)
  {
    super(message);
    detail = ex;
  }
  
  public boolean isAbortedByUser()
  {
      // Abort and out-of-memory are recognized only by an exact message match, so these constants
      // must be used as the message.
      return MESSAGE_ABORTED.equals(this.getMessage());
  }
  
  public String toString()
  {
    // With the no-argument constructor the message is null, giving "Message:null".
    String val = "Message:" + this.getMessage() + "\n";
    
    val = val + "Description: " + description;

    if (detail != null)
    {
      val = val + "Nested exception is:\n" + detail.toString();
    }
    
    return (val);
  }

  public boolean isOutOfMemory()
  {
      return MESSAGE_OUT_OF_MEMORY.equals(this.getMessage());
  }
  
  public void printStackTrace(PrintStream ps)
  {
    // With a nested exception, this prints its own toString and then the nested trace instead of
    // its own trace. Locking the stream keeps the two together.
    if (detail == null)
      super.printStackTrace(ps);
    else
    {
      synchronized(ps)
      {
	ps.println(this);
	detail.printStackTrace(ps);
      }
    }
  }
  
  public void printStackTrace()
  {
    printStackTrace(System.err);
  }
  
  public void printStackTrace(PrintWriter pw)
  {
    if (detail == null)
      super.printStackTrace(pw);
    else
    {
      synchronized(pw)
      {
	pw.println(this);
	detail.printStackTrace(pw);
      }
    }
  }
  
} // end of class DataException
