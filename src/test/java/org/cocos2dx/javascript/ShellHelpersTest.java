/*
 * Plain JUnit checks, without the Robolectric runner. XxteaCipher must round-trip every length
 * from 1 to 9 bytes and mark sealed data with the 8-byte "WT_XXTEA" header. WtUtil's join, version
 * compare, md5, gzip, version-name and metadata helpers must give the stated results.
 */
package org.cocos2dx.javascript;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.ixlalia.base.WtUtil;
import com.ixlalia.webload.XxteaCipher;

import java.util.Arrays;

import org.junit.Test;

/** The cache's file format (XxteaCipher) and WtUtil's helpers, as their comments state. */
public class ShellHelpersTest {

    @Test
    public void cacheFormatRoundTripsAndHelpersDoWhatTheySay() throws Exception {
        byte[] key = XxteaCipher.intsToBytes(Config.XXTEA_KEY);
        // Lengths 1 to 9 cover sizes that are and are not multiples of XXTEA's 4-byte word.
        for (int n = 1; n <= 9; n++) {
            byte[] plain = Arrays.copyOf("0123456789".getBytes(UTF_8), n);
            byte[] sealed = XxteaCipher.encrypt(plain, key);
            assertEquals("WT_XXTEA", new String(sealed, 0, 8, UTF_8));
            assertArrayEquals(plain, XxteaCipher.decrypt(sealed, key));
        }
        // data without the header (a plain shipped file) passes through, a short one too
        assertArrayEquals("ok".getBytes(UTF_8), XxteaCipher.decrypt("ok".getBytes(UTF_8), key));
        assertEquals("游戏 254", XxteaCipher.decryptToString(XxteaCipher.encryptToString("游戏 254", "k"), "k"));

        // The empty entry is skipped, so no leading comma appears.
        assertEquals("a,b", WtUtil.jointStrArr(new String[] {"", "a", "b"}, ","));
        // Missing trailing parts compare as 0, and the parts compare as numbers, so 10 ranks above
        // 9.
        assertEquals(0, WtUtil.compareVersion("1.2", "1.2.0"));
        assertTrue(WtUtil.compareVersion("1.10", "1.9") > 0);
        assertEquals("0cc175b9c0f1b6a831c399e269772661", WtUtil.md5("a"));
        assertEquals("游戏 254", WtUtil.ungzip(WtUtil.gzip("游戏 254")));
        // A null context gives the default "1.0.0".
        assertEquals("1.0.0", WtUtil.getVersionName(null));
        android.os.Bundle meta = new android.os.Bundle();
        meta.putInt("XO_GAME_ID", 254); // android:value="254" is stored as an integer
        assertEquals("254", WtUtil.getMetaData(meta, "XO_GAME_ID"));
    }
}
