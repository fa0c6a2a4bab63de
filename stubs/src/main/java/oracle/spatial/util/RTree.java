/*
 * Stand-in for the maker's spatial index (see JGeometry): an R-tree over boxes of any dimension,
 * packed in one go (sort-tile-recursive: the boxes are sorted by the centers of each dimension in
 * turn and cut into nodes of at most fanout entries), then searched for the objects whose box meets
 * a query box.
 */
package oracle.spatial.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RTree {
  private final int dimension;
  private final int fanout;
  private Node root;

  /** A node: its box ([dimension][min, max]) and either its children or its object. */
  private static class Node {
    double[][] box;
    List<Node> children;
    Object object;
  }

  public RTree(int dimension, int fanout, int minFanout) {
    this.dimension = dimension;
    this.fanout = Math.max(2, fanout);
  }

  /** Builds the tree: boxes[i] is [dimension][min, max] of objects[i]. */
  public void packTree(double[][][] boxes, Object[] objects) throws Exception {
    List<Node> level = new ArrayList<>();
    for (int i = 0; i < boxes.length; i++) {
      Node n = new Node();
      n.box = boxes[i];
      n.object = objects[i];
      level.add(n);
    }
    if (level.isEmpty()) {
      root = null;
      return;
    }
    while (level.size() > 1)
      level = pack(level);
    root = level.get(0);
  }

  private List<Node> pack(List<Node> nodes) {
    List<Node> sorted = new ArrayList<>(nodes);
    tile(sorted, 0, 0, sorted.size());
    List<Node> parents = new ArrayList<>();
    for (int i = 0; i < sorted.size(); i += fanout) {
      Node p = new Node();
      p.children = new ArrayList<>(sorted.subList(i, Math.min(sorted.size(), i + fanout)));
      p.box = new double[dimension][2];
      for (int d = 0; d < dimension; d++) {
        p.box[d][0] = Double.POSITIVE_INFINITY;
        p.box[d][1] = Double.NEGATIVE_INFINITY;
        for (Node c : p.children) {
          p.box[d][0] = Math.min(p.box[d][0], c.box[d][0]);
          p.box[d][1] = Math.max(p.box[d][1], c.box[d][1]);
        }
      }
      parents.add(p);
    }
    return parents;
  }

  /** Sorts list[from, to) by dimension d, then each slab by the next dimension. */
  private void tile(List<Node> list, int d, int from, int to) {
    final int dim = d;
    list.subList(from, to).sort(Comparator.comparingDouble(n -> n.box[dim][0] + n.box[dim][1]));
    if (d + 1 >= dimension)
      return;
    int pages = (to - from + fanout - 1) / fanout;
    int slabs = (int) Math.ceil(Math.pow(pages, 1.0 / (dimension - d)));
    int per = (int) Math.ceil((double) (to - from) / slabs);
    for (int s = from; s < to; s += per)
      tile(list, d + 1, s, Math.min(to, s + per));
  }

  /** Adds to result the objects whose box meets the query box; true when it found any. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public boolean search(double[][] box, ArrayList result) {
    int before = result.size();
    if (root != null)
      search(root, box, result);
    return result.size() > before;
  }

  private void search(Node n, double[][] box, List<Object> result) {
    for (int d = 0; d < dimension; d++)
      if (n.box[d][0] > box[d][1] || n.box[d][1] < box[d][0])
        return;
    if (n.children == null) {
      result.add(n.object);
      return;
    }
    for (Node c : n.children)
      search(c, box, result);
  }
}
