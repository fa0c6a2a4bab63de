/*
 * Holds a logo image loaded from an http URL or a local file, together with where on the map it
 * should be placed. The constructor loads the image once to prove the source is readable and fails
 * fast otherwise; after that the image is kept only through a weak reference, and getLogo reloads
 * it from the same source whenever memory pressure has cleared it.
 */
package oracle.sdovis;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import oracle.mapviewer.share.util.LogFactory;

class CustomLogo {
	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

	/**
	 * Weak so the image can be reclaimed under memory pressure; file is kept so getLogo can read
	 * it again.
	 */
	private WeakReference logo;
	private String file;
	private String positionHint;
	public static final String NORTH = "NORTH";
	public static final String EAST = "EAST";
	public static final String SOUTH = "SOUTH";
	public static final String WEST = "WEST";
	public static final String NORTH_EAST = "NORTH_EAST";
	public static final String SOUTH_EAST = "SOUTH_EAST";
	public static final String SOUTH_WEST = "SOUTH_WEST";
	public static final String NORTH_WEST = "NORTH_WEST";
	public static final String CENTER = "CENTER";

	/**
	 * The only placement values accepted; validPosition checks a hint against these by exact,
	 * case-sensitive match.
	 */
	static String[] POSITIONS = { NORTH, EAST, SOUTH, WEST, NORTH_EAST,
			SOUTH_EAST, SOUTH_WEST, NORTH_WEST, CENTER };

	public CustomLogo (String file, String position)
	{
		if (file == null || file.length() == 0)
		{
			throw new IllegalArgumentException("no such logo image file.");
		}

		URL u = null;
		try
		{
			// The prefix test is case-insensitive, so "http:" and "HTTP:" are both read as URLs;
			// any other string is treated as a file path.
			if (file.toUpperCase().startsWith("HTTP:"))
				u = new URL(file);
		}
		catch (MalformedURLException e)
		{
			throw new IllegalArgumentException("malformed logo image url.");
		}

		Image img=null;
		try
		{
			img = u != null ? ImageIO.read(u) : ImageIO.read(new File(file));
		}
		catch (IOException ex)
		{
		    log.warning("Exception loading logo image: " +ex.getMessage());
		}
		// ImageIO.read returns null when no reader handles the data, so both a read error and an
		// unreadable format end in this exception.
		if (img == null)
		{
			log.severe("cannot load logo image from " + file);
			throw new IllegalArgumentException("no such logo image file.");
		}

		// A null or unrecognised hint falls back to SOUTH_EAST, for example "south_east" in lower
		// case.
		if (position == null || !validPosition(position))
			positionHint = SOUTH_EAST;
		else
			positionHint = position;
		this.file = file;

		logo = new WeakReference(img);
	}

	private boolean validPosition (String pos)
	{
		for (int i = 0; i < POSITIONS.length; i++)
		{
			if (POSITIONS[i].equals(pos))
				return true;
		}
		return false;
	}

	/**
	 * Returns the cached image if still reachable; otherwise it reads the source again, caches the
	 * new image and returns it, or returns null if reloading fails.
	 */
	public Image getLogo ()
	{
		Image img = (Image) logo.get();
		if (img != null)
			return img;

		URL u = null;
		try
		{
			if (file.toUpperCase().startsWith("HTTP:"))
				u = new URL(file);
		}
		catch (MalformedURLException e)
		{
			log.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}

		// reload image from its url or file
		log.finest("reloading logo image...");
		
		try
		{
			img = u != null ? ImageIO.read(u) : ImageIO.read(new File(file));
		}
		catch (IOException ex)
		{
		    log.warning("Exception loading logo image: " +ex.getMessage());
		    img = null;
		}

		if (img != null)
		{
			logo = new WeakReference(img);
			return img;
		}
		else
		{
			log.severe("cannot load logo image from " + file);

			return null;
		}
	}

	public String getPositionHint ()
	{
		return positionHint;
	}
}
