package oracle.mapviewer.share;

public class NorthArrow {
}
