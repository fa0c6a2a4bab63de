/*
 * Adds to a predefined geometry theme the join table, the link columns and the start and end
 * measures, all set once at construction. getMeasure decides whether the measures name a single
 * point or a range.
 */
package oracle.sdovis.theme;

import oracle.sdovis.style.StylingRule;

/**
 * The definition of an LRS theme: a predefined geometry theme whose measured (LRS) geometries are
 * clipped to the measure range, or located at the measure, that a join table gives for each of
 * them; the join is the base table's link column equal to the join table's.
 */
public class LRSThemeDefinition extends PredGeomThemeDefinition
{
  protected String mJoinTable;
  protected String mStartMeasure;
  protected String mEndMeasure;
  protected String mLRSTableLink;
  protected String mJoinTableLink;

  public LRSThemeDefinition(String name, String dataSource, String baseTable, String geomColumn,
                            String keyColumn, String joinTable, String startMeasure,
                            String endMeasure, String lrsTableLink, String joinTableLink,
                            int srid, StylingRule[] rules)
  {
    super(name, dataSource, baseTable, geomColumn, keyColumn, srid, rules);
    mJoinTable = joinTable;
    mStartMeasure = startMeasure;
    mEndMeasure = endMeasure;
    mLRSTableLink = lrsTableLink;
    mJoinTableLink = joinTableLink;
  }

  public String getJoinTable()
  {
    return mJoinTable;
  }

  /** The start of the measure range: a column of the join table or a number. */
  public String getStartMeasure()
  {
    return mStartMeasure;
  }

  public String getEndMeasure()
  {
    return mEndMeasure;
  }

  /** The single measure at which a point is located; null when a range is given. */
  public String getMeasure()
  {
    // If only the start or only the end is given, that value is returned. If both are equal
    // ignoring case, as with start "M" and end "m", the start is returned. Two different values
    // yield null, meaning a range, and so do two nulls.
    if (mStartMeasure != null && mEndMeasure == null)
      return mStartMeasure;
    if (mStartMeasure == null)
      return mEndMeasure;
    return mStartMeasure.equalsIgnoreCase(mEndMeasure) ? mStartMeasure : null;
  }

  /** The column of the base table that links it to the join table. */
  public String getLRSTableLink()
  {
    return mLRSTableLink;
  }

  public String getJoinTableLink()
  {
    return mJoinTableLink;
  }

  @Override
  public String getThemeType()
  {
    return "LRS";
  }
}
