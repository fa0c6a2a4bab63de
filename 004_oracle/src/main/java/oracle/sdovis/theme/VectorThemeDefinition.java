package oracle.sdovis.theme;

import java.util.ArrayList;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.RenderingRule;

/**
 * Base for vector themes: the columns used for rendering and identification, a highlight style and
 * rendering rules.
 */
public abstract class VectorThemeDefinition extends ThemeDefinition {
	protected Field[] renderableColumns = null;
	protected Field[] identifiableColumns = null;
	protected String highlightStyleName = null;
	protected RenderingRule[] renderRules = null;

	public VectorThemeDefinition() {
		
	}

	public Field[] getIdentifiableColumns() {
		return identifiableColumns;
	}

	public void setIdentifiableColumns(Field[] acs) {
		identifiableColumns = acs;
	}
	//This methods returns columns for which rendering style
	//should be changed based on data values of these columns
	//for e.g columns for pies, varying colors, varying labels and so on.
	public Field[] getRenderableColumns() {
		return renderableColumns;
	}
	
	//This methods sets columns for which rendering style
	//should be changed based on data values of these columns
	//for e.g columns for pies, varying colors, varying labels and so on.	
	public void setRenderableColumns(Field[] acs) {
		renderableColumns = acs;
	}
	/**
	 * Returns the renderable columns first, all kept, then each identifiable column whose name
	 * (case-sensitive) is not yet in the list. Returns null when both lists are null or empty.
	 */
	public Field[] getDistinctAttrColumns() {
				
		int sizeR = (renderableColumns == null) ? 0 : renderableColumns.length;
		int sizeI = (identifiableColumns == null) ? 0: identifiableColumns.length;
		if (sizeR == 0 && sizeI == 0) return null;
		
		ArrayList v = new ArrayList(sizeR+sizeI);
		if (sizeR > 0)
		{
			for (int i=0; i<sizeR; i++)
			{
				v.add(renderableColumns[i]);
			}
		}
		if (sizeI > 0)
		{
			// add only unique fields..
			for (int i=0; i<sizeI; i++)
			{
				Field ac = identifiableColumns[i];
				boolean exists = false;
				// This also compares against identifiable columns added earlier, so duplicates
				// within that list are dropped too.
				for(int k=0; k<v.size(); k++)
				{
					Field ra = (Field)v.get(k);
					if (ra.getName().equals(ac.getName()))
						exists = true;
					//TODO : can add a check if the string fields have different widths/length
					//if they are then basically merge into a dummy field
				}
				if (!exists)
				{
					v.add(ac);
				}
			}
		}
		return (Field[]) v.toArray(new Field[v.size()]);
	}

	
	public void setHighlightStyleName(String highlightStyleName)
	{
		this.highlightStyleName = highlightStyleName;
	}

	public String getHighlightStyleName()
	{
		return highlightStyleName;
	}

	public RenderingRule[] getRenderingRules()
	{
		return renderRules;
	}

	public void setRenderingRules(RenderingRule[] rrules)
	{
		renderRules = rrules;
	}
	
	public String[] getRenderingStyles() {
		return null;
	}

	public String[] getLabelingStyles() {
		return null;
	}

	/**
	 * Returns a one-element array with the highlight style name, or null when none is set.
	 */
	public String[] getHighlightStyles() {
		String[] stys = null;
		if (highlightStyleName != null) {
			stys = new String[1];
			stys[0] = highlightStyleName;
		}
		return stys;
	}

	public abstract String getKeyColumn();

}
