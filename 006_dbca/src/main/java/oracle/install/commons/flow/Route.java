/*
 * Routes are plain named values; SUCCESS is the shared route that DefaultAction returns.
 */
package oracle.install.commons.flow;

/** The name of the way out of a flow state that an action picks; the flow follows it to the next state. */
public class Route {
    public static final Route SUCCESS = new Route("success");

    private final String name;

    public Route(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // The bare name is returned, so logging a route prints, for example, success.
        return name;
    }
}
