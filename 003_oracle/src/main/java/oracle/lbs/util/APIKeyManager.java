/*
 * Issues and looks up API keys. generateKey takes one of five random UUIDs, strips its hyphens to
 * form the key, and stores it on an APIKeyEntry together with a SHA-256 hash of the salt followed
 * by the key. Two static maps, shared by all instances, index entries by user id and by key, and
 * getKeyFor and getKey read from them. An APIKeyStorage can be attached for persistence.
 */
package oracle.lbs.util;

import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class APIKeyManager {
    /**
     * Because these maps are static, every APIKeyManager reads the same entries.
     */
    private static HashMap<String, APIKeyEntry> cacheByUid = new HashMap<String, APIKeyEntry>(256);
    private static HashMap<String, APIKeyEntry> cacheByApiKey = new HashMap<String, APIKeyEntry>(256);

    APIKeyStorage store;

    public APIKeyManager() {
    }

    public void setAPIKeyStorage(APIKeyStorage store) {
        this.store = store;
    }

    /**
     * The salt bytes, when the salt is non-empty, go into one SHA-256 digest before the key bytes.
     * The result comes back as 64 lowercase hex characters. A null key hashes only the salt, and
     * any exception yields null. Bytes come from the platform default charset.
     */
    String hashKey(String key, String salt) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            if (salt != null && salt.length() > 0)
                messageDigest.update(salt.getBytes());
            if (key != null)
                messageDigest.update(key.getBytes());
            String hash = byteArray2Hex(messageDigest.digest());
            System.out.println("hash=" + hash);
            return hash;
        } catch (Exception ex) {
            System.err.println("Exception generating SHA-256 hash !");
            ex.printStackTrace(System.err);
            return null;
        }
    }

    APIKeyEntry generateKey(APIKeyEntry ent, String salt) {
        if (ent == null)
            ent = new APIKeyEntry();
        UUID[] id = new UUID[5];
        for (int i = 0; i < 5; i++)
            id[i] = UUID.randomUUID();
        int idx = Math.abs(new Random(System.currentTimeMillis()).nextInt());
        String key = id[idx % 5].toString();
        // A UUID string has 36 characters, and removing its four hyphens leaves 32 hex digits.
        key = key.replaceAll("-", "");
        ent.key = key;
        String hash = hashKey(key, salt);
        ent.hash = hash;
        return ent;
    }

    String getKey(String key) {
        APIKeyEntry ent = cacheByApiKey.get(key);
        return ent == null ? null : ent.key;
    }

    String getKeyFor(String uid) {
        APIKeyEntry ent = cacheByUid.get(uid);
        return ent == null ? null : ent.key;
    }

    private static final char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String byteArray2Hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            // Masking first keeps the sign-extended byte in 0..255. For example, byte 0xFF gives
            // 0xF0 >> 4 = 15 and then 15, which prints "ff".
            sb.append(hex[(b & 0xF0) >> 4]);
            sb.append(hex[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Holds the data for one key holder. Its fields are package-private and are read directly by
     * APIKeyManager.
     */
    public static class APIKeyEntry {
        String hash;
        String key; // only available upon generation, not saved
        String uid;
        String contact;
        String organization;
        String appName;
        Date issueDate;
        int expireWithinDays;

    }

    public static void main(String[] args) {
        APIKeyEntry ent = new APIKeyEntry();
        ent.uid = "jane.doe@mail.example";
        APIKeyManager mgr = new APIKeyManager();
        System.out.println("key=" + mgr.generateKey(ent, null).key);
        System.out.println("key=" + mgr.generateKey(ent, "salt-123").key);
        mgr.hashKey("d5df8636a0f44abe8c793e7d1c490514", null);
        mgr.hashKey("ea1aa88683cc4086934b60af13704537", "salt-123");
    }

}
