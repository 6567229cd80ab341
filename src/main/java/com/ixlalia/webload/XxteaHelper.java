/*
 * Wraps XxteaCipher for keys held as int words, turning them back into bytes before each call.
 * encryptIfEnabled encrypts only while the static enabled flag is set. Both methods return the
 * data unchanged when the data or the key is null or empty.
 */
package com.ixlalia.webload;

public class XxteaHelper {
    static int[] cachedKey;

    static byte[] encryptIfEnabled(byte[] data, int[] key) {
        if(!enabled || data == null || data.length == 0 ||
            key == null || key.length == 0) return data;
        return XxteaCipher.encrypt(data, XxteaCipher.intsToBytes(key));
    }

    static int[] toInts(String key) {
        return XxteaCipher.toInts(key);
    }

    static boolean enabled = true;

    static byte[] decrypt(byte[] data, int[] key) {
        if(data == null || data.length == 0 ||
            key == null || key.length == 0) return data;
        return XxteaCipher.decrypt(data, XxteaCipher.intsToBytes(key));
    }
}
