package oracle.sdovis;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * TextPlacementInfo is a software-transfer-object to carry text-placement info.
 * We assume here a text-label takes only one text line.
 * Coordinates are kept as floats rather than integers.
 *
 */
public class TextPlacementInfo {

    String label;

    Shape textShape;
    Rectangle2D textShapeMBR;
    /**
     * Floats, not integers, so sub-pixel placement is kept.
     */
    float cx, cy;      // center-point of the text-bounding-box

    /**
     * The default 0 means an unrotated label; no anchor is needed in that case.
     */
    double rotation = 0; // rotation angle (in radian) for text-label
    float rAnchorX;   // anchor-point around which label will be rotated
    float rAnchorY;   // anchor-point around which text will be rotated


    public TextPlacementInfo() {
    }


    public TextPlacementInfo(String text) {
        this.label = text;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public String getLabel() {
        return label;
    }


    public void setTextShape(Shape textShape) {
        this.textShape = textShape;
    }


    public Shape getTextShape() {
        return textShape;
    }


    public void setTextShapeMBR(Rectangle2D textShapeMBR) {
        this.textShapeMBR = textShapeMBR;
    }


    public Rectangle2D getTextShapeMBR() {
        return textShapeMBR;
    }


    public void setTextCenter(float cx, float cy) {
        this.cx = cx;
        this.cy = cy;
    }


    public float getTextCenterX() { return cx; }


    public float getTextCenterY() { return cy; }


    /**
     * Sets the rotation of the text-label.
     * @param rotationAngle in radian
     * @param anchorX x of the rotation anchor-point
     * @param anchorY y of the rotation anchor-point
     */
    public void setRotation(double rotationAngle,
                            float anchorX, float anchorY) {
        // Angle and anchor are always set together, so the anchor always belongs to the current
        // angle.
        this.rotation = rotationAngle;
        this.rAnchorX = anchorX;
        this.rAnchorY = anchorY;
    }


    public double getRotation() { return rotation; }


    public float getRotationAnchorX() { return rAnchorX; }


    public float getRotationAnchorY() { return rAnchorY; }
}
