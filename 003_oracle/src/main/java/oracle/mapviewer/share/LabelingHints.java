package oracle.mapviewer.share;

public class LabelingHints {
}
