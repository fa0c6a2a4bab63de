/*
 * Collects columns in order with addColumn; createString then renders every cell, measures each
 * column over its title and cells, and joins the lines with the platform line separator. Titles
 * and cell functions sit in two parallel lists that share an index.
 */
package oracle.upgrade.autoupgrade.utils.ux;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import oracle.upgrade.commons.context.Constants;

/**
 * Builds a text table: a column is a title and how a row gives its cell. Columns are as wide as their
 * widest cell; a line of dashes is under the titles.
 */
public class TableBuilder<T> {

    private final List<String> titles = new ArrayList<>();
    private final List<Function<T, ?>> cells = new ArrayList<>();

    public TableBuilder<T> addColumn(String title, Function<T, ?> cell) {
        titles.add(title);
        cells.add(cell);
        return this;
    }

    public String createString(List<T> rows) {
        int n = titles.size();
        List<String[]> lines = new ArrayList<>();
        lines.add(titles.toArray(new String[0]));
        for (T row : rows) {
            String[] line = new String[n];
            for (int i = 0; i < n; i++) {
                // String.valueOf makes a null cell print as "null".
                line[i] = String.valueOf(cells.get(i).apply(row));
            }
            lines.add(line);
        }
        int[] width = new int[n];
        for (String[] line : lines) {
            for (int i = 0; i < n; i++) {
                width[i] = Math.max(width[i], line[i].length());
            }
        }
        StringBuilder sb = new StringBuilder();
        // Titles SID and STATUS with one row db1, OK give widths 3 and 6 and the three lines
        // SID|STATUS, ---|------ and db1|OK, with no separator after the last line.
        for (int l = 0; l < lines.size(); l++) {
            appendLine(sb, lines.get(l), width);
            if (l == 0) {
                String[] dashes = new String[n];
                for (int i = 0; i < n; i++) {
                    dashes[i] = "-".repeat(width[i]);
                }
                sb.append(Constants.NEW_LINE);
                appendLine(sb, dashes, width);
            }
            if (l < lines.size() - 1) {
                sb.append(Constants.NEW_LINE);
            }
        }
        return sb.toString();
    }

    private static void appendLine(StringBuilder sb, String[] line, int[] width) {
        for (int i = 0; i < line.length; i++) {
            // Every column but the last is padded to its width and closed with '|'; the last is
            // written as it is, so lines carry no trailing spaces.
            sb.append(i == line.length - 1 ? line[i] : String.format("%-" + width[i] + "s|", line[i]));
        }
    }
}
