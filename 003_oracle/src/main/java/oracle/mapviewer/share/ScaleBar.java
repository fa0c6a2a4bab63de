/*
 * Collects a map request's scale bar settings in a serializable bean. The defaults give a metric
 * bar at the south-west corner with labels on top, zero offsets, black 12-point plain sans-serif
 * labels with a halo size of 1, black and white bars, and no WGS84 transform. Each setter replaces
 * one field, and the mode and position setters also normalize case.
 */
package oracle.mapviewer.share;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * The scale bar of a map request: its mode (METRIC_MODE, US_MODE or DUAL_MODES), its position on
 * the map (such as SOUTH_WEST), where its labels go (TOP or BOTTOM), its offsets and length hint in
 * pixels (0: a length chosen from the map size), its label font, color and halo, its two bar
 * colors, and whether the map's distances are measured in WGS84.
 */
public class ScaleBar implements Serializable {
  private static final long serialVersionUID = 1L;

  private String mode = "METRIC_MODE";
  private String position = "SOUTH_WEST";
  private String labelPosition = "TOP";
  private int offsetX;
  private int offsetY;
  /**
   * 0 until set, which the class comment reads as a length chosen from the map size.
   */
  private int lengthHint;
  private Font labelFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
  private Color labelColor = Color.black;
  private float labelHaloSize = 1f;
  private Color color1 = Color.black;
  private Color color2 = Color.white;
  private boolean transformToWGS84;

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    // Uppercased, so for example "dual_modes" is stored as "DUAL_MODES"; a null mode throws
    // NullPointerException here.
    this.mode = mode.toUpperCase();
  }

  public String getPosition() {
    return position;
  }

  public void setPosition(String position) {
    // Uppercased like the mode, so "south_west" becomes "SOUTH_WEST"; null throws
    // NullPointerException.
    this.position = position.toUpperCase();
  }

  public String getLabelPosition() {
    return labelPosition;
  }

  public void setLabelPosition(String labelPosition) {
    // Stored as given, without the uppercasing applied to mode and position, so "top" stays
    // lowercase.
    this.labelPosition = labelPosition;
  }

  public int getOffsetX() {
    return offsetX;
  }

  public void setOffsetX(int offsetX) {
    this.offsetX = offsetX;
  }

  public int getOffsetY() {
    return offsetY;
  }

  public void setOffsetY(int offsetY) {
    this.offsetY = offsetY;
  }

  public int getLengthHint() {
    return lengthHint;
  }

  public void setLengthHint(int lengthHint) {
    this.lengthHint = lengthHint;
  }

  public Font getLabelFont() {
    return labelFont;
  }

  public void setLabelFont(Font labelFont) {
    this.labelFont = labelFont;
  }

  public Color getLabelColor() {
    return labelColor;
  }

  public void setLabelColor(Color labelColor) {
    this.labelColor = labelColor;
  }

  public float getLabelHaloSize() {
    return labelHaloSize;
  }

  public void setLabelHaloSize(float labelHaloSize) {
    this.labelHaloSize = labelHaloSize;
  }

  public Color getColor1() {
    return color1;
  }

  public void setColor1(Color color1) {
    this.color1 = color1;
  }

  public Color getColor2() {
    return color2;
  }

  public void setColor2(Color color2) {
    this.color2 = color2;
  }

  public boolean getTransformToWGS84() {
    return transformToWGS84;
  }

  public void setTransformToWGS84(boolean transformToWGS84) {
    this.transformToWGS84 = transformToWGS84;
  }
}
