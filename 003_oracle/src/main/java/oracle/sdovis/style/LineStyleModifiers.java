package oracle.sdovis.style;

/**
 * Defines a Style Modifiers object for the Line Style.
 *
 */



public class LineStyleModifiers extends StyleModifiers
{
	/**
	 * The line width of the current style
	 */
	private float lineWidth = 1f;
	
	/**
	 * The center line width of the current style.  
	 */
	private float centerLineWidth = 1f;
	
	/**
	 * The center line dash pattern of the current style
	 */
	private float[] centerLineDashPattern = null;
	
	/**
	 * The center line phase of the current style
	 */
	private float centerLinePhase = 0f;
	
	/**
	 * The wing dash pattern of the current style
	 */
	private float[] wingDashPattern = null;
	
	/**
	 * The width of the wing of the current style
	 */
	private float wingWidth = 0f;
	
	/**
	 * The phase of the wing of the current style
	 */
	private float wingPhase = 0f;
	
	/**
	 * The hash-mark gap of the current style
	 */
	private float hashMarkGap = 8.5f;
	
	/**
	 * The hash-mark length of the current style
	 */
	private float hashMarkLength = 3f;
	
	/**
	 * The hash-mark line width of the current style
	 */
	private float hashMarkWidth = 1f;
	
	/**
	 * The marker width of the current style
	 */
	private int markerSizeWidth = -1;
	
	/**
	 * The marker height of the current style
	 */
	private int markerSizeHeight = -1;
	
	/**
	 * The starting offset of the marker line of the current style
	 */
	private float mpStartingOffset = 0f;
	
	/**
	 * The interval of the marker line of the current style
	 */
	private float mpInterval = 5f;
	
	/**
	 * The marker-plus width of the current style
	 */
	private int mpWidth = -1;
	
	/**
	 * The marker-plus height of the current style
	 */
	private int mpHeight = -1;
	

	/**
	 * Initialize a LineStyleModifiers object
	 */
	public LineStyleModifiers()
	{
		super();
		// Tags these modifiers as line-style modifiers, using the same type name as the line
		// style; styleType is inherited from StyleModifiers.
		styleType = "LINE";
	}
	
	/**
	 * Set the line width for the current style modifiers
	 * @param lineWidth
	 */
	public void setLineWidth(float lineWidth) 
	{
		// The value is stored as given, with no range check. The defaults are 1 for the line,
		// center line and hash-mark widths, 8.5 for the hash-mark gap and 3 for its length.
		this.lineWidth = lineWidth;
	}

	/**
	 * Get the line width for the current style modifiers
	 * @return
	 */
	public float getLineWidth() 
	{
		return lineWidth;
	}

	/**
	 * Set the center line dash pattern for the current style modifiers
	 * @param centerLineDashPattern
	 */
	public void setCenterLineDashPattern(float[] centerLineDashPattern) 
	{
		// The array reference itself is kept, not a copy, so later changes to the caller's array
		// show through. It is null until set.
		this.centerLineDashPattern = centerLineDashPattern;
	}

	/**
	 * Get the center line dash pattern for the current style modifiers
	 * @return
	 */
	public float[] getCenterLineDashPattern() 
	{
		// Returns the stored array itself, so changes made by the caller alter this style's
		// pattern.
		return centerLineDashPattern;
	}

	/**
	 * Set the center line phase for the current style modifiers
	 * @param centerLinePhase
	 */
	public void setCenterLinePhase(float centerLinePhase) 
	{
		this.centerLinePhase = centerLinePhase;
	}

	/**
	 * Get the center line phase for the current style modifiers
	 * @return
	 */
	public float getCenterLinePhase() 
	{
		return centerLinePhase;
	}

	/**
	 * Set the width of the center line for the current style modifiers
	 * @param centerLineWidth
	 */
	public void setCenterLineWidth(float centerLineWidth) 
	{
		this.centerLineWidth = centerLineWidth;
	}

	/**
	 * Get the width of the center line for the current style modifiers
	 * @return
	 */
	public float getCenterLineWidth() 
	{
		return centerLineWidth;
	}

	/**
	 * Set the hash mark gap for the current style modifiers
	 * @param hashMarkGap
	 */
	public void setHashMarkGap(float hashMarkGap) 
	{
		this.hashMarkGap = hashMarkGap;
	}

	/**
	 * Get the hash mark gap for the current style modifiers
	 * @return
	 */
	public float getHashMarkGap() 
	{
		return hashMarkGap;
	}

	/**
	 * Set the hash mark length for the current style modifiers
	 * @param hashMarkLength
	 */
	public void setHashMarkLength(float hashMarkLength) 
	{
		this.hashMarkLength = hashMarkLength;
	}

	/**
	 * Get the hash mark length for the current style modifiers
	 * @return
	 */
	public float getHashMarkLength() 
	{
		return hashMarkLength;
	}

	/**
	 * Set the hash mark width for the current style modifiers
	 * @param hashMarkWidth
	 */
	public void setHashMarkWidth(float hashMarkWidth) 
	{
		this.hashMarkWidth = hashMarkWidth;
	}

	/**
	 * Get the hash mark width for the current style modifiers
	 * @return
	 */
	public float getHashMarkWidth() 
	{
		return hashMarkWidth;
	}

	/**
	 * Set the marker width for the current style modifiers
	 * @param markerSize
	 */
	public void setMarkerWidth(int markerSize) 
	{
		// The marker width and height both start at -1 and keep it until set; this class gives -1
		// no meaning of its own.
		this.markerSizeWidth = markerSize;
	}

	/**
	 * Get the marker width for the current style modifiers
	 * @return
	 */
	public int getMarkerWidth() 
	{
		return markerSizeWidth;
	}
	
	/**
	 * Set the marker height for the current style modifiers
	 * @param markerSize
	 */
	public void setMarkerHeight(int markerSize) 
	{
		this.markerSizeHeight = markerSize;
	}

	/**
	 * Get the marker height for the current style modifiers
	 * @return
	 */
	public int getMarkerHeight() 
	{
		return markerSizeHeight;
	}

	
	/**
	 * Set the marker-plus starting offset for the current style modifiers
	 * @param startingOffset
	 */
	public void setMpStartingOffset(float startingOffset) 
	{
		this.mpStartingOffset = startingOffset;
	}

	/**
	 * Get the marker-plus starting offset for the current style modifiers
	 * @return
	 */
	public float getMpStartingOffset() 
	{
		return mpStartingOffset;
	}

	/**
	 * Set the marker-plus interval for the current style modifiers
	 * @param interval
	 */
	public void setMpInterval(float interval) 
	{
		// Interval between markers along the line, defaulting to 5. It is combined with the
		// starting offset, which defaults to 0.
		this.mpInterval = interval;
	}

	/**
	 * Get the marker-plus interval for the current style modifiers
	 * @return
	 */
	public float getMpInterval() 
	{
		return mpInterval;
	}

	/**
	 * Set the marker-plus width for the current style modifiers
	 * @param width
	 */
	public void setMpWidth(int width) 
	{
		// The marker-plus width and height start at -1, like the marker size.
		this.mpWidth = width;
	}

	/**
	 * Get the marker-plus width for the current style modifiers
	 * @return
	 */
	public int getMpWidth() 
	{
		return mpWidth;
	}
	/**
	 * Set the marker-plus height for the current style modifiers
	 * @param height
	 */
	public void setMpHeight(int height) 
	{
		this.mpHeight = height;
	}

	/**
	 * Get the marker-plus height for the current style modifiers
	 * @return
	 */
	public int getMpHeight() 
	{
		return mpHeight;
	}

	
	/**
	 * Set the wing dash pattern for the current style modifiers
	 * @param wingDashPattern
	 */
	public void setWingDashPattern(float[] wingDashPattern) 
	{
		// The array reference is kept, not copied; it is null until set. The wing width and phase
		// both default to 0.
		this.wingDashPattern = wingDashPattern;
	}

	/**
	 * Get the wing dash pattern for the current style modifiers
	 * @return
	 */
	public float[] getWingDashPattern() 
	{
		// Returns the stored array itself, not a copy.
		return wingDashPattern;
	}

	/**
	 * Set the wing width for the current style modifiers
	 * @param wingWidth
	 */
	public void setWingWidth(float wingWidth) 
	{
		this.wingWidth = wingWidth;
	}

	/**
	 * Get the wing width for the current style modifiers
	 * @return
	 */
	public float getWingWidth() 
	{
		return wingWidth;
	}
	
	/**
	 * Set the wing phase for the current style modifiers
	 * @param wingPhase
	 */
	public void setWingPhase(float wingPhase) 
	{
		this.wingPhase = wingPhase;
	}

	/**
	 * Get the wing phase for the current style modifiers
	 * @return
	 */
	public float getWingPhase() 
	{
		return wingPhase;
	}
}
