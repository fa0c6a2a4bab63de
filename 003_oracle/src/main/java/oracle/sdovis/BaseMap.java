package oracle.sdovis;

import java.text.NumberFormat;
import java.util.Hashtable;

import oracle.mapviewer.share.theme.ThemeDecorator;

/**
 * the &lt;basemap&gt; DOM element representation. &lt;basemap&gt; contains
 * &lt;theme&gt; elemens and defines a predefined map to load.
 */
public class BaseMap {
	/**
	 * basemap name.
	 */
	protected String name;
	/**
	 * initial x coordinate used by application.
	 */
	protected double initX;
	/**
	 * initial y coordinate used by application.
	 */
	protected double initY;
	protected String description;
	/**
	 * flag that indicates if the order of themes from basemap should be kept.
	 */
	protected boolean keepThemesOrder = false;
	/**
	 * themmes which compose this basemap.
	 */
	protected PredefinedThemeDesc[] themes;
	/*
	 * A hashtable used to store a collection of custom tags to a Basemap. It
	 * can be used to declare and store additional user information.
	 */
	protected Hashtable customTags = new Hashtable();

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setInitX(double initX) {
		this.initX = initX;
	}

	public double getInitX() {
		return initX;
	}

	public void setInitY(double initY) {
		this.initY = initY;
	}

	public double getInitY() {
		return initY;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setThemes(PredefinedThemeDesc[] themes) {
		this.themes = themes;
	}

	public PredefinedThemeDesc[] getThemes() {
		return themes;
	}

	/**
	 * Returns null, not an empty array, when there are no themes.
	 */
	public String[] getThemeNames() {
		if (themes == null || themes.length == 0) {
			return null;
		}
		String[] thNames = new String[themes.length];
		for (int i = 0; i < themes.length; i++) {
			thNames[i] = themes[i].name;
		}
		return thNames;
	}

	/**
	 * adds themes from this basemap to map maker.
	 *
	 * @param mm
	 *            MapMaker to which the themes from basemap should be added
	 * @return number of themes added
	 */
	public int addMapToMapMaker(DBMapMaker mm) {
		// With no themes the keep-order flag is not passed to the map maker.
		if (themes == null)
			return 0;

		int count = 0;
		for (int i = 0; i < themes.length; i++) {
			try {
				// Passing count rather than i keeps indexes consecutive when a theme fails or
				// yields null; a failure is printed and the loop goes on.
				Theme th = addPredefinedTheme(mm, themes[i], count);
				if (th != null) {
					count++;
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
		// The flag is only turned on here, never cleared, and is applied after the themes are
		// added.
		if (keepThemesOrder) {
			mm.getVisContext().setKeepThemesOrder(true);
		}
		return count;
	}

	/**
	 * adds themes from this basemap to map maker.
	 *
	 * @param mm
	 *            MapMaker to which the themes from basemap should be added
	 * @param themelist
	 *            comma separated theme names to be displayed
	 *
	 * @return number of themes added
	 */
	public int addMapToMapMaker(DBMapMaker mm, String themelist) {

		if (themes == null)
			return 0;

		String[] strSubset = null;
		// A null or empty list means all themes. Entries are trimmed and matched
		// case-insensitively, so "roads, Parks" selects ROADS and PARKS, added in basemap order,
		// not list order.
		if ( (themelist != null) && (themelist.length() > 0)) {
			strSubset = themelist.split(",");
		}

		int count = 0;
		for (int i = 0; i < themes.length; i++) {

			if (strSubset != null && strSubset.length > 0) { // Add subsets
				// from the
				// theme list
				boolean found = false;
				for (int k = 0; k < strSubset.length; k++) {
					if (strSubset[k].trim().equalsIgnoreCase(themes[i].getName())) {
						try {
							Theme th = addPredefinedTheme(mm, themes[i], count);
							if (th != null) {
								count++;
							}
							// Stop at the first match, so a name listed twice is added only once.
							break;
						} catch (Exception e) {
							e.printStackTrace(System.err);
							break;
						}

					}
				}

			} else {
				try { // Add all themes when no list available
					Theme th = addPredefinedTheme(mm, themes[i], count);
					if (th != null) {
						count++;
					}
				} catch (Exception e) {
					e.printStackTrace(System.err);
				}

			}
		}
		if (keepThemesOrder) {
			mm.getVisContext().setKeepThemesOrder(true);
		}

		return count;

	}

	private static Theme addPredefinedTheme(DBMapMaker mm,
			PredefinedThemeDesc td, int idx) throws Exception {

		return mm.addPredefinedTheme(
				td.name,
				mm.getVisContext().getMasterDataSourceName(),
				idx,
				td.mods,
				null, null);
	}

	/**
	 * mods is public and may be set to null; accessors then return defaults and setters do
	 * nothing.
	 */
	public static final class PredefinedThemeDesc {

	   /** Theme name */
	  public String name = null;

	  /** decorator with thematic definition */
	  public ThemeDecorator mods = new ThemeDecorator();

	  public String getName() {
	    return name;
	   }

	   public void setName(String nm) {
	    name = nm;
	   }

	   public double getMinRenderScale() {
	    if (mods == null) {
	      // Without mods the range is open at both ends, so isInfinityScale returns true.
	      return Double.POSITIVE_INFINITY;
	    }
	    return mods.getMinScale();
	   }

	   public void setMinRenderScale(double value) {
	    if (mods != null) {
	      mods.setMinScale(value);
	    }
	   }

	   public String getMinRenderScaleAsString() {
	    if (mods == null) {
	      return "";
	    }

	    // An infinite scale shows as an empty string; a finite one uses locale grouping and at
	    // most six fraction digits, e.g. 1234.5678901 becomes "1,234.56789" in an English locale.
	    if (Double.isInfinite(mods.getMinScale())) {
	      return "";
	    } else {
	      NumberFormat nf = NumberFormat.getInstance();
	      nf.setMaximumFractionDigits(6);
	      return nf.format(mods.getMinScale());
	    }
	   }

	   public void setMinRenderScaleAsString(String value) {
	    if (mods != null) {
	      NumberFormat nf = NumberFormat.getInstance();
	      nf.setMaximumFractionDigits(6);
	      try {
	        // Unparseable text, including the empty string the getter returns for an infinite
	        // scale, resets to positive infinity, so the string round-trips. Parsing stops at the
	        // first invalid character: "12abc" gives 12.
	        mods.setMinScale(nf.parse(value).doubleValue());
	      } catch (Exception e) {
	        mods.setMinScale(Double.POSITIVE_INFINITY);
	      }
	    }
	   }

	   public double getMaxRenderScale() {
	    if (mods == null) {
	      return Double.NEGATIVE_INFINITY;
	    }
	    return mods.getMaxScale();
	   }

	   public void setMaxRenderScale(double value) {
	    if (mods != null) {
	      mods.setMaxScale(value);
	    }
	   }

	   public String getMaxRenderScaleAsString() {
	    if (mods == null) {
	      return "";
	    }
	    if (Double.isInfinite(mods.getMaxScale())) {
	      return "";
	    } else {
	      NumberFormat nf = NumberFormat.getInstance();
	      nf.setMaximumFractionDigits(6);
	      return nf.format(mods.getMaxScale());
	    }
	   }

	   public void setMaxRenderScaleAsString(String value) {
	    if (mods != null) {
	      NumberFormat nf = NumberFormat.getInstance();
	      nf.setMaximumFractionDigits(6);
	      try {
	        mods.setMaxScale(nf.parse(value).doubleValue());
	      } catch (Exception e) {
	        mods.setMaxScale(Double.NEGATIVE_INFINITY);
	      }
	    }
	   }

	   public String getScaleType() {
	    if (mods != null) {
	      return mods.getScaleType();
	    } else {
	      // "RATIO" is the default here and also when a null type is set.
	      return "RATIO";
	    }
	   }

	   public void setScaleType(String type) {
	    if (mods != null) {
	      if (type == null) {
	        mods.setScaleType("RATIO");
	      } else {
	        mods.setScaleType(type);
	      }
	    }
	   }

	   /**
	    * True when both bounds are infinite, whatever their sign.
	    */
	   public boolean isInfinityScale() {
	    double minRenderScale = getMinRenderScale();
	    double maxRenderScale = getMaxRenderScale();
	    if ( (Double.isInfinite(minRenderScale)) &&
	        (Double.isInfinite(maxRenderScale))) {
	      return true;
	    } else {
	      return false;
	    }
	   }

	 }

	//////////////// PUBLIC METHODS TO DECLARE AN ACCESS CUSTOM TAGS ////////////////////////////////

	/**
	 * This method returns a Hastable of custom tags.
	 *
	 * @return Hashtable containing the custom tags
	 */
	public Hashtable getCustomTags() {
		return customTags;
	}

	/**
	 * This method is used to set the list of custom tags used in the Basemap
	 *
	 * @param tags
	 *            the list of custom tags used in the basemap
	 */
	public void setCustomTags(Hashtable tags) {
		// A null table becomes an empty one so the other methods need no null check.
		if (tags == null) {
			customTags = new Hashtable();
		} else {
			customTags = tags;
		}
	}

	/**
	 * This method allow to get the value of a custom tag defined for the
	 * Basemap
	 *
	 * @param tag
	 *            The custom tag name
	 * @return the value of the custom tag
	 */
	public String getCustomTag(String tag) {
		if (tag == null || customTags.size() == 0) {
			return null;
		}
		return (String) customTags.get(tag);
	}

	/**
	 * This method allow to add a Custom tag to the Basemap
	 *
	 * @param tag
	 *            Name of the custom tag.
	 * @param value
	 *            the value of the custom tag
	 */
	public void addCustomTag(String tag, String value) {
		// Hashtable rejects null keys and values, so null input is ignored instead of throwing.
		if (tag == null || value == null) {
			return;
		}
		customTags.put(tag, value);
	}

	/**
	 * This method allows to remove a custom tag from the Basemap
	 *
	 * @param tag
	 *            the name of the custom tag to remove
	 */
	public void removeCustomTag(String tag) {
		// Same guard: Hashtable.remove throws on a null key.
		if (tag == null) {
			return;
		}
		customTags.remove(tag);
	}

	/**
	 * This method returns the number of custom tag defined to the basemap
	 *
	 * @return the number of tags
	 */
	public int getNumberOfCustomtags() {
		return customTags.size();
	}

	/**
	 * This method will remove all of the elements from a custom tag
	 * <p>
	 * After this call returns, the customTag will be empty
	 * </p>
	 */
	public void clearCustomTags() {
		customTags.clear();
	}

	/**
	 * This method returns the value of KeepdThemesOrder parameter.
	 * @return  Boolean value of KeepdThemesOrder
	 */
	public boolean getKeepThemesOrder(){
		return keepThemesOrder;
	}

	/**
	 * This method is used to set the KeepThemesOrder flag of the Basemap
	 *
	 * @param value
	 *            true if the order of themes should be kept
	 */

	public void setKeepThemesOrder(boolean value){
		keepThemesOrder = value;
	}
}
