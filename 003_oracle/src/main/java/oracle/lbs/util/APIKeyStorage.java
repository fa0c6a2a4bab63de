/*
 * Persistence contract for APIKeyEntry records: bulk load into a map and save from it, plus
 * insert, update and delete of single entries.
 */
package oracle.lbs.util;

import java.util.HashMap;

public interface APIKeyStorage {
    public HashMap loadAll(HashMap<String, APIKeyManager.APIKeyEntry> cache);

    public void saveAll(HashMap<String, APIKeyManager.APIKeyEntry> cache);

    public void update(APIKeyManager.APIKeyEntry entry);

    public void delete(APIKeyManager.APIKeyEntry entry);

    public void insert(APIKeyManager.APIKeyEntry entry);

}
