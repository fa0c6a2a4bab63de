/*
 * Holds one attribute conflict between a parent and a child workspace on a keyed feature row: both
 * values, both deletion flags and the winning workspace. All fields are final and set once by the
 * constructor.
 */
package oracle.mapviewer.share;

/**
 * A conflict between a parent and a child workspace on one attribute of a feature: the feature's
 * key, the attribute, its two values, whether each side deleted the row, and which workspace's
 * value wins.
 */
public class FeatureConflictDescriptor {
  private final String key;
  private final String attribute;
  private final Object parentValue;
  private final Object childValue;
  /**
   * The deletion flags are kept as raw text and read through isSet.
   */
  private final String parentDeleted;
  private final String childDeleted;
  private final String resolveWorkspace;

  public FeatureConflictDescriptor(String key, String attribute, Object parentValue,
      Object childValue, String parentDeleted, String childDeleted, String resolveWorkspace) {
    this.key = key;
    this.attribute = attribute;
    this.parentValue = parentValue;
    this.childValue = childValue;
    this.parentDeleted = parentDeleted;
    this.childDeleted = childDeleted;
    this.resolveWorkspace = resolveWorkspace;
  }

  public String getKey() {
    return key;
  }

  public String getAttribute() {
    return attribute;
  }

  public Object getParentValue() {
    return parentValue;
  }

  public Object getChildValue() {
    return childValue;
  }

  /** Whether the parent deleted the row: its delete flag is 1 (or Y, or true). */
  public boolean isParentRecordDeleted() {
    return isSet(parentDeleted);
  }

  /**
   * Reads the child's flag with the same rule as the parent's.
   */
  public boolean isChildRecordDeleted() {
    return isSet(childDeleted);
  }

  /**
   * Null is false. Otherwise the flag is trimmed and accepted as "1", or as "Y" or "true" in any
   * case. So " y " and "TRUE" count as deleted, while "yes" and "0" do not.
   */
  private static boolean isSet(String flag) {
    return flag != null && (flag.trim().equals("1") || flag.trim().equalsIgnoreCase("Y")
        || flag.trim().equalsIgnoreCase("true"));
  }

  /** The workspace whose value wins: "parent" or "child". */
  public String getResolveWorkspace() {
    return resolveWorkspace;
  }
}
