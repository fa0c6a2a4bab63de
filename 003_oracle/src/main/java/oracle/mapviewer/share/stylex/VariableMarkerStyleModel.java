package oracle.mapviewer.share.stylex;

public class VariableMarkerStyleModel {
}
