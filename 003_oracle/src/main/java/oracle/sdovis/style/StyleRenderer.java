/*
 * Declares the drawing entry points every style provides, from a point or a legend rectangle up to
 * a full feature with its label and attribute values. By default the longer feature forms fall
 * back to the nine-argument form and drop the style columns, label style, label columns and label
 * text. An implementation therefore needs only that form for features, and overrides the others
 * when it uses the extra inputs.
 */
package oracle.sdovis.style;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import oracle.mapviewer.share.Field;
import oracle.sdovis.VisContext;
import oracle.sdovis.util.ConflictResolver;

/**
 * Draws with a style: at a point, into a rectangle (a legend sample), or a feature's shape of a
 * geometry type, with its label at the label point and the values of its attribute columns.
 */
public interface StyleRenderer
{
    /** Draws the style at the point x, y. */
    public void apply(VisContext vc, Graphics2D g2d, float x, float y, StyleModifiers stymods)
        throws StyleNotApplicableException;

    /** Draws a sample of the style into the rectangle. */
    public void apply(VisContext vc, Graphics2D g2d, Rectangle2D rect, StyleModifiers stymods)
        throws StyleNotApplicableException;

    /** Draws the shape of the geometry type: by default as a feature with no label or values. */
    public default void apply(VisContext vc, Graphics2D g2d, Shape shape, int gtype, StyleModifiers stymods)
        throws StyleNotApplicableException
    {
        // Passes null for the label, label point, conflict resolver and values, so implementations
        // must accept nulls there.
        apply(vc, g2d, shape, gtype, null, null, null, null, stymods);
    }

    /** Draws a feature: its shape, its label at the label point and its attribute values. */
    public void apply(VisContext vc, Graphics2D g2d, Shape shape, int gtype, String label,
                      Point2D labelPoint, ConflictResolver cr, Field[] values, StyleModifiers stymods)
        throws StyleNotApplicableException;

    /** Draws a feature whose values are those of the named style columns (by default all of them). */
    public default void apply(VisContext vc, Graphics2D g2d, Shape shape, int gtype, String label,
                      Point2D labelPoint, ConflictResolver cr, Field[] values, String[] styleColumns,
                      StyleModifiers stymods)
        throws StyleNotApplicableException
    {
        // The style columns are ignored by default, and the values are used as given.
        apply(vc, g2d, shape, gtype, label, labelPoint, cr, values, stymods);
    }

    /**
     * Draws a feature, with the label style, the label columns and the label text given too (by
     * default the feature alone, as with all its values).
     */
    public default void apply(VisContext vc, Graphics2D g2d, Shape shape, int gtype, String label,
                      Point2D labelPoint, ConflictResolver cr, Field[] values, String[] styleColumns,
                      Style labelStyle, String[] labelColumns, String labelText,
                      StyleModifiers stymods)
        throws StyleNotApplicableException
    {
        // By default the label style, label columns and label text are ignored, and the given
        // label is drawn as in the nine-argument form.
        apply(vc, g2d, shape, gtype, label, labelPoint, cr, values, stymods);
    }
}
