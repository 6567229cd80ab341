/*
 * Encrypts byte arrays with XXTEA over little-endian 32-bit words, and reverses it. encrypt packs
 * the data behind a reserved word, stores the plaintext length there, runs encodeInts with a
 * four-word key from toKey, and prefixes the magic bytes. decrypt checks for the magic, strips it,
 * runs decodeInts and copies out the stored number of bytes. Input without the magic passes
 * through decrypt unchanged.
 */
package com.ixlalia.webload;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * XXTEA cipher; encrypted data carries a "WT_XXTEA" header and the plaintext length in its first word.
 */
public class XxteaCipher {
    static public int blockSize = 4;
    static public int keyLength = 16;
    static public int delta = 0x9E3779B9;
    static String magic = "WT_XXTEA";

    /**
     * Missing bytes read as zero, so a short tail is zero-padded; bytes 01 02 03 04 at offset give
     * 0x04030201.
     */
    static public int readIntAt(byte[] src, int offset) {
        byte[] dst = new byte[blockSize];
        final int length = src.length;
        // bytes past the end of src stay zero
        for(int i = 0; i < blockSize; ++i, ++offset) {
            if(offset < length) dst[i] = src[offset];
        }
        return ByteBuffer.allocate(blockSize).order(ByteOrder.LITTLE_ENDIAN).put(dst, 0, blockSize).getInt(0);
    }

    /**
     * ISO-8859-1 turns each ciphertext byte into exactly one char, and decryptToString reverses
     * this without loss.
     */
    public static String encryptToString(String data, String key) {
        byte[] encrypted = encrypt(data.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
        return new String(encrypted, StandardCharsets.ISO_8859_1);
    }

    static public byte[] intToBytes(int i) {
        ByteBuffer bb = ByteBuffer.allocate(blockSize).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(i);
        return bb.array();
    }

    static public byte[] encrypt(byte[] data, String key) {
        return encrypt(data, key.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * For 5 bytes of data, toInts yields three words: word 0 becomes 5, and words 1 and 2 hold
     * bytes 0-3 and byte 4 followed by three zero bytes.
     */
    static public byte[] encrypt(byte[] data, byte[] key) {
        int[] k = toKey(key);
        int[] ints = toInts(data, true);
        // the first word stores the plaintext length
        ints[0] =  data.length;
        int[] encodedInts = encodeInts(ints, k);
        byte[] encodedBytes = intsToBytes(encodedInts);
        return prependMagic(encodedBytes);
    }

    static public int[] encodeInts(int[] v, int[] key) {
        int n = v.length;

        if (n > 0) {
            int y,z,sum;
            int e;
            int p;
            // The round count shrinks as the vector grows: three words give 6 + 17 = 23 rounds,
            // and a single word gets 58.
            int q = 6 + 52 / n;
            z = v[n-1];
            y = v[0];

            sum = 0;

            while (q-- > 0) {
                sum += delta;
                // e sets the key pattern for this round; the index p & 3 ^ e parses as (p & 3) ^ e
                // and stays in 0..3.
                e = sum >> 2 & 3;

                for (p = 0; p < n-1; p++) {
                    y = v[p+1];
                    // Because + binds tighter than ^, this reads as (A + B) ^ ((sum ^ y) + (key ^
                    // z)), the same mix that decodeInts writes with extra parentheses.
                    v[p] += ((z >> 5) ^ (y << 2)) + ((y >> 3) ^ (z << 4)) ^ (sum ^ y) + (key[p & 3 ^ e] ^ z);
                    z = v[p];
                }

                y = v[0];
                // The last word wraps around, taking v[0] as its right neighbour and p, now n-1,
                // for its key index.
                z = v[n-1] += ((z >> 5) ^ (y << 2)) + ((y >> 3) ^ (z << 4)) ^ (sum ^ y) + (key[p & 3 ^ e] ^ z);
            }
        }

        return v;
    }

    static public byte[] intsToBytes(int[] ints) {
        byte[] bytes = new byte[ints.length * blockSize];
        for(int i = 0; i < ints.length; ++i) {
            byte[] intBytes = intToBytes(ints[i]);
            final int l = intBytes.length;
            for(int j = 0; j < l; ++j) {
                bytes[i * l + j] = intBytes[j];
            }
        }
        return bytes;
    }

    static public int[] toInts(String msg) {
        return toInts(msg, false);
    }

    static public int[] toInts(String msg, boolean padded) {
        return toInts(msg.getBytes(), padded);
    }

    static public int[] toInts(byte[] msg) {
        return toInts(msg, false);
    }

    /**
     * With pad, word 0 stays zero for the caller and the data starts in word 1. For 5 bytes this
     * gives (4 + 5 + 3) / 4 = 3 words padded, or (5 + 3) / 4 = 2 unpadded.
     */
    static public int[] toInts(byte[] msg, boolean pad) {
        // with pad, one leading word is reserved and one extra block is allocated
        int offset = pad ? 1 : 0;
        int padding = pad ? blockSize : 0;
        int last = msg.length % blockSize;
        int blocks = last > 0 ? padding + msg.length + blockSize - last : padding + msg.length;
        blocks = blocks / blockSize;
        int[] vector = new int[blocks];

        for (int i = offset, j = 0; i < blocks; i++, j++) {
            vector[i] = (readIntAt(msg, j * blockSize));
        }
        return vector;
    }

    public static String decryptToString(String data, String key) {
        byte[] decrypted = decrypt(data.getBytes(StandardCharsets.ISO_8859_1), key.getBytes(StandardCharsets.UTF_8));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * Returns the UTF-8 bytes rounded up to a multiple of four, with a four-byte zero prefix when
     * padded; 5 bytes become 12, with the data starting at index 4.
     */
    static public  byte[] toPaddedBytes(String data, boolean padded) {
        byte[] msg = data.getBytes(StandardCharsets.UTF_8);
        int offset = padded ? blockSize : 0;

        int last = msg.length % blockSize;
        byte[] paddedMsg = new byte[last > 0 ? offset + msg.length + blockSize - last : offset + msg.length];
        System.arraycopy(msg, 0, paddedMsg, offset, msg.length);
        return paddedMsg;
    }

    static public byte[] decrypt(byte[] data, String key) {
        return decrypt(data, key.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns null when the decrypted length word is negative or larger than the bytes after it;
     * three words allow at most 8 bytes.
     */
    static public byte[] decrypt(byte[] data, byte[] key) {
        byte[] result = data;
        if(hasMagic(result)) {
            int[] keys = toKey(key);
            // The stripped ciphertext is read without padding, so a tail that is not a multiple of
            // four becomes a zero-filled last word.
            int[] decodedInts = decodeInts(toInts(stripMagic(result)), keys);
            int dataSize = decodedInts[0];
            if(dataSize < 0 || (decodedInts.length * blockSize - blockSize) < dataSize) {
                result = null;
            } else {
                byte[] decodedBytes = intsToBytes(decodedInts);
                result = new byte[dataSize];
                System.arraycopy(decodedBytes, blockSize, result, 0, dataSize);
            }
        }
        return result;
    }

    static public int[] toKey(String key) {
        return toKey(key.getBytes());
    }

    /**
     * Key bytes beyond 16 are dropped and shorter keys are zero-filled, so the result is always
     * four words.
     */
    static public int[] toKey(byte[] key) {
        byte[] tempKey = new byte[keyLength];
        System.arraycopy(key, 0, tempKey, 0, Math.min(key.length, keyLength));
        return toInts(tempKey);
    }

    static public int[] toKey(int[] key) {
        return toKey(intsToBytes(key));
    }

    static public int[] decodeInts(int[] v, int[] key) {
        int n = v.length;
        if (n > 0) {
            int y,z,sum;
            int e;
            int p;
            // The product wraps in int arithmetic to the sum that encodeInts reaches after its
            // last round. Since delta is odd, subtracting it reaches zero after exactly that many
            // rounds.
            int q = (6 + 52 / n) * delta;
            sum = q;
            z = v[n-1];
            y = v[0];

            while (sum != 0) {
                e = sum >> 2 & 3;

                // Each round undoes the words from last to second, then word 0 using the wrapped
                // last word, which runs the order of encodeInts backwards.
                for (p = n-1; p > 0; p--) {
                    z = v[p-1];
                    y = v[p] -= (((z >> 5) ^ (y << 2)) + ((y >> 3) ^ (z << 4))) ^ ((sum ^ y) + (key[p & 3 ^ e] ^ z));
                }

                z = v[n-1];
                y = v[0] -= (((z >> 5) ^ (y << 2)) + ((y >> 3) ^ (z << 4))) ^ ((sum ^ y) + (key[p & 3 ^ e] ^ z));
                sum -= delta;
            }
        }

        return v;
    }

    static public boolean hasMagic(byte[] msg) {
        int magicLength = magic.getBytes().length;
        if(msg.length < magicLength) return false;
        byte[] magicMsg = new byte[magicLength];
        System.arraycopy(msg, 0, magicMsg, 0, magicLength);
        return new String(magicMsg, StandardCharsets.UTF_8).equals(magic);
    }

    static public byte[] prependMagic(byte[] msg) {
        byte[] magicBytes = magic.getBytes();
        int magicLength = magicBytes.length;
        int msgSize = msg.length;
        byte[] magicMsg = new byte[magicLength + msgSize];
        System.arraycopy(magicBytes, 0, magicMsg, 0, magicLength);
        System.arraycopy(msg, 0, magicMsg, magicLength, msgSize);
        return magicMsg;
    }

    /**
     * Callers check hasMagic first; an array shorter than the magic would give a negative size
     * here.
     */
    static public byte[] stripMagic(byte[] msg) {
        int magicLength = magic.getBytes().length;
        int msgSize = msg.length-magicLength;
        byte[] stripped = new byte[msgSize];
        System.arraycopy(msg, magicLength, stripped, 0, msgSize);
        return stripped;
    }
}
