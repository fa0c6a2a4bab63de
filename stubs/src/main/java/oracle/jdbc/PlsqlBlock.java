/*
 * Part of the JDBC stand-in (see OracleDriver). H2 runs no PL/SQL: an anonymous block that calls
 * one procedure with named or positional arguments,
 *   [declare <local> <type>; ...] begin <procedure>(<name> => <value>, ...); end;
 * runs as the H2 function of that name (CREATE ALIAS), called with the arguments that are
 * neither locals of the block nor out binds; the function's result is the value of the out bind.
 * A block of one insert that returns a column of the new row,
 *   begin insert into <table>(...) values(...) returning <column> into ?; end;
 * runs the insert with that column as its generated key, the out bind's value.
 * Any other anonymous block that a statement executes runs on the PL/SQL stand-in (stubs.PlSql); the
 * lines that it puts into DBMS_OUTPUT stay in the connection's buffer until DBMS_OUTPUT.GET_LINE takes
 * them, one a call:
 *   begin dbms_output.get_line(?, ?); end;   (the line, and the status: 0, or 1 when none is left)
 */
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PlsqlBlock {
  private static final Pattern BLOCK = Pattern.compile(
      "\\s*(?:declare\\s+(.*?))?begin\\s+([\\w$#.]+)\\s*\\((.*)\\)\\s*;\\s*end\\s*;?\\s*",
      Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern INSERT_RETURNING = Pattern.compile(
      "\\s*begin\\s+(insert\\s.*?)\\s+returning\\s+([\\w$#]+)\\s+into\\s+\\?\\s*;\\s*end\\s*;?\\s*",
      Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern ANONYMOUS = Pattern.compile("(?is)\\s*(declare|begin)\\b.*");
  private static final Pattern GET_LINE = Pattern.compile(
      "(?is)\\s*begin\\s+dbms_output\\.get_line\\s*\\(\\s*\\?\\s*,\\s*\\?\\s*\\)\\s*;\\s*end\\s*;?\\s*");

  private PlsqlBlock() {
  }

  /** The connection, with prepareCall and its statements taking such blocks. */
  static Connection wrap(Connection h2) {
    List<String> output = new ArrayList<>();
    return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
        new Class<?>[] {Connection.class}, (proxy, m, args) -> {
          if (m.getName().equals("createStatement"))
            return statement((Statement) invoke(m, h2, args), h2, output);
          if (m.getName().equals("prepareCall") && GET_LINE.matcher((String) args[0]).matches())
            return getLine(output);
          if (m.getName().equals("prepareCall")) {
            Matcher b = BLOCK.matcher((String) args[0]);
            if (b.matches())
              return call(h2, b);
            Matcher r = INSERT_RETURNING.matcher((String) args[0]);
            if (r.matches())
              return insertReturning(h2, r.group(1), r.group(2));
          }
          return invoke(m, h2, args);
        });
  }

  private static CallableStatement call(Connection h2, Matcher b) throws SQLException {
    Set<String> locals = new HashSet<>();
    if (b.group(1) != null)
      for (String decl : b.group(1).split(";"))
        if (!decl.trim().isEmpty())
          locals.add(decl.trim().split("\\s+")[0].toLowerCase());
    // the SQL arguments of the call, "?" for a bind (numbered in order)
    List<String> callArgs = new ArrayList<>();
    List<Integer> argBind = new ArrayList<>();
    int binds = 0;
    for (String arg : splitArgs(b.group(3))) {
      String value = arg.replaceFirst("(?s)^\\s*[\\w$#]+\\s*=>", "").trim();
      if (value.equals("?")) {
        callArgs.add(value);
        argBind.add(++binds);
      } else if (!locals.contains(value.toLowerCase())) {
        callArgs.add(value);
        argBind.add(0);
      }
    }
    String procedure = b.group(2);
    return block((inValues, outs, running) -> {
      StringBuilder sql = new StringBuilder("CALL ").append(procedure).append('(');
      List<Integer> inBinds = new ArrayList<>();
      for (int i = 0; i < callArgs.size(); i++) {
        int bind = argBind.get(i);
        if (bind > 0 && outs.contains(bind))
          continue;
        if (bind > 0)
          inBinds.add(bind);
        sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append(callArgs.get(i));
      }
      PreparedStatement ps = running[0] = h2.prepareStatement(sql.append(')').toString());
      for (int i = 0; i < inBinds.size(); i++)
        set(ps, i + 1, inValues, inBinds.get(i));
      return ps.executeQuery();
    });
  }

  /** The insert (its binds those of the block before the out bind), its generated column the out bind. */
  private static CallableStatement insertReturning(Connection h2, String insert, String column) {
    return block((inValues, outs, running) -> {
      PreparedStatement ps = running[0] = h2.prepareStatement(insert, new String[] {column});
      int binds = ps.getParameterMetaData().getParameterCount();
      for (int i = 1; i <= binds; i++)
        set(ps, i, inValues, i);
      ps.executeUpdate();
      return ps.getGeneratedKeys();
    });
  }

  /** Binds the value that the block's bind number got to the statement's parameter. */
  private static void set(PreparedStatement ps, int parameter, Map<Integer, Object[]> inValues, int bind)
      throws Throwable {
    Object[] set = inValues.get(bind);
    if (set == null)
      throw new SQLException("Missing IN or OUT parameter at index " + bind);
    Object[] setArgs = ((Object[]) set[1]).clone();
    setArgs[0] = parameter;
    invoke((Method) set[0], ps, setArgs);
  }

  /** Runs a block on H2: from the values set (by bind number, the setter and its arguments) and the out binds. */
  private interface Run {
    /** the result whose first column is the value of the out bind; running gets the statement */
    ResultSet run(Map<Integer, Object[]> inValues, Set<Integer> outs, PreparedStatement[] running) throws Throwable;
  }

  /** A callable statement of a block: it takes the values and out binds, runs, then answers the out bind. */
  private static CallableStatement block(Run run) {
    Map<Integer, Object[]> inValues = new LinkedHashMap<>();
    Set<Integer> outs = new HashSet<>();
    ResultSet[] result = new ResultSet[1];
    PreparedStatement[] running = new PreparedStatement[1];
    return (CallableStatement) Proxy.newProxyInstance(CallableStatement.class.getClassLoader(),
        new Class<?>[] {CallableStatement.class}, (proxy, m, args) -> {
          String name = m.getName();
          if (name.equals("registerOutParameter")) {
            outs.add((Integer) args[0]);
            return null;
          }
          if (name.startsWith("set") && args != null && args.length >= 2
              && args[0] instanceof Integer) {
            inValues.put((Integer) args[0], new Object[] {m, args});
            return null;
          }
          if (name.startsWith("execute") && (args == null || args.length == 0)) {
            if (outs.size() > 1)
              throw new SQLFeatureNotSupportedException("Only one out bind is supported");
            result[0] = run.run(inValues, outs, running);
            result[0].next();
            return name.equals("executeQuery") ? result[0]
                : name.equals("execute") ? (Object) Boolean.FALSE : (Object) 0;
          }
          if (name.startsWith("get") && args != null && args.length >= 1
              && outs.contains(args[0])) {
            if (result[0] == null)
              throw new SQLException("The block has not been executed");
            Object[] getArgs = args.clone();
            getArgs[0] = 1;
            return invoke(ResultSet.class.getMethod(name, m.getParameterTypes()), result[0],
                getArgs);
          }
          if (name.equals("wasNull") && result[0] != null)
            return result[0].wasNull();
          if (name.equals("close")) {
            if (running[0] != null)
              running[0].close();
            return null;
          }
          if (name.equals("isClosed"))
            return running[0] != null && running[0].isClosed();
          throw new SQLFeatureNotSupportedException(name + " is not supported on a PL/SQL block");
        });
  }

  /** A statement whose anonymous blocks run on stubs.PlSql, their DBMS_OUTPUT lines put into output. */
  private static Statement statement(Statement h2Statement, Connection h2, List<String> output) {
    return (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(),
        new Class<?>[] {Statement.class}, (proxy, m, args) -> {
          if (m.getName().startsWith("execute") && !m.getName().equals("executeQuery") && args != null
              && args[0] instanceof String && ANONYMOUS.matcher((String) args[0]).matches()) {
            List<String> errors = stubs.PlSql.run(h2, ((String) args[0]).trim(), output);
            if (!errors.isEmpty())
              throw new SQLException(String.join("\n", errors), null, Integer.parseInt(errors.get(0).substring(4, 9)));
            return m.getReturnType() == boolean.class ? (Object) false : m.getReturnType() == long.class ? (Object) 0L : (Object) 0;
          }
          return invoke(m, h2Statement, args);
        });
  }

  /** DBMS_OUTPUT.GET_LINE: each execution takes the next line of output (out bind 1), its status out bind 2. */
  private static CallableStatement getLine(List<String> output) {
    String[] line = new String[1];
    return (CallableStatement) Proxy.newProxyInstance(CallableStatement.class.getClassLoader(),
        new Class<?>[] {CallableStatement.class}, (proxy, m, args) -> {
          switch (m.getName()) {
            case "execute":
              line[0] = output.isEmpty() ? null : output.remove(0);
              return false;
            case "getString":
            case "getInt":
              return (Integer) args[0] == 1 ? line[0] : (Object) (line[0] == null ? 1 : 0);
            case "registerOutParameter":
            case "close":
              return null;
            default:
              throw new SQLFeatureNotSupportedException(m.getName() + " is not supported on DBMS_OUTPUT.GET_LINE");
          }
        });
  }

  /** The arguments of a call, split at the commas outside quotes and parentheses. */
  private static List<String> splitArgs(String s) {
    List<String> args = new ArrayList<>();
    int depth = 0, start = 0;
    boolean quoted = false;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\'')
        quoted = !quoted;
      else if (!quoted && c == '(')
        depth++;
      else if (!quoted && c == ')')
        depth--;
      else if (!quoted && depth == 0 && c == ',') {
        args.add(s.substring(start, i));
        start = i + 1;
      }
    }
    if (!s.trim().isEmpty())
      args.add(s.substring(start));
    return args;
  }

  private static Object invoke(Method m, Object target, Object[] args) throws Throwable {
    try {
      return m.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}
