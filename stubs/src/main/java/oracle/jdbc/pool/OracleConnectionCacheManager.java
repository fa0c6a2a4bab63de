/*
 * Stand-in for the maker's connection cache manager (see OracleDataSource): it counts, per cache
 * name, the connections that the data sources handed out and that are not closed yet.
 */
package oracle.jdbc.pool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class OracleConnectionCacheManager {
  private static final OracleConnectionCacheManager INSTANCE = new OracleConnectionCacheManager();

  private final Map<String, AtomicInteger> active = new HashMap<>();

  public static OracleConnectionCacheManager getConnectionCacheManagerInstance() throws SQLException {
    return INSTANCE;
  }

  public synchronized int getNumberOfActiveConnections(String cacheName) throws SQLException {
    AtomicInteger n = active.get(cacheName);
    return n == null ? 0 : n.get();
  }

  /** Connections are opened as they are asked for: those in use are all there are. */
  public int getNumberOfAvailableConnections(String cacheName) throws SQLException {
    return getNumberOfActiveConnections(cacheName);
  }

  synchronized void remove(String cacheName) {
    active.remove(cacheName);
  }

  /** The connection, counted under cacheName until it is closed. */
  Connection track(String cacheName, Connection c) {
    AtomicInteger n;
    synchronized (this) {
      n = active.computeIfAbsent(cacheName, k -> new AtomicInteger());
    }
    n.incrementAndGet();
    boolean[] closed = {false};
    return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
        c.getClass().getInterfaces(), (proxy, m, args) -> {
          if (m.getName().equals("close") && !closed[0]) {
            closed[0] = true;
            n.decrementAndGet();
          }
          try {
            return m.invoke(c, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
  }
}
