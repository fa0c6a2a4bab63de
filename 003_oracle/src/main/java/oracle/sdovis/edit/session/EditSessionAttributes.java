package oracle.sdovis.edit.session;

import java.awt.Color;

/**
 * Attributes used for Edit Session View. These attributes are used for decoration of vector
 * features and other display elements such as manipulator and rubber band.
 *
 */
public class EditSessionAttributes {
    /**
     * default manipulator color
     */
    public static Color DEFAULT_MANIPULATOR_COLOR = new Color(255, 0, 128);
    /**
     * default manipulator highlite color
     */
    public static Color DEFAULT_MANIPULATOR_HIGHLITE_COLOR = Color.blue;
    /**
     * default manipulator animation stroke color
     */
    public static Color DEFAULT_MANIPULATOR_ANIMATION_STROKE_COLOR = Color.magenta;
    /**
     * default manipulator gap
     */
    public static int DEFAULT_MANIPULATOR_GAP = 10;
    /**
     * default manipulator handle size
     */
    public static int DEFAULT_MANIPULATOR_HANDLE_SIZE = 8;
    /**
     * default manipulator translation value
     */
    public static double DEFAULT_MANIPULATOR_TRANSLATION_VALUE = 1;
    /**
     * default manipulator translation unit
     */
    public static String DEFAULT_MANIPULATOR_TRANSLATION_UNIT = "px";
    /**
     * default manipulator scale factor
     */
    public static float DEFAULT_MANIPULATOR_SCALE_FACTOR = 0.01f;
    /**
     * default rotation angle
     */
    public static float DEFAULT_MANIPULATOR_ROTATION_ANGLE = 10f;
    /**
     * defaul manipulator hide on obstruct
     */
    public static boolean DEFAULT_MANIPULATOR_HIDE_ON_OBSTRUCT = true;

    /**
     * default vertexes color
     */
    public static Color DEFAULT_VERTEXES_COLOR = Color.blue;
    /**
     * default marker size
     */
    public static int DEFAULT_MARKER_SIZE = 8;

    /**
     * default target data stroke color
     */
    public static Color DEFAULT_TARGETDATA_COLOR = Color.magenta;

    /**
     * non target data default stroke color
     */
    public static Color DEFAULT_NONTARGETDATA_COLOR = Color.yellow;

    /**
     * default stroke width
     */
    public static float DEFAULT_STROKE_WIDTH = 1.0f;

    /**
     * default line segment color
     */
    public static Color DEFAULT_LINESEGMENT_COLOR = Color.red;

    /**
     * default line segment width
     */
    public static float DEFAULT_LINESEGMENT_WIDTH = 2.0f;

    /**
     * default rubber band segment fill and stroke color
     */
    public static Color DEFAUL_RUBBERBANDSEGMENT_COLOR = Color.yellow;

    /**
     * default cursor location color
     */
    public static Color DEFAULT_CURSORLOCATION_COLOR = Color.blue;

    /**
     * default feature highlite color. used to fill the selected features.
     */
    public static Color DEFAULT_FEATUREHIGHLITE_COLOR = Color.yellow;

    /**
     * default feature element highlite color. used to stroke a selected line or a
     * vertex of selected polygon
     */
    public static Color DEFAULT_FEATUREELEMHIGHLITE_COLOR = Color.red;

    /**
     * default snap point color
     */
    public static Color DEFAULT_SNAPPOINT_COLOR = Color.green;

    /**
     * default search tolerance
     */
    public static int DEFAULT_SEARCH_TOLERANCE = 3;

    /**
     * Each instance copies the static defaults when it is constructed, so changing a DEFAULT_
     * field later affects only instances created afterwards. The range checks in the setters below
     * read the static field at call time instead.
     */
    private Color manipulatorColor = DEFAULT_MANIPULATOR_COLOR;
    private Color manipulatorHighliteColor = DEFAULT_MANIPULATOR_HIGHLITE_COLOR;
    private Color manipulatorAnimationStrokeColor = DEFAULT_MANIPULATOR_ANIMATION_STROKE_COLOR;
    private int manipulatorGap = DEFAULT_MANIPULATOR_GAP;
    private int manipulatorHandleSize = DEFAULT_MANIPULATOR_HANDLE_SIZE;
    private double manipulatorTranslationValue = DEFAULT_MANIPULATOR_TRANSLATION_VALUE;
    private String manipulatorTranslationUnit = DEFAULT_MANIPULATOR_TRANSLATION_UNIT;
    private float manipulatorScaleFactor = DEFAULT_MANIPULATOR_SCALE_FACTOR;
    private float manipulatorRotationAngle = DEFAULT_MANIPULATOR_ROTATION_ANGLE;
    private boolean manipulatorHideOnObstruct = DEFAULT_MANIPULATOR_HIDE_ON_OBSTRUCT;

    private Color vertexesColor = DEFAULT_VERTEXES_COLOR;
    private int vertexesMarkerSize = DEFAULT_MARKER_SIZE;
    private Color targetdataStrokeColor = DEFAULT_TARGETDATA_COLOR;
    private float targetdataStrokeWidth = DEFAULT_STROKE_WIDTH;
    private Color nontargetdataStrokeColor = DEFAULT_NONTARGETDATA_COLOR;
    private float nontargetdataStrokeWidth = DEFAULT_STROKE_WIDTH;

    private Color lineSegmentColor = DEFAULT_LINESEGMENT_COLOR;
    private float lineSegmentWidth = DEFAULT_LINESEGMENT_WIDTH;

    private Color rubberbandSegmentColor = DEFAUL_RUBBERBANDSEGMENT_COLOR;

    private Color cursorlocationColor = DEFAULT_CURSORLOCATION_COLOR;
    private int cursorlocationMarkerSize = DEFAULT_MARKER_SIZE;

    private Color feathighliteColor = DEFAULT_FEATUREHIGHLITE_COLOR;
    private Color featelemhighliteColor = DEFAULT_FEATUREELEMHIGHLITE_COLOR;
    /**
     * This starts at DEFAULT_LINESEGMENT_WIDTH, but setFeatureElementStrokeWidth resets
     * out-of-range input to DEFAULT_STROKE_WIDTH. With the defaults, the initial width is 2.0f
     * while setting 0 gives 1.0f.
     */
    private float featelemhighliteStrokeWidth = DEFAULT_LINESEGMENT_WIDTH;

    private Color snapPointColor = DEFAULT_SNAPPOINT_COLOR;
    private int snapPointMarkerSize = DEFAULT_MARKER_SIZE;
    private int searchTolerance = DEFAULT_SEARCH_TOLERANCE;

    /**
     * Layer names start as null and their setters accept null, so null can be the value at any
     * time.
     */
    private String snapLayer = null;
    private String selectionLayer = null;
    private String targetLayer = null;

    /**
     * default constructor
     */
    public EditSessionAttributes() {
    }

    /**
     * return the manipulator color
     * @return Color
     */
    public Color getManipulatorColor() {
        return manipulatorColor;
    }

    /**
     * set the manipulator color
     * @param c Color
     */
    public void setManipulatorColor(Color c) {
        // A null color is ignored and the previous color is kept. Every color setter in this class
        // follows the same rule.
        if(c == null) {
            return;
        }
        manipulatorColor = c;
    }

    /**
     * return the vertexes color
     * @return Color
     */
    public Color getVertexesColor() {
        return vertexesColor;
    }

    /**
     * set the vertexes color
     * @param c Color
     */
    public void setVertexesColor(Color c) {
        if(c == null) {
            return;
        }
        vertexesColor = c;
    }

    /**
     * return the vertexes marker size
     * @return int
     */
    public int getVertexesMarkerSize() {
        return vertexesMarkerSize;
    }

    /**
     * set the vertexes marker size
     * @param size int 1 or greater
     */
    public void setVertexesMarkerSize(int size) {
        // Sizes below 1 fall back to DEFAULT_MARKER_SIZE, not to the previous value. With
        // DEFAULT_MARKER_SIZE at 8, setVertexesMarkerSize(0) gives 8 and setVertexesMarkerSize(5)
        // keeps 5.
        if(size < 1) {
            vertexesMarkerSize = DEFAULT_MARKER_SIZE;
        } else {
            vertexesMarkerSize = size;
        }
    }

    /**
     * return the targetdata stroke color
     * @return Color
     */
    public Color getTargetDataStrokeColor() {
        return targetdataStrokeColor;
    }

    /**
     * set the targetdata stroke color
     * @param c Color
     */
    public void setTargetDataStrokeColor(Color c) {
        if(c == null) {
            return;
        }
        targetdataStrokeColor = c;
    }

    /**
     * return the targetdata stroke width
     * @return float
     */
    public float getTargetDataStrokeWidth() {
        return targetdataStrokeWidth;
    }

    /**
     * set the targetdata stroke with
     * @param width float, 1 or greater
     */
    public void setTargetDataStrokeWidth(float width) {
        // Widths below 1 reset to DEFAULT_STROKE_WIDTH. For example, 0.5f becomes 1.0f while 1.5f
        // is kept.
        if(width < 1) {
            targetdataStrokeWidth = DEFAULT_STROKE_WIDTH;
        } else {
            targetdataStrokeWidth = width;
        }

    }

    /**
     * return the non-targetdata stroke color
     * @return Color
     */
    public Color getNonTargetDataStrokeColor() {
        return nontargetdataStrokeColor;
    }

    /**
     * set the non-targetdata stroke color
     * @param c Color
     */
    public void setNonTargetDataStrokeColor(Color c) {
        if(c == null) {
            return;
        }
        nontargetdataStrokeColor = c;
    }

    /**
     * return the non-targetdata stroke width
     * @return float
     */
    public float getNonTargetDataStrokeWidth() {
        return nontargetdataStrokeWidth;
    }

    /**
     * set the non-targetdata stroke width
     * @param width float 1 or greater
     */
    public void setNonTargetDataStrokeWidth(float width) {
        if(width < 1) {
            nontargetdataStrokeWidth = DEFAULT_STROKE_WIDTH;
        } else {
            nontargetdataStrokeWidth = width;
        }
    }

    /**
     * return the line segment width
     * @return float
     */
    public float getLineSegmentWidth() {
        return lineSegmentWidth;
    }

    /**
     * set the line segment width
     * @param width float
     */
    public void setLineSegmentWidth(float width) {
        // Unlike the other width setters, a width below 1 is ignored and the current width stays.
        // Setting 0.5f leaves an earlier 3.0f in place.
        if(width < 1) {
            return;
        }
        lineSegmentWidth = width;
    }

    /**
     * return the line segment color
     * @return Color
     */
    public Color getLineSegmentColor() {
        return lineSegmentColor;
    }

    /**
     * set the line segment color
     * @param c Color
     */
    public void setLineSegmentColor(Color c) {
        if(c == null) {
            return;
        }
        lineSegmentColor = c;
    }

    /**
     * return the rubber band segment color
     * @return Color
     */
    public Color getRubberbandSegmentColor() {
        return rubberbandSegmentColor;
    }

    /**
     * set the rubber band segment color
     * @param c Color
     */
    public void setRubberbandSegmentColor(Color c) {
        if(c == null) {
            return;
        }
        rubberbandSegmentColor = c;
    }

    /**
     * return the cursor location color
     * @return Color
     */
    public Color getCursorLocationColor() {
        return cursorlocationColor;
    }

    /**
     * set the cursor location color
     * @param c Color
     */
    public void setCursorLocationColor(Color c) {
        if(c == null) {
            return;
        }
        cursorlocationColor = c;
    }

    /**
     * return the cursor location marker size
     * @return int
     */
    public int getCursorLocationMarkerSize() {
        return cursorlocationMarkerSize;
    }


    /**
     * set the cursor location marker size
     * @param size
     */
    public void setCursorLocationMarkerSize(int size) {
        // The bound here is 0, not 1, so a size of 0 is stored as given. Only negative sizes reset
        // to DEFAULT_MARKER_SIZE.
        if(size < 0) {
            cursorlocationMarkerSize = DEFAULT_MARKER_SIZE;
        } else {
            cursorlocationMarkerSize = size;
        }
    }

    /**
     * return the feature highlite color
     * @return Color
     */
    public Color getFeatureHighliteColor() {
        return feathighliteColor;
    }

    /**
     * set the feature highlite color
     * @param c Color
     */
    public void setFeatureHighliteColor(Color c) {
        if(c == null) {
            return;
        }
        feathighliteColor = c;
    }

    /**
     * return the feature element highlite color
     * @return Color
     */
    public Color getFeatureElementHighliteColor() {
        return featelemhighliteColor;
    }

    /**
     * set the feature element highlite color
     * @param c Color
     */
    public void setFeatureElementHighliteColor(Color c) {
        if(c == null) {
            return;
        }
        featelemhighliteColor = c;
    }

    /**
     * return the feature element highlite stroke width
     * @return float
     */
    public float getFeaturElementStrokeWidth() {
        return featelemhighliteStrokeWidth;
    }

    /**
     * set the feature element highlite stroke width
     * @param width float 1 or greater
     */
    public void setFeatureElementStrokeWidth(float width) {
        // Widths below 1 reset to DEFAULT_STROKE_WIDTH, not to the DEFAULT_LINESEGMENT_WIDTH the
        // field starts with.
        if(width < 1) {
            featelemhighliteStrokeWidth = DEFAULT_STROKE_WIDTH;
        } else {
            featelemhighliteStrokeWidth = width;
        }
    }

    /**
     * return the snap point color
     * @return Color
     */
    public Color getSnapPointColor() {
        return snapPointColor;
    }

    /**
     * set the snap point color
     * @param c Color
     */
    public void setSnapPointColor(Color c) {
        if(c == null) {
            return;
        }
        snapPointColor = c;
    }

    /**
     * return the snap point marker size
     * @return int
     */
    public int getSnapPointMarkerSize() {
        return snapPointMarkerSize;
    }

    /**
     * set the snap point marker size
     * @param size int 1 or greater
     */
    public void setSnapPointMarkerSize(int size) {
        // Same rule as the vertex marker: sizes below 1 reset to DEFAULT_MARKER_SIZE rather than
        // keeping the old size.
        if(size < 1) {
            snapPointMarkerSize = DEFAULT_MARKER_SIZE;
        } else {
            snapPointMarkerSize = size;
        }
    }

    /**
     * return the search tolerance
     * @return int
     */
    public int getSearchTolerance() {
        return searchTolerance;
    }

    /**
     * set the search tolerance
     * @param tol int 1 or greater
     */
    public void setSearchTolerance(int tol) {
        // Tolerances below 1 reset to DEFAULT_SEARCH_TOLERANCE, which is 3 unless the static field
        // has been changed.
        if(tol < 1) {
            searchTolerance = DEFAULT_SEARCH_TOLERANCE;
        } else {
            searchTolerance = tol;
        }
    }

    /**
     * set the snap layer name
     * @param snapLayer String
     */
    public void setSnapLayer(String snapLayer) {
        this.snapLayer = snapLayer;
    }

    /**
     * return the snap layer name
     * @return String
     */
    public String getSnapLayer() {
        return snapLayer;
    }

    /**
     * set the selection layer name
     * @param selectionLayer String
     */
    public void setSelectionLayer(String selectionLayer) {
        this.selectionLayer = selectionLayer;
    }

    /**
     * return the selection layer name
     * @return String
     */
    public String getSelectionLayer() {
        return selectionLayer;
    }

    /**
     * set the target layer name
     * @param targetLayer String
     */
    public void setTargetLayer(String targetLayer) {
        this.targetLayer = targetLayer;
    }

    /**
     * return the target layer name
     * @return String
     */
    public String getTargetLayer() {
        return targetLayer;
    }

    /**
     * return the manipulator highlite color
     * @return Color
     */
    public Color getManipulatorHighliteColor() {
        return manipulatorHighliteColor;
    }

    /**
     * set the manipulator highlite color
     * @param c Color
     */
    public void setManipulatorHighliteColor(Color c) {
        if(c == null) {
            return;
        }
        manipulatorHighliteColor = c;
    }

    /**
     * return the manipulator animation stroke color
     * @return Color
     */
    public Color getManipulatorAnimationStrokeColor() {
        return manipulatorAnimationStrokeColor;
    }

    /**
     * set the manipulator animation stroke color
     * @param c
     */
    public void setManipulatorAnimationStrokeColor(Color c) {
        if(c == null) {
            return;
        }
        manipulatorAnimationStrokeColor = c;
    }

    /**
     * return the manipulator gap
     * @return int
     */
    public int getManipulatorGap() {
        return manipulatorGap;
    }

    /**
     * set the manipulator gap
     * @param gap int
     */
    public void setManipulatorGap(int gap) {
        // The manipulator setters store their argument without any range check. Zero or negative
        // values pass through unchanged to whoever reads them.
        manipulatorGap = gap;
    }

    /**
     * return the manipulator handle size
     * @return int
     */
    public int getManipulatorHandleSize() {
        return manipulatorHandleSize;
    }

    /**
     * set the manipulator handle size
     * @param size int
     */
    public void setManipulatorHandleSize(int size) {
        manipulatorHandleSize = size;
    }

    /**
     * return the manipulator translation value
     * @return double
     */
    public double getManipulatorTranslationValue() {
        return manipulatorTranslationValue;
    }

    /**
     * set the manipulator translation value
     * @param value double
     */
    public void setManipulatorTranslationValue(double value) {
        manipulatorTranslationValue = value;
    }

    /**
     * return the manipulator translation unit
     * @return String
     */
    public String getManipulatorTranslationUnit() {
        return manipulatorTranslationUnit;
    }

    /**
     * set the manipulator translation unit
     * @param unit String
     */
    public void setManipulatorTranslationUnit(String unit) {
        // A null unit is stored as given, unlike the color setters, which ignore null.
        manipulatorTranslationUnit = unit;
    }

    /**
     * return the manipulator scale factor
     * @return float
     */
    public float getManipulatorScaleFactor() {
        return manipulatorScaleFactor;
    }

    /**
     * set the manipulator scale factor
     * @param factor float
     */
    public void setManipulatorScaleFactor(float factor) {
        manipulatorScaleFactor = factor;
    }

    /**
     * return the manipulator rotation angle
     * @return float
     */
    public float getManipulatorRotationAngle() {
        return manipulatorRotationAngle;
    }

    /**
     * set the manipulator rotation angle
     * @param angle float
     */
    public void setManipulatorRotationAngle(float angle) {
        manipulatorRotationAngle = angle;
    }

    /**
     * return the manipulator hide on obstruct
     * @return boolean
     */
    public boolean getManipulatorHideOnObstruct() {
        return manipulatorHideOnObstruct;
    }

    /**
     * set the manipulator hide on obstruct
     * @param hide boolean
     */
    public void setManipulatorHideOnObstruct(boolean hide) {
        manipulatorHideOnObstruct = hide;
    }
}
