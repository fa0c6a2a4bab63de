/*
 * Lets subclass cleanup succeed at most once per instance: close and destroy both reach doDestroy,
 * guarded by a volatile flag and a lock on this.
 */
package oracle.sdovis.util.cloudwallet;

import javax.security.auth.DestroyFailedException;

public abstract class AbstractClosingDestroyable implements ClosingDestroyable {

	// Fields ======================================================================================================

	private volatile boolean destroyed = false;


	// Public ======================================================================================================

	@Override
	public void close() throws DestroyFailedException {
		destroy();
	}

	@Override
	public void destroy() throws DestroyFailedException {
		// Practically performing a Double-Check Locking
		if (!destroyed) {
			synchronized (this) {
				if (!destroyed) {
					doDestroy();
					// Set only after doDestroy returns, so a thrown DestroyFailedException leaves
					// it false and a later call runs doDestroy again.
					destroyed = true;
				}
			}
		}
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

	// Protected ===================================================================================================

	protected abstract void doDestroy() throws DestroyFailedException;
}
