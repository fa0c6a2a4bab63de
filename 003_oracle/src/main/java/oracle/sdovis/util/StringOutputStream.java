/*
 * Collects everything written into a String that getString returns and clearString empties. Byte
 * arrays are decoded with the platform default charset and single bytes become one char each,
 * while close and flush do nothing.
 */
package oracle.sdovis.util;

import java.io.OutputStream;

public class StringOutputStream extends OutputStream 
{
  private String outstring="";

  public StringOutputStream(String str)
  {
    if(str!=null) outstring = str;
  }
    
  public void close() {
  }

  public void flush() 
  {
  }

  public void write(byte b[])
  {
    outstring+=new String(b);
  }

  public void write(byte b[], int off, int len)
  {
    outstring+=new String(b,off,len);
  }

  public void write(int b) 
  {
    outstring+=new String(""+(char)b);
  }

  public String getString()
  {
    return outstring;
  }
    
  public void clearString()
  {
    outstring="";
  }
}
