/*
 * Stand-in for the PL/SQL engine of a database, used by the sqlplus stand-in (stubs.SqlPlus) and the JDBC
 * stand-in (oracle.jdbc.PlsqlBlock): it runs an anonymous block (DECLARE ... BEGIN ... EXCEPTION ... END) on
 * the H2 database of the session. Its small subset: variables (NUMBER, VARCHAR2, CHAR, BOOLEAN ... with :=
 * defaults; a record that a package function gives, its fields read as rec.field) and cursors (CURSOR c IS
 * query; OPEN, FETCH INTO, CLOSE, c%NOTFOUND / %FOUND / %ROWCOUNT), nested blocks, IF / ELSIF / ELSE,
 * LOOP, WHILE, EXIT [WHEN], RETURN, NULL, assignments, SELECT ... INTO, EXECUTE IMMEDIATE [INTO] [USING],
 * DML with SQL%ROWCOUNT, RAISE, RAISE_APPLICATION_ERROR, exception handlers (NO_DATA_FOUND, TOO_MANY_ROWS,
 * OTHERS ...) with SQLCODE and SQLERRM, and procedure calls. Expressions and conditions run on H2 as
 * SELECT ... FROM DUAL, the variables bound as parameters. DBMS_OUTPUT.PUT_LINE / PUT / NEW_LINE / ENABLE
 * fill the output buffer the session prints; other calls run as H2 CALL statements, where the supplied
 * packages DBMS_STATS (GET_PREFS, SET_GLOBAL_PREFS, GATHER_*_STATS: the H2 ANALYZE, recorded in
 * SYS.DBA_OPTSTAT_OPERATIONS when the database has it), DBMS_AQADM.DROP_QUEUE_TABLE and DBMS_PDB (DESCRIBE
 * writes the database, as an H2 script, to the describe file; CHECK_PLUG_COMPATIBILITY reads one and
 * records what keeps it from plugging in PDB_PLUG_IN_VIOLATIONS) are Java aliases
 * of this class, as is TO_NUMBER, which H2 lacks.
 */
package stubs;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlSql {

  /** A PL/SQL exception: its SQLCODE, its name where it has one, its message (SQLERRM). */
  static final class PlSqlError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;
    final String name;

    PlSqlError(int code, String name, String message) {
      super(message);
      this.code = code;
      this.name = name;
    }
  }

  private static final class Exit extends RuntimeException {
    private static final long serialVersionUID = 1L;

    Exit() {
      super(null, null, false, false);
    }
  }

  private static final class Return extends RuntimeException {
    private static final long serialVersionUID = 1L;

    Return() {
      super(null, null, false, false);
    }
  }

  private static final class Token {
    final char kind; // w word, s string, q quoted name, n number, o operator
    final String text;
    final int start;
    final int end;
    final int line;

    Token(char kind, String text, int start, int end, int line) {
      this.kind = kind;
      this.text = text;
      this.start = start;
      this.end = end;
      this.line = line;
    }

    boolean is(String word) {
      return (kind == 'w' || kind == 'o') && text.equalsIgnoreCase(word);
    }
  }

  private static final class Var {
    final String type;
    Object value;

    Var(String type) {
      this.type = type;
    }
  }

  private static final class Cursor {
    final int from;
    final int to;
    List<Object[]> rows;
    int next;
    boolean found;

    Cursor(int from, int to) {
      this.from = from;
      this.to = to;
    }
  }

  private final Connection connection;
  private final String source;
  private final List<Token> tokens = new ArrayList<>();
  private final Deque<Map<String, Object>> scopes = new ArrayDeque<>();
  private final List<String> output = new ArrayList<>();
  private final StringBuilder line = new StringBuilder();
  private int sqlRowCount;
  private PlSqlError current;
  private int pos;

  private PlSql(Connection connection, String source) {
    this.connection = connection;
    this.source = source;
  }

  /**
   * Runs an anonymous block; gives the lines DBMS_OUTPUT took (when the session shows them), then, when
   * the block ends with an exception that it does not handle, its ORA- lines.
   */
  public static List<String> run(Connection connection, String block, boolean serveroutput) {
    List<String> output = new ArrayList<>();
    List<String> result = run(connection, block, output);
    if (serveroutput) {
      result.addAll(0, output);
    }
    return result;
  }

  /**
   * Runs an anonymous block for a session that keeps the DBMS_OUTPUT buffer itself (the JDBC stand-in):
   * the lines DBMS_OUTPUT took go to output; gives the ORA- lines of an exception that it does not handle.
   */
  public static List<String> run(Connection connection, String block, List<String> output) {
    PlSql plsql = new PlSql(connection, block);
    List<String> result = new ArrayList<>();
    // An unhandled exception leaves the block's earlier DML in place here, whereas in PL/SQL the
    // changes of a block that fails are rolled back to the point before it started.
    try {
      plsql.body();
    } catch (PlSqlError e) {
      // A user-defined exception that no handler takes comes out here as ORA-00001 with its own
      // message (its code is 1), whereas PL/SQL reports it as ORA-06510: PL/SQL: unhandled
      // user-defined exception.
      result.add(String.format("ORA-%05d: %s", Math.abs(e.code == 100 ? 1403 : e.code), e.getMessage()));
      if (e.code != 6550) {
        result.add("ORA-06512: at line " + plsql.tokens.get(Math.min(plsql.pos, plsql.tokens.size() - 1)).line);
      }
    }
    output.addAll(plsql.output);
    return result;
  }

  /**
   * The block runs while it is parsed, so statements ahead of a syntax error have already run and
   * changed data; PL/SQL compiles the whole block first, so a PLS-00103 error means none of it
   * ran.
   */
  private void body() {
    lex();
    pos = 0;
    if (!peek().is("DECLARE") && !peek().is("BEGIN")) {
      throw syntax(peek());
    }
    try {
      // An EXIT outside any loop ends the block here without error, whereas PL/SQL refuses it at
      // compile time (PLS-00376); RETURN ends an anonymous block in both.
      block();
    } catch (Exit | Return e) {
      // the block ends
    }
  }

  // ---------------------------------------------------------------- lexer

  private void lex() {
    int i = 0;
    int ln = 1;
    int n = source.length();
    while (i < n) {
      char c = source.charAt(i);
      if (c == '\n') {
        ln++;
        i++;
      } else if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '-' && i + 1 < n && source.charAt(i + 1) == '-') {
        while (i < n && source.charAt(i) != '\n') {
          i++;
        }
      } else if (c == '/' && i + 1 < n && source.charAt(i + 1) == '*') {
        int e = source.indexOf("*/", i + 2);
        e = e < 0 ? n : e + 2;
        ln += count(source.substring(i, e));
        i = e;
      } else if (c == '\'') {
        int j = i + 1;
        StringBuilder sb = new StringBuilder();
        while (j < n && !(source.charAt(j) == '\'' && (j + 1 >= n || source.charAt(j + 1) != '\''))) {
          if (source.charAt(j) == '\'') {
            j++;
          }
          sb.append(source.charAt(j++));
        }
        tokens.add(new Token('s', sb.toString(), i, Math.min(j + 1, n), ln));
        ln += count(sb.toString());
        i = j + 1;
      } else if (c == '"') {
        int j = source.indexOf('"', i + 1);
        j = j < 0 ? n - 1 : j;
        tokens.add(new Token('q', source.substring(i + 1, j), i, j + 1, ln));
        i = j + 1;
      } else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(source.charAt(i + 1))
          && (tokens.isEmpty() || !tokens.get(tokens.size() - 1).is("."))) {
        int j = i;
        while (j < n && (Character.isDigit(source.charAt(j))
            || source.charAt(j) == '.' && j + 1 < n && source.charAt(j + 1) != '.')) {
          j++;
        }
        tokens.add(new Token('n', source.substring(i, j), i, j, ln));
        i = j;
      } else if (Character.isLetter(c) || c == '_') {
        int j = i;
        while (j < n && (Character.isLetterOrDigit(source.charAt(j)) || "_$#".indexOf(source.charAt(j)) >= 0
            || source.charAt(j) == '%' && j + 1 < n && Character.isLetter(source.charAt(j + 1)))) {
          j++;
        }
        tokens.add(new Token('w', source.substring(i, j), i, j, ln));
        i = j;
      } else {
        String two = i + 1 < n ? source.substring(i, i + 2) : "";
        int len = Arrays.asList(":=", "=>", "||", "<=", ">=", "<>", "!=", "..", "<<", ">>").contains(two) ? 2 : 1;
        tokens.add(new Token('o', source.substring(i, i + len), i, i + len, ln));
        i += len;
      }
    }
    tokens.add(new Token('o', "<end>", n, n, ln));
  }

  private static int count(String s) {
    int k = 0;
    for (char c : s.toCharArray()) {
      if (c == '\n') {
        k++;
      }
    }
    return k;
  }

  private Token peek() {
    return tokens.get(pos);
  }

  private Token next() {
    Token t = tokens.get(pos);
    if (pos < tokens.size() - 1) {
      pos++;
    }
    return t;
  }

  private void expect(String word) {
    Token t = next();
    if (!t.is(word)) {
      throw syntax(t);
    }
  }

  private PlSqlError syntax(Token t) {
    return new PlSqlError(6550, null, "line " + t.line + ", column " + (t.start - source.lastIndexOf('\n', t.start - 1))
        + ":\nPLS-00103: Encountered the symbol \"" + t.text.toUpperCase(Locale.ROOT) + "\"");
  }

  /** The index of the first token at depth 0 from pos on that is one of the words; the end when none. */
  private int find(int from, int to, String... words) {
    int depth = 0;
    for (int i = from; i < to; i++) {
      Token t = tokens.get(i);
      if (depth == 0) {
        for (String w : words) {
          if (t.is(w)) {
            return i;
          }
        }
      }
      if (t.is("(")) {
        depth++;
      } else if (t.is(")")) {
        depth--;
      }
    }
    return to;
  }

  /** The end (the ';') of the simple statement that starts at pos. */
  private int statementEnd() {
    int end = find(pos, tokens.size() - 1, ";");
    if (end >= tokens.size() - 1) {
      throw syntax(tokens.get(tokens.size() - 1));
    }
    return end;
  }

  // ---------------------------------------------------------------- blocks and statements

  /** DECLARE ... BEGIN ... [EXCEPTION ...] END [name]; run as it is read (skip: read only). */
  private void block() {
    Map<String, Object> scope = new LinkedHashMap<>();
    scopes.push(scope);
    try {
      if (peek().is("DECLARE")) {
        next();
        declarations(scope);
      }
      expect("BEGIN");
      int body = pos;
      PlSqlError error = null;
      try {
        statements(true, "EXCEPTION", "END");
      } catch (PlSqlError e) {
        error = e;
      }
      // the statements after the fault are read over
      pos = body;
      statements(false, "EXCEPTION", "END");
      if (peek().is("EXCEPTION")) {
        next();
        handlers(error);
      } else if (error != null) {
        throw error;
      }
      expect("END");
      if (peek().kind == 'w') {
        next();
      }
      expect(";");
    } finally {
      scopes.pop();
    }
  }

  private void declarations(Map<String, Object> scope) {
    while (!peek().is("BEGIN")) {
      Token name = next();
      if (name.kind != 'w' && name.kind != 'q') {
        throw syntax(name);
      }
      if (name.is("CURSOR")) {
        String cursor = next().text.toUpperCase(Locale.ROOT);
        expect("IS");
        int end = statementEnd();
        scope.put(cursor, new Cursor(pos, end));
        pos = end + 1;
        continue;
      }
      int end = statementEnd();
      int init = find(pos, end, ":=", "DEFAULT");
      if (peek().is("CONSTANT")) {
        next();
      }
      // Only the first word of the type is kept, so a length such as VARCHAR2(10) or a NOT NULL
      // has no effect, and CHAR values are not blank-padded; PL/SQL raises VALUE_ERROR for a value
      // too long and pads CHAR to its length.
      Var v = new Var(next().text.toUpperCase(Locale.ROOT));
      scope.put(name.text.toUpperCase(Locale.ROOT), v);
      if (init < end) {
        v.value = coerce(v.type, eval(init + 1, end));
      }
      pos = end + 1;
    }
  }

  /** The statements up to one of the stop words; with run false they are only read. */
  private void statements(boolean run, String... stops) {
    while (true) {
      Token t = peek();
      for (String stop : stops) {
        if (t.is(stop)) {
          return;
        }
      }
      if (t.is("<end>")) {
        throw syntax(t);
      }
      statement(run);
    }
  }

  private void statement(boolean run) {
    Token t = peek();
    if (t.is("<<")) {
      pos = find(pos, tokens.size() - 1, ">>") + 1;
      return;
    }
    if (t.is("BEGIN") || t.is("DECLARE")) {
      if (run) {
        block();
      } else {
        skipBlock();
      }
    } else if (t.is("IF")) {
      ifStatement(run);
    } else if (t.is("LOOP") || t.is("WHILE")) {
      loop(run);
    } else {
      int end = statementEnd();
      if (run) {
        simple(pos, end);
      }
      pos = end + 1;
    }
  }

  private void skipBlock() {
    if (peek().is("DECLARE")) {
      while (!peek().is("BEGIN")) {
        if (peek().is("<end>")) {
          throw syntax(peek());
        }
        next();
      }
    }
    expect("BEGIN");
    statements(false, "EXCEPTION", "END");
    if (peek().is("EXCEPTION")) {
      next();
      handlers(null);
    }
    expect("END");
    if (peek().kind == 'w') {
      next();
    }
    expect(";");
  }

  private void handlers(PlSqlError error) {
    boolean handled = error == null;
    while (peek().is("WHEN")) {
      next();
      int then = find(pos, tokens.size() - 1, "THEN");
      boolean matches = false;
      for (int i = pos; i < then; i++) {
        Token n = tokens.get(i);
        matches |= error != null && (n.is("OTHERS") || n.text.equalsIgnoreCase(error.name));
      }
      pos = then + 1;
      boolean run = !handled && matches;
      PlSqlError outer = current;
      if (run) {
        handled = true;
        current = error;
      }
      try {
        statements(run, "WHEN", "END");
      } finally {
        current = outer;
      }
    }
    if (!handled) {
      throw error;
    }
  }

  private void ifStatement(boolean run) {
    boolean done = !run;
    do {
      next(); // IF or ELSIF
      int then = find(pos, tokens.size() - 1, "THEN");
      boolean take = !done && condition(pos, then);
      pos = then + 1;
      statements(take, "ELSIF", "ELSE", "END");
      done |= take;
    } while (peek().is("ELSIF"));
    if (peek().is("ELSE")) {
      next();
      statements(!done, "END");
    }
    expect("END");
    expect("IF");
    expect(";");
  }

  /**
   * Only LOOP and WHILE loops exist here: a FOR loop, numeric or over a cursor, is not parsed as a
   * loop, unlike PL/SQL.
   */
  private void loop(boolean run) {
    int condFrom = -1;
    int condTo = -1;
    if (peek().is("WHILE")) {
      next();
      condFrom = pos;
      condTo = find(pos, tokens.size() - 1, "LOOP");
      pos = condTo;
    }
    expect("LOOP");
    int body = pos;
    while (run && (condFrom < 0 || condition(condFrom, condTo))) {
      pos = body;
      try {
        statements(true, "END");
      } catch (Exit e) {
        break;
      }
    }
    pos = body;
    statements(false, "END");
    expect("END");
    expect("LOOP");
    if (peek().kind == 'w') {
      next();
    }
    expect(";");
  }

  /** A statement that ends with ';' (from..to, to at the ';'). */
  private void simple(int from, int to) {
    Token t = tokens.get(from);
    String word = t.text.toUpperCase(Locale.ROOT);
    switch (word) {
      case "NULL":
        return;
      case "RETURN":
        throw new Return();
      case "EXIT":
        if (to == from + 1 || condition(from + 2, to)) {
          throw new Exit();
        }
        return;
      case "OPEN": {
        Cursor c = cursor(tokens.get(from + 1));
        c.rows = query(render(c.from, c.to, new ArrayList<>()), binds(c.from, c.to));
        c.next = 0;
        c.found = false;
        return;
      }
      case "FETCH": {
        Cursor c = cursor(tokens.get(from + 1));
        c.found = c.next < c.rows.size();
        if (c.found) {
          into(from + 3, to, c.rows.get(c.next++));
        }
        return;
      }
      case "CLOSE":
        cursor(tokens.get(from + 1)).rows = null;
        return;
      case "RAISE":
        if (to == from + 1) {
          throw current != null ? current : syntax(t);
        }
        throw named(tokens.get(from + 1).text);
      case "EXECUTE":
        executeImmediate(from + 2, to);
        return;
      case "SELECT":
      case "WITH":
        selectInto(from, to);
        return;
      case "INSERT":
      case "UPDATE":
      case "DELETE":
      case "MERGE":
      case "COMMIT":
      case "ROLLBACK":
      case "SAVEPOINT":
      case "LOCK":
        List<Object> values = new ArrayList<>();
        sqlRowCount = update(render(from, to, values), values);
        return;
      default:
    }
    int assign = find(from, to, ":=");
    if (assign < to) {
      assign(tokens.get(from), eval(assign + 1, to));
      return;
    }
    call(from, to);
  }

  private Cursor cursor(Token name) {
    Object c = lookup(name.text);
    if (!(c instanceof Cursor)) {
      throw new PlSqlError(6550, null, "PLS-00201: identifier '" + name.text.toUpperCase(Locale.ROOT) + "' must be declared");
    }
    return (Cursor) c;
  }

  private Object lookup(String name) {
    String key = name.toUpperCase(Locale.ROOT);
    for (Map<String, Object> scope : scopes) {
      if (scope.containsKey(key)) {
        return scope.get(key);
      }
    }
    return null;
  }

  private void assign(Token name, Object value) {
    Object v = lookup(name.text);
    if (!(v instanceof Var)) {
      throw new PlSqlError(6550, null, "PLS-00201: identifier '" + name.text.toUpperCase(Locale.ROOT) + "' must be declared");
    }
    ((Var) v).value = coerce(((Var) v).type, value);
  }

  private static Object coerce(String type, Object value) {
    if (value == null) {
      return null;
    }
    // Every numeric type keeps the value as given: INTEGER and PLS_INTEGER are not rounded (2.7
    // stays 2.7, where PL/SQL stores 3), and no range, such as POSITIVE's, is checked.
    if (type.matches("NUMBER|INTEGER|INT|PLS_INTEGER|BINARY_INTEGER|NATURAL|POSITIVE|SIMPLE_INTEGER|FLOAT|DECIMAL")) {
      if (value instanceof Boolean) {
        throw new PlSqlError(-6550, null, "PLS-00382: expression is of wrong type");
      }
      try {
        return value instanceof BigDecimal ? value : new BigDecimal(value.toString().trim());
      } catch (NumberFormatException e) {
        throw new PlSqlError(-6502, "VALUE_ERROR", "PL/SQL: numeric or value error: character to number conversion error");
      }
    }
    if (type.matches("N?VARCHAR2?|N?CHAR|CLOB|LONG")) {
      String s = value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
      return s.isEmpty() ? null : s;
    }
    return value;
  }

  /** INTO a, b (from..to) takes the values of a row. */
  private void into(int from, int to, Object[] row) {
    int k = 0;
    for (int i = from; i < to; i++) {
      Token t = tokens.get(i);
      if (t.kind == 'w') {
        if (k >= row.length) {
          throw new PlSqlError(-6550, null, "PLS-00394: wrong number of values in the INTO list of a FETCH statement");
        }
        assign(t, row[k++]);
      }
    }
  }

  private void selectInto(int from, int to) {
    int into = find(from, to, "INTO");
    if (into == to) {
      throw new PlSqlError(6550, null, "PLS-00428: an INTO clause is expected in this SELECT statement");
    }
    int after = find(into, to, "FROM");
    List<Object> values = new ArrayList<>();
    String sql = render(from, into, values) + " " + render(after, to, values);
    one(query(sql, values), into + 1, after);
  }

  private void one(List<Object[]> rows, int intoFrom, int intoTo) {
    if (rows.isEmpty()) {
      throw new PlSqlError(100, "NO_DATA_FOUND", "no data found");
    }
    if (rows.size() > 1) {
      throw new PlSqlError(-1422, "TOO_MANY_ROWS", "exact fetch returns more than requested number of rows");
    }
    into(intoFrom, intoTo, rows.get(0));
    sqlRowCount = 1;
  }

  /** EXECUTE IMMEDIATE text [INTO a, b] [USING x, y] (from is the text). */
  private void executeImmediate(int from, int to) {
    int into = find(from, to, "INTO");
    int using = find(from, to, "USING");
    Object text = eval(from, Math.min(into, using));
    List<Object> values = new ArrayList<>();
    if (using < to) {
      for (int[] arg : arguments(using + 1, to)) {
        values.add(eval(arg[0], arg[1]));
      }
    }
    String sql = text == null ? "" : text.toString().trim();
    sql = sql.replaceAll(":\\w+", "?");
    if (sql.toUpperCase(Locale.ROOT).matches("(?s)(BEGIN|DECLARE)\\b.*")) {
      // The USING values are not passed to a block run this way, and its placeholders, turned into
      // ?, stay unbound; EXECUTE IMMEDIATE in PL/SQL binds them by position into the block.
      PlSql inner = new PlSql(connection, sql);
      try {
        inner.body();
      } finally {
        output.addAll(inner.output);
      }
      return;
    }
    if (into < to) {
      one(query(sql, values), into + 1, using < to ? using : to);
    } else {
      sqlRowCount = update(sql, values);
    }
  }

  /** The arguments between from and to, split at the commas of depth 0, each as [from, to). */
  private List<int[]> arguments(int from, int to) {
    List<int[]> args = new ArrayList<>();
    int start = from;
    while (start < to) {
      int comma = find(start, to, ",");
      int value = find(start, comma, "=>");
      args.add(new int[] {value < comma ? value + 1 : start, comma});
      start = comma + 1;
    }
    return args;
  }

  private void call(int from, int to) {
    int open = find(from, to, "(");
    StringBuilder name = new StringBuilder();
    for (int i = from; i < open; i++) {
      name.append(tokens.get(i).text);
    }
    String proc = name.toString().toUpperCase(Locale.ROOT).replaceFirst("^SYS\\.", "");
    List<Object> values = new ArrayList<>();
    if (open < to) {
      for (int[] arg : arguments(open + 1, to - 1)) {
        values.add(eval(arg[0], arg[1]));
      }
    }
    switch (proc) {
      case "DBMS_OUTPUT.PUT_LINE":
        line.append(values.isEmpty() || values.get(0) == null ? "" : text(values.get(0)));
        output.add(line.toString());
        line.setLength(0);
        return;
      case "DBMS_OUTPUT.PUT":
        line.append(values.isEmpty() || values.get(0) == null ? "" : text(values.get(0)));
        return;
      case "DBMS_OUTPUT.NEW_LINE":
        output.add(line.toString());
        line.setLength(0);
        return;
      // ENABLE and DISABLE change nothing here: lines are always buffered and no buffer limit
      // applies, whereas in PL/SQL DISABLE stops the buffering and purges what the buffer holds.
      case "DBMS_OUTPUT.ENABLE":
      case "DBMS_OUTPUT.DISABLE":
        return;
      case "RAISE_APPLICATION_ERROR":
        // Any number is accepted as the code here, whereas PL/SQL allows only -20000 to -20999 and
        // raises ORA-21000 for any other.
        throw new PlSqlError(((BigDecimal) coerce("NUMBER", values.get(0))).intValue(), null, text(values.get(1)));
      default:
    }
    StringBuilder sql = new StringBuilder("CALL ").append(proc).append('(');
    for (int i = 0; i < values.size(); i++) {
      sql.append(i == 0 ? "?" : ", ?");
    }
    update(sql.append(')').toString(), values);
  }

  private static String text(Object value) {
    return value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString()
        : value instanceof Boolean ? value.toString().toUpperCase(Locale.ROOT) : value.toString();
  }

  private PlSqlError named(String name) {
    String n = name.toUpperCase(Locale.ROOT);
    switch (n) {
      case "NO_DATA_FOUND":
        return new PlSqlError(100, n, "no data found");
      case "TOO_MANY_ROWS":
        return new PlSqlError(-1422, n, "exact fetch returns more than requested number of rows");
      case "VALUE_ERROR":
        return new PlSqlError(-6502, n, "PL/SQL: numeric or value error");
      case "ZERO_DIVIDE":
        return new PlSqlError(-1476, n, "divisor is equal to zero");
      default:
        return new PlSqlError(1, n, "User-Defined Exception");
    }
  }

  // ---------------------------------------------------------------- expressions and SQL

  private boolean condition(int from, int to) {
    Object v = eval(from, to, "CASE WHEN (", ") THEN TRUE ELSE FALSE END");
    return Boolean.TRUE.equals(v);
  }

  private Object eval(int from, int to) {
    if (to == from + 1) {
      Token t = tokens.get(from);
      if (t.kind == 's') {
        return t.text.isEmpty() ? null : t.text;
      }
      if (t.kind == 'n') {
        return new BigDecimal(t.text);
      }
      Object v = t.kind == 'w' ? lookup(t.text) : null;
      if (v instanceof Var) {
        return ((Var) v).value;
      }
    }
    return eval(from, to, "", "");
  }

  private Object eval(int from, int to, String before, String after) {
    List<Object> values = new ArrayList<>();
    String sql = "SELECT " + before + render(from, to, values) + after + " FROM DUAL";
    List<Object[]> rows = query(sql, values);
    return rows.isEmpty() ? null : rows.get(0)[0];
  }

  private List<Object> binds(int from, int to) {
    List<Object> values = new ArrayList<>();
    render(from, to, values);
    return values;
  }

  /** The source from..to with each variable, cursor attribute, SQLCODE and SQLERRM as a parameter. */
  private String render(int from, int to, List<Object> values) {
    StringBuilder sb = new StringBuilder();
    for (int i = from; i < to; i++) {
      Token t = tokens.get(i);
      if (i > from) {
        sb.append(source, tokens.get(i - 1).end, t.start);
      }
      if (t.kind == 'w' && i + 1 < to && tokens.get(i + 1).is("=>")) {
        i++; // a named argument of a function: H2 takes its value by position
        continue;
      }
      boolean qualified = i > from && tokens.get(i - 1).is(".") || tokens.get(i + 1).is(".");
      Object bind = null;
      boolean bound = false;
      Object record = t.kind == 'w' && i + 2 < to && tokens.get(i + 1).is(".") ? lookup(t.text) : null;
      if (record instanceof Var && ((Var) record).value instanceof Map) {
        // a field of a record variable (a record that a package function gives is a map of its fields)
        bound = true;
        bind = ((Map<?, ?>) ((Var) record).value).get(tokens.get(i += 2).text.toUpperCase(Locale.ROOT));
      } else if (t.kind == 'w' && !qualified) {
        String u = t.text.toUpperCase(Locale.ROOT);
        int pct = u.indexOf('%');
        Object v = lookup(pct < 0 ? u : u.substring(0, pct));
        if (pct > 0) {
          String attr = u.substring(pct + 1);
          if (v instanceof Cursor || u.startsWith("SQL%")) {
            Cursor c = v instanceof Cursor ? (Cursor) v : null;
            bound = true;
            bind = attr.equals("NOTFOUND") ? (c == null ? sqlRowCount == 0 : !c.found)
                : attr.equals("FOUND") ? (c == null ? sqlRowCount > 0 : c.found)
                : attr.equals("ROWCOUNT") ? BigDecimal.valueOf(c == null ? sqlRowCount : c.next)
                : attr.equals("ISOPEN") ? c != null && c.rows != null : null;
          }
        } else if (v instanceof Var) {
          bound = true;
          bind = ((Var) v).value;
        } else if (u.equals("SQLCODE") && v == null) {
          bound = true;
          bind = BigDecimal.valueOf(current == null ? 0 : current.code);
        } else if (u.equals("SQLERRM") && v == null) {
          bound = true;
          bind = current == null ? "ORA-0000: normal, successful completion"
              : String.format("ORA-%05d: %s", Math.abs(current.code == 100 ? 1403 : current.code), current.getMessage());
        }
      }
      if (bound) {
        // a parameter alone has no type for H2: a cast gives it the type of its value
        sb.append(bind instanceof Boolean ? "CAST(? AS BOOLEAN)" : bind instanceof BigDecimal ? "CAST(? AS NUMERIC)"
            : "CAST(? AS VARCHAR)");
        values.add(bind);
      } else {
        sb.append(source, t.start, t.end);
      }
    }
    return sb.toString();
  }

  private PreparedStatement prepare(String sql, List<Object> values) throws SQLException {
    packages(connection, sql);
    PreparedStatement ps = connection.prepareStatement(sql);
    for (int i = 0; i < values.size(); i++) {
      Object v = values.get(i);
      if (v == null) {
        ps.setNull(i + 1, Types.VARCHAR);
      } else {
        ps.setObject(i + 1, v);
      }
    }
    return ps;
  }

  private List<Object[]> query(String sql, List<Object> values) {
    try (PreparedStatement ps = prepare(sql, values); ResultSet rs = ps.executeQuery()) {
      List<Object[]> rows = new ArrayList<>();
      int n = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        Object[] row = new Object[n];
        for (int i = 0; i < n; i++) {
          Object v = rs.getObject(i + 1);
          row[i] = v instanceof Number && !(v instanceof BigDecimal) ? new BigDecimal(v.toString())
              : v instanceof java.sql.Clob ? rs.getString(i + 1) : v;
        }
        rows.add(row);
      }
      return rows;
    } catch (SQLException e) {
      throw fault(e);
    }
  }

  private int update(String sql, List<Object> values) {
    try (PreparedStatement ps = prepare(sql, values)) {
      ps.execute();
      return Math.max(ps.getUpdateCount(), 0);
    } catch (SQLException e) {
      throw fault(e);
    }
  }

  private static final Pattern ORA = Pattern.compile("ORA-(\\d{5}): (.*)");

  /** The exception of a fault of the database, with its ORA- code. */
  static PlSqlError fault(SQLException e) {
    Matcher m = ORA.matcher(SqlPlus.oraError(e));
    m.find();
    int code = -Integer.parseInt(m.group(1));
    // Only ORA-01403 and ORA-00001 get a name, so a handler such as WHEN ZERO_DIVIDE or WHEN
    // INVALID_NUMBER never catches a database fault here; PL/SQL maps those codes (ORA-01476,
    // ORA-01722) to their names.
    String name = code == -1403 ? "NO_DATA_FOUND" : code == -1 ? "DUP_VAL_ON_INDEX" : null;
    return new PlSqlError(code == -1403 ? 100 : code, name, m.group(2).trim());
  }

  // ---------------------------------------------------------------- supplied packages

  private static final Map<String, String> ALIASES = new LinkedHashMap<>();

  static {
    ALIASES.put("DBMS_STATS.GET_PREFS", "getPrefs");
    ALIASES.put("DBMS_STATS.SET_GLOBAL_PREFS", "setGlobalPrefs");
    ALIASES.put("DBMS_STATS.GATHER_DICTIONARY_STATS", "gatherDictionaryStats");
    ALIASES.put("DBMS_STATS.GATHER_FIXED_OBJECTS_STATS", "gatherFixedObjectsStats");
    ALIASES.put("DBMS_STATS.GATHER_INDEX_STATS", "gatherIndexStats");
    ALIASES.put("DBMS_AQADM.DROP_QUEUE_TABLE", "dropQueueTable");
    ALIASES.put("DBMS_PDB.DESCRIBE", "describe");
    ALIASES.put("DBMS_PDB.CHECK_PLUG_COMPATIBILITY", "checkPlugCompatibility");
    ALIASES.put("SYS.TO_NUMBER", "toNumber");
  }

  /** Creates, in the database, the aliases of the supplied packages that the SQL names. */
  static void packages(Connection connection, String sql) throws SQLException {
    String upper = sql.toUpperCase(Locale.ROOT);
    for (Map.Entry<String, String> a : ALIASES.entrySet()) {
      if (upper.contains(a.getKey().replaceFirst("^SYS\\.", ""))) {
        try (Statement st = connection.createStatement()) {
          st.execute("CREATE SCHEMA IF NOT EXISTS " + a.getKey().substring(0, a.getKey().indexOf('.')));
          st.execute("CREATE ALIAS IF NOT EXISTS " + a.getKey() + " FOR 'stubs.PlSql." + a.getValue() + "'");
        }
      }
    }
  }

  /** TO_NUMBER(text), which H2 lacks. */
  public static BigDecimal toNumber(String text) throws SQLException {
    try {
      return text == null || text.trim().isEmpty() ? null : new BigDecimal(text.trim());
    } catch (NumberFormatException e) {
      throw new SQLException("ORA-01722: invalid number");
    }
  }

  /** The defaults of the statistics preferences (those a user has not set). */
  private static final Map<String, String> PREFS = Map.of("CONCURRENT", "OFF");

  private static void prefsTable(Connection c) throws SQLException {
    try (Statement st = c.createStatement()) {
      st.execute("CREATE TABLE IF NOT EXISTS DBMS_STATS.OPTSTAT_PREFS$(PNAME VARCHAR(128) PRIMARY KEY, VALCHAR VARCHAR(4000))");
    }
  }

  public static String getPrefs(Connection c, String pname) throws SQLException {
    return getPrefs(c, pname, null, null);
  }

  /**
   * Only CONCURRENT is known, and ownname and tabname are ignored; the real DBMS_STATS knows many
   * more preferences and returns a table's own setting when one is set.
   */
  public static String getPrefs(Connection c, String pname, String ownname, String tabname) throws SQLException {
    String name = pname == null ? "" : pname.toUpperCase(Locale.ROOT);
    if (!PREFS.containsKey(name)) {
      throw new SQLException("ORA-20001: Invalid input values for pname");
    }
    prefsTable(c);
    try (PreparedStatement ps = c.prepareStatement("SELECT VALCHAR FROM DBMS_STATS.OPTSTAT_PREFS$ WHERE PNAME = ?")) {
      ps.setString(1, name);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getString(1) : PREFS.get(name);
      }
    }
  }

  public static void setGlobalPrefs(Connection c, String pname, String pvalue) throws SQLException {
    String name = pname == null ? "" : pname.toUpperCase(Locale.ROOT);
    if (!PREFS.containsKey(name)) {
      throw new SQLException("ORA-20001: Invalid input values for pname");
    }
    prefsTable(c);
    try (PreparedStatement ps = c.prepareStatement("MERGE INTO DBMS_STATS.OPTSTAT_PREFS$ KEY(PNAME) VALUES(?, ?)")) {
      ps.setString(1, name);
      ps.setString(2, pvalue);
      ps.executeUpdate();
    }
  }

  /** Gathers the statistics (H2's ANALYZE) and records the operation where the database keeps them. */
  private static void gather(Connection c, String operation, String target) throws SQLException {
    java.sql.Timestamp start = new java.sql.Timestamp(System.currentTimeMillis());
    try (Statement st = c.createStatement()) {
      // ANALYZE covers the whole database whatever the target, so GATHER_INDEX_STATS does not
      // limit itself to the named index as DBMS_STATS does.
      st.execute("ANALYZE");
    }
    boolean kept;
    try (ResultSet rs = c.getMetaData().getTables(null, "SYS", "DBA_OPTSTAT_OPERATIONS", null)) {
      kept = rs.next();
    }
    if (kept) {
      try (PreparedStatement ps = c.prepareStatement(
          "INSERT INTO SYS.DBA_OPTSTAT_OPERATIONS(OPERATION, TARGET, START_TIME, END_TIME) VALUES(?, ?, ?, ?)")) {
        ps.setString(1, operation);
        ps.setString(2, target);
        ps.setTimestamp(3, start);
        ps.setTimestamp(4, new java.sql.Timestamp(System.currentTimeMillis()));
        ps.executeUpdate();
      }
    }
  }

  public static void gatherDictionaryStats(Connection c) throws SQLException {
    gather(c, "gather_dictionary_stats", null);
  }

  public static void gatherFixedObjectsStats(Connection c) throws SQLException {
    gather(c, "gather_fixed_objects_stats", null);
  }

  public static void gatherIndexStats(Connection c, String owner, String index) throws SQLException {
    gather(c, "gather_index_stats", owner + "." + index);
  }

  /** Drops a queue table (a table of the database); a table that does not exist is ORA-24002. */
  public static void dropQueueTable(Connection c, String queueTable, Boolean force) throws SQLException {
    String[] name = queueTable.toUpperCase(Locale.ROOT).split("\\.", 2);
    String schema = name.length == 2 ? name[0] : "PUBLIC";
    String table = name[name.length - 1];
    try (ResultSet rs = c.getMetaData().getTables(null, schema, table, null)) {
      if (!rs.next()) {
        throw new SQLException("ORA-24002: QUEUE_TABLE " + queueTable + " does not exist");
      }
    }
    try (Statement st = c.createStatement()) {
      st.execute("DROP TABLE \"" + schema + "\".\"" + table + "\"" + (Boolean.TRUE.equals(force) ? " CASCADE" : ""));
    }
  }

  /**
   * DBMS_PDB.DESCRIBE: the describe file of a database opened read only is the script of its tables, all
   * put in one schema of the database's name: plugged in (CREATE PLUGGABLE DATABASE ... USING), they
   * are that PDB's schema. In a PDB of a CDB (the session's schema a PDB of V$PDBS) only that PDB's
   * tables, in a schema of its name; an application root (V$CONTAINERS) plugged in from it has the pending
   * violation "Application Root to PDB" until approot_to_pdb.sql is run in it.
   */
  public static void describe(Connection c, String file) throws SQLException {
    String pdb = null;
    try (ResultSet rs = c.getMetaData().getTables(null, "PUBLIC", "V$PDBS", null)) {
      if (rs.next()) {
        try (Statement st = c.createStatement();
             ResultSet found = st.executeQuery("SELECT NAME FROM PUBLIC.V$PDBS WHERE NAME = CURRENT_SCHEMA")) {
          pdb = found.next() ? found.getString(1) : null;
        }
      }
    }
    List<String> tables = new ArrayList<>();
    try (ResultSet rs = c.getMetaData().getTables(null, pdb, null, new String[] {"BASE TABLE", "TABLE"})) {
      while (rs.next()) {
        if (!"INFORMATION_SCHEMA".equals(rs.getString(2))) {
          tables.add("\"" + rs.getString(2) + "\".\"" + rs.getString(3) + "\"");
        }
      }
    }
    String name = pdb != null ? pdb : c.getCatalog();
    // The describe file written here is an H2 script of CREATE and INSERT statements, not the XML
    // description of the database that DBMS_PDB.DESCRIBE writes.
    List<String> script = new ArrayList<>(List.of("CREATE SCHEMA IF NOT EXISTS \"" + name + "\";"));
    try (Statement st = c.createStatement();
         ResultSet rs = st.executeQuery(tables.isEmpty() ? "SELECT '' FROM DUAL WHERE 1 = 0" // a PDB of no tables
             : "SCRIPT SIMPLE NOSETTINGS TABLE " + String.join(", ", tables))) {
      while (rs.next()) {
        String line = rs.getString(1);
        if (line.startsWith("CREATE MEMORY TABLE") || line.startsWith("CREATE CACHED TABLE")
            || line.startsWith("INSERT INTO")) {
          script.add(line.replaceFirst("^(\\w+ (?:\\w+ TABLE|INTO) )\"[^\"]+\"\\.", "$1\"" + name + "\"."));
        }
      }
    }
    if (pdb != null) {
      try (PreparedStatement ps = c.prepareStatement("SELECT 1 FROM SYS.V_$CONTAINERS WHERE NAME = ? AND APPLICATION_ROOT = 'YES'")) {
        ps.setString(1, pdb);
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
          script.add("INSERT INTO SYS.PDB_PLUG_IN_VIOLATIONS(TIME, NAME, CAUSE, TYPE, ERROR_NUMBER, LINE, MESSAGE, STATUS,"
              + " ACTION, CON_ID) SELECT CURRENT_TIMESTAMP, '" + pdb + "', 'Application Root to PDB', 'ERROR', 0, 1,"
              + " 'The application root " + pdb + " is plugged in as a PDB', 'PENDING', 'Run approot_to_pdb.sql in the PDB',"
              + " COALESCE(MAX(CON_ID), 2) + 1 FROM PUBLIC.V$PDBS;");
        }
      }
    }
    try {
      java.nio.file.Files.write(java.nio.file.Paths.get(file), script);
    } catch (java.io.IOException e) {
      throw new SQLException("ORA-65026: XML metadata file error : " + e.getMessage());
    }
  }

  /**
   * DBMS_PDB.CHECK_PLUG_COMPATIBILITY: a describe file that cannot be read is an error violation of the
   * PDB, recorded (pending) in SYS.PDB_PLUG_IN_VIOLATIONS, as is a PDB of that name already present.
   */
  public static Boolean checkPlugCompatibility(Connection c, String file, String pdbName) throws SQLException {
    String message = !java.nio.file.Files.isReadable(java.nio.file.Paths.get(file))
        ? "PDB descriptor file " + file + " cannot be read" : null;
    try (ResultSet rs = c.getMetaData().getTables(null, "PUBLIC", "V$PDBS", null)) {
      if (message == null && rs.next()) {
        try (PreparedStatement ps = c.prepareStatement("SELECT 1 FROM PUBLIC.V$PDBS WHERE UPPER(NAME) = UPPER(?)")) {
          ps.setString(1, pdbName);
          try (ResultSet found = ps.executeQuery()) {
            message = found.next() ? "A PDB named " + pdbName + " already exists" : null;
          }
        }
      }
    }
    if (message != null) {
      // a full row, as the database records it: its error number (the stand-in has none: 0), line, action, container
      try (PreparedStatement ps = c.prepareStatement("INSERT INTO SYS.PDB_PLUG_IN_VIOLATIONS(TIME, NAME, CAUSE, TYPE,"
          + " ERROR_NUMBER, LINE, MESSAGE, STATUS, ACTION, CON_ID) VALUES(CURRENT_TIMESTAMP, ?, 'Plug In', 'ERROR', 0, 1,"
          + " ?, 'PENDING', ?, 1)")) {
        ps.setString(1, pdbName.toUpperCase(Locale.ROOT));
        ps.setString(2, message);
        ps.setString(3, message.startsWith("A PDB") ? "Plug the database in under another name" : "Describe the database again");
        ps.executeUpdate();
      }
    }
    return message == null;
  }
}
