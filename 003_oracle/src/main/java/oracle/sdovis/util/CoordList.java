/*
 * Growable list of doubles in which idx is the index of the last stored value, or -1 when empty.
 * The buffer grows by 256 slots whenever add runs past its end.
 */
package oracle.sdovis.util;

public class CoordList
{

   int idx = -1;

   double[] buf = null;

   public CoordList()
   {
      buf = new double[256];
   }

   public CoordList(int initSize)
   {
      if (initSize < 0)
         throw new IllegalArgumentException("Invalid initSize.");

      buf = new double[initSize];
   }

   public void clear()
   {
      // Only the index is reset; the buffer and its old values are kept for reuse.
      idx = -1;
   }

   public int size()
   {
      return (buf == null ? 0 : idx + 1);
   }

   public void add(double v)
   {
      idx++;

      if (idx >= buf.length)
      {
         double[] tmp = new double[buf.length + 256];
         System.arraycopy(buf, 0, tmp, 0, buf.length);
         buf = tmp;
      }

      buf[idx] = v;
   }

   public double get(int i)
   {
      return buf[i];
   }

   public void trim()
   {
      // Shrinks the buffer to exactly size() values, so that getCoords then returns no unused
      // slots.
      if (buf.length > this.size())
      {
         double[] tmp = new double[this.size()];
         System.arraycopy(buf, 0, tmp, 0, this.size());
         buf = tmp;
      }
   }

   public double[] getCoords()
   {
      // Returns the internal array itself, which is longer than size() unless trim has been called
      // since the last add.
      return buf;
   }

}
