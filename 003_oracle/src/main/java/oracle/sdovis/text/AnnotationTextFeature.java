/*
 * Pairs an annotation text object with its array of non-spatial field values; the constructor and
 * setters store both by reference, so a caller changing the array later also changes what this
 * object returns.
 */
package oracle.sdovis.text;

import oracle.mapviewer.share.Field;

/**
 * Represents annotation text associated with its non-spatial attributes.
 */

public class AnnotationTextFeature {
    private AnnotationText atext;
    private Field[] attributes;
    
    public AnnotationTextFeature( AnnotationText atext, Field[] attrs ) {
        this.atext = atext;
        this.attributes = attrs;
    }

    public AnnotationText getAnnotationTextObject() {
        return atext;
    }

    public void setAnnotationTextObject( AnnotationText atext ) {
        this.atext = atext;
    }

    public Field[] getAttributes() {
        return attributes;
    }

    public void setAttributes( Field[] attrs ) {
        this.attributes = attrs;
    }
}
