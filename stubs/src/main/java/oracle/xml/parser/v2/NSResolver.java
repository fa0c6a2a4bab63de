/* Stand-in for the maker's XML parser (not available here): maps a namespace prefix to its URI. */
package oracle.xml.parser.v2;

public interface NSResolver {
  String resolveNamespacePrefix(String prefix);
}
