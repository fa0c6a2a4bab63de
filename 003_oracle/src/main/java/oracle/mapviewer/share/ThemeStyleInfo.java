package oracle.mapviewer.share;

public class ThemeStyleInfo {
}
