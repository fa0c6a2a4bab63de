/*
 * Lets a Destroyable serve in try-with-resources: close calls destroy, so its
 * DestroyFailedException surfaces from close.
 */
package oracle.sdovis.util.cloudwallet;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;

public interface ClosingDestroyable extends Destroyable, AutoCloseable {

	// Public ======================================================================================================

	@Override
	default void close() throws DestroyFailedException {
		destroy();
	}
}
