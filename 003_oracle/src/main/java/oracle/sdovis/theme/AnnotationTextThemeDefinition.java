/*
 * Defines an annotation text theme in one of two ways: by styling rules on the table's annotation
 * column, or by a query of its own. The second constructor sets no key column and no rules. When a
 * query is set, isQueryPassThrough follows the asis flag instead of the base definition.
 */
package oracle.sdovis.theme;

import oracle.sdovis.style.StylingRule;

/**
 * The definition of an annotation text theme: the annotation texts of a table's annotation
 * column, selected by styling rules, or by a query of their own (used as it is when asis is set).
 */
public class AnnotationTextThemeDefinition extends PredGeomThemeDefinition
{
  protected String mQuery;
  /**
   * False by default, so the theme's own query is not passed through unless asked.
   */
  protected boolean mAsis = false;

  public AnnotationTextThemeDefinition(String name, String dataSource, String baseTable,
                                       String annotationColumn, String keyColumn,
                                       StylingRule[] rules, int srid)
  {
    super(name, dataSource, baseTable, annotationColumn, keyColumn, srid, rules);
  }

  public AnnotationTextThemeDefinition(String name, String dataSource, String query,
                                       String baseTable, String annotationColumn, int srid,
                                       boolean asis)
  {
    super(name, dataSource, baseTable, annotationColumn, null, srid, null);
    mQuery = query;
    mAsis = asis;
  }

  /** The theme's own query; null when its styling rules select the texts. */
  public String getQuery()
  {
    return mQuery;
  }

  @Override
  public boolean isQueryPassThrough()
  {
    return mQuery != null ? mAsis : super.isQueryPassThrough();
  }

  @Override
  public String getThemeType()
  {
    return "ANNOTATION";
  }
}
