package com.ixlalia.webload;

public class XxteaHelper {
    static int[] cachedKey;

    static byte[] encryptIfEnabled(byte[] jsBytes, int[] key) {
        if(!enabled || jsBytes == null || jsBytes.length == 0 ||
            key == null || key.length == 0) return jsBytes;
        return XxteaCipher.encrypt(jsBytes, XxteaCipher.intsToBytes(key));
    }

    static int[] toInts(String key) {
        return XxteaCipher.toInts(key);
    }

    static boolean enabled = true;

    static byte[] decryptIfEnabled(byte[] jsQuery, int[] key) {
        if(jsQuery == null || jsQuery.length == 0 ||
            key == null || key.length == 0) return jsQuery;
        return XxteaCipher.decrypt(jsQuery, XxteaCipher.intsToBytes(key));
    }
}
