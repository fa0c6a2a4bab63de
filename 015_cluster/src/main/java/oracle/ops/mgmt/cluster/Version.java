/*
 * Holds a five-part release number, either this software's own or one parsed from dotted text.
 * Versions compare part by part, with equals and hashCode working on the same array. Parsing pads
 * missing trailing parts with zeros, so "12.2" and "12.2.0.0.0" give equal versions.
 */
package oracle.ops.mgmt.cluster;

import java.util.Arrays;

import oracle.ops.mgmt.database.ConfigurationException;

/**
 * A release number of five parts, such as 19.0.0.0.0. new Version() is the release of this
 * software.
 */
public class Version
{
   /** The release of this software. */
   private static final int[] CURRENT = {19, 0, 0, 0, 0};

   private final int[] m_parts;

   public Version()
   {
      this(CURRENT);
   }

   protected Version(int[] parts)
   {
      // copyOf pads a shorter array with zeros, cuts a longer one to five parts and keeps the
      // caller's array from being shared.
      m_parts = Arrays.copyOf(parts, 5);
   }

   public static Version getCurrentVersion()
   {
      return new Version();
   }

   /**
    * The version that a text such as "12.2.0.1.0" names; missing trailing parts are 0.
    */
   public static Version getVersion(String version) throws ConfigurationException
   {
      if (version == null)
         throw new ConfigurationException("no version given");
      // Surrounding blanks are trimmed. An empty part, as in "12..2" or an empty text, fails
      // parseInt and becomes a ConfigurationException.
      String[] fields = version.trim().split("\\.");
      if (fields.length > 5)
         throw new ConfigurationException("invalid version " + version);
      int[] parts = new int[5];
      try
      {
         for (int i = 0; i < fields.length; i++)
            parts[i] = Integer.parseInt(fields[i]);
      }
      catch (NumberFormatException e)
      {
         throw new ConfigurationException("invalid version " + version, e);
      }
      return new Version(parts);
   }

   public String getMajorVersion()
   {
      return String.valueOf(m_parts[0]);
   }

   public String getMinorVersion()
   {
      return String.valueOf(m_parts[1]);
   }

   /** The first four parts, e.g. "19.0.0.0". */
   public String toString4()
   {
      return m_parts[0] + "." + m_parts[1] + "." + m_parts[2] + "." + m_parts[3];
   }

   @Override
   public String toString()
   {
      return toString4() + "." + m_parts[4];
   }

   @Override
   public boolean equals(Object o)
   {
      return (o instanceof Version) && Arrays.equals(m_parts, ((Version) o).m_parts);
   }

   @Override
   public int hashCode()
   {
      return Arrays.hashCode(m_parts);
   }
}
