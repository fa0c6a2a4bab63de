/*
 * Reads a request XML with ConfigParser into Upgrade requests and runs them, turning the outcome
 * into the process exit status. Anonymous ConfigElement readers handle the parse: the root reader
 * turns the document element into an Upgrade, and a second reader hands that element's children to
 * the Upgrade, which must add a step for each one. The whole file is parsed before any request
 * runs, so one refused element anywhere means nothing runs.
 */
package oracle.sysman.assistants.dbma.dbux;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeSet;

import oracle.assistants.dbua.resource.CLIHelpResourceBundle;
import oracle.sysman.assistants.rconfig.engine.InvalidConfigurationException;
import oracle.sysman.assistants.rconfig.engine.Request;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.parser.ConfigParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Starts the upgrade runs of a request XML: each Upgrade element is a request, each of its
 * DBUpgrade children one database. Usage: Dbux &lt;request.xml&gt; | -help. Exits with 0 when all
 * ran, 1 otherwise.
 */
public class Dbux
{
  /**
   * Only bundle keys with this prefix are printed as options, and the prefix is cut off; for
   * example, application.commandline.cmdhelp.x prints as x.
   */
  private static final String HELP_PREFIX = "application.commandline.cmdhelp.";

  public static void main(String[] args)
  {
    // The length test comes first, so an empty args array never reaches args[0]; no arguments, two
    // or more, or a lone -help all print the usage.
    if (args.length != 1 || args[0].equals("-help"))
    {
      printHelp();
      // Only a lone -help exits 0; a wrong argument count prints the same usage but exits 1.
      System.exit(args.length == 1 ? 0 : 1);
    }
    System.exit(run(new File(args[0])) ? 0 : 1);
  }

  /**
   * Reads and runs the request; a request that cannot be read, has an element it does not know or
   * is not valid is refused with its message.
   */
  public static boolean run(File requestFile)
  {
    // Filled by the root reader as requests are created, in document order; it is final so the
    // anonymous readers can add to it.
    final List<Request> requests = new ArrayList<Request>();
    ConfigElement root = new ConfigElement()
    {
      public ConfigElement startChild(String uri, String localName, String qName, Attributes attributes, String chData)
        throws SAXException
      {
        // ConfigParser passes the document element itself to this root reader first, so the file's
        // top element must be named Upgrade; any other name refuses the whole file.
        if (!localName.equals("Upgrade"))
          throw new SAXException(DBUpgrade.getMessage("INVALID_COMMAND", localName));
        final Upgrade upgrade = new Upgrade();
        requests.add(upgrade);
        // each child of the request is one of its steps: a child that adds no step is refused
        return new ConfigElement()
        {
          public ConfigElement startChild(String uri, String localName, String qName, Attributes attributes,
                                          String chData) throws SAXException
          {
            // getSteps builds a new array on each call, so its length is the step count at that
            // moment; for example, with 2 steps so far, a known child makes it 3, while an unknown
            // one leaves it at 2.
            int steps = upgrade.getSteps().length;
            ConfigElement step = upgrade.startChild(uri, localName, qName, attributes, chData);
            if (upgrade.getSteps().length == steps)
              throw new SAXException(DBUpgrade.getMessage("INVALID_COMMAND", localName));
            return step;
          }

          public void endChild(String uri, String localName, String name, String chData)
          {
            // The child's trimmed text goes to the Upgrade, which owns the steps that read it.
            upgrade.endChild(uri, localName, name, chData);
          }
        };
      }

      // Nothing is needed when the document element closes: its Upgrade was already collected when
      // it opened.
      public void endChild(String uri, String localName, String name, String chData)
      {
      }
    };
    try
    {
      new ConfigParser(root).parse(requestFile);
      boolean ok = true;
      for (Request request : requests)
        ok = request.execute() && ok;
      return ok;
    }
    catch (IOException | SAXException | InvalidConfigurationException e)
    {
      // Only the message is printed; an InvalidConfigurationException thrown by a request's
      // execute also lands here, which skips the remaining requests and returns false.
      System.err.println(e.getMessage());
      return false;
    }
  }

  private static void printHelp()
  {
    ResourceBundle help = ResourceBundle.getBundle(CLIHelpResourceBundle.class.getName());
    System.out.println("Usage: Dbux <request.xml>");
    System.out.println("The request holds Upgrade elements; each DBUpgrade child (verify=\"ONLY\" runs only the"
                       + " pre-upgrade checks) takes these options as child elements:");
    // The TreeSet prints the options in sorted key order whatever the bundle's own order; keySet
    // also includes keys from the parent bundles.
    for (String key : new TreeSet<String>(help.keySet()))
    {
      if (key.startsWith(HELP_PREFIX))
        System.out.println("  " + key.substring(HELP_PREFIX.length()) + "  " + help.getString(key));
    }
  }
}
