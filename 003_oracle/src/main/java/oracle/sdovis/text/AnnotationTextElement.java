/*
 * Holds one annotation text: its string, a location geometry, an optional leader-line geometry and
 * a style-plus-layout attribute block, each set and read through plain accessors. Setters store
 * the given references as they are; only clone makes copies, cloning both geometries and
 * rebuilding the attributes so a copy can be restyled or moved without touching the source.
 */
package oracle.sdovis.text;

import oracle.sdovis.text.jaxb.TextAttributesType;
import oracle.sdovis.text.jaxb.TextStyle;
import oracle.sdovis.text.jaxb.Textlayout;
import oracle.spatial.geometry.JGeometry;

/**
 * Represents translation between custom annotation text element into the text element.
 */

public class AnnotationTextElement implements Cloneable
{
    private String value                    = null;
    private JGeometry location              = null;
    private TextAttributesType attributes   = null;
    private JGeometry leaderLine            = null;
    
    public AnnotationTextElement()
    {
    }
    
    /**
     * The copy clones each non-null geometry and shares the immutable text string. Attributes are
     * rebuilt through the getters, so unset optional values arrive as explicit defaults: a source
     * with no fill yields a copy whose fill is "black". When attributes is set, its text style and
     * layout must both be non-null, since they are read without checks.
     */
    public Object clone()
    {
        try
       {
            AnnotationTextElement obj = (AnnotationTextElement)super.clone();
            if ( location != null )
                obj.location = (JGeometry)location.clone();
            if ( leaderLine != null )
                obj.leaderLine = (JGeometry)leaderLine.clone();
            // Fresh TextStyle and Textlayout objects keep the copy from sharing mutable JAXB
            // objects with the source.
            if ( attributes != null ) {
                obj.attributes = new TextAttributesType();
                obj.attributes.setTextStyle( new TextStyle() );
                obj.attributes.setTextlayout( new Textlayout() );
                obj.attributes.getTextStyle().setFontFamily( attributes.getTextStyle().getFontFamily() );
                obj.attributes.getTextStyle().setFontSize( attributes.getTextStyle().getFontSize() );
                obj.attributes.getTextStyle().setFontWeight( attributes.getTextStyle().getFontWeight() );
                obj.attributes.getTextStyle().setFontStyle( attributes.getTextStyle().getFontStyle() );
                obj.attributes.getTextStyle().setFill( attributes.getTextStyle().getFill() );
                obj.attributes.getTextStyle().setFillOpacity( attributes.getTextStyle().getFillOpacity() );
                obj.attributes.getTextStyle().setStroke( attributes.getTextStyle().getStroke() );
                obj.attributes.getTextStyle().setStrokeOpacity( attributes.getTextStyle().getStrokeOpacity() );
                obj.attributes.getTextStyle().setStrokeWidth( attributes.getTextStyle().getStrokeWidth() );
                obj.attributes.getTextStyle().setTextDecoration( attributes.getTextStyle().getTextDecoration() );
                obj.attributes.getTextStyle().setLetterSpacing( attributes.getTextStyle().getLetterSpacing() );
                obj.attributes.getTextStyle().setWordSpacing( attributes.getTextStyle().getWordSpacing() );
                obj.attributes.getTextlayout().setHorizontalAlignment( attributes.getTextlayout().getHorizontalAlignment() );
                obj.attributes.getTextlayout().setVerticalAlignment( attributes.getTextlayout().getVerticalAlignment() );
                obj.attributes.getTextlayout().setMultilineJustification( attributes.getTextlayout().getMultilineJustification() );
                obj.attributes.getTextlayout().setMultilineSpacing( attributes.getTextlayout().getMultilineSpacing() );
           }
            return obj;           
       }
       catch (CloneNotSupportedException e)
       {
           // super.clone cannot throw here because the class implements Cloneable, so this marks
           // an impossible state.
           throw new InternalError(e.toString());
       }
    }

    /**
     * Returns text value of the annotation element.
     * @return  String    Text value of the annotation element
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets text value of the annotation element.
     * @param val    Text value
     */
    public void setValue( String val ) {
        this.value = val;
    }

    /**
     * Returns location point of the annotation element
     * @return   JGeometry       Location point
     */
    public JGeometry getLocation() {
        return location;
    }

    /**
     * Stores the reference, not a copy; a later change to the geometry shows through here.
     */
    public void setLocation( JGeometry geom ) {
        location = geom;
    }

    /**
     * Returns style attributes of the annotation element
     * @return   TextAttributesType         Text style and layout settings
     */
    public TextAttributesType getAttributes() {
        return attributes;
    }

    /**
     * Stored by reference too; clone is the only place a separate attribute block is made.
     */
    public void setAttributes( TextAttributesType attrs ) {
        attributes = attrs;
    }

    /**
     * Returns geometry line that may represent a leader line.
     * @return  JGeometry        Line geometry.
     */
    public JGeometry getLeaderLine() {
        return leaderLine;
    }

    /**
     * A null line means no leader line, and clone then leaves the copy's line null as well.
     */
    public void setLeaderLine( JGeometry line ) {
        this.leaderLine = line;
    }
}
