/*
 * Checks CryptoUtil's encrypt and decrypt with key arguments of 15, 16 and more characters. It
 * also checks CacheUtil's typed storage of objects, lists, booleans and strings, including the
 * defaults for missing keys and null used as a clear.
 */
package cc.fenvatec.core;

import cc.fenvatec.util.CacheUtil;
import cc.fenvatec.util.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CryptoCacheTest {

    @Test
    public void cryptoPadsOrCutsKeysTo16Bytes() throws Exception {
        // the 15-char header key of AuthHeaderInterceptor round-trips and equals its zero-padded form
        String time = "1700000000000";
        // Both key arguments here are 15 characters long, one short of 16.
        String sign = CryptoUtil.encrypt(time, "YOUR_SECRET_KEY", "YOUR_SECRET_KEY");
        assertEquals(time, CryptoUtil.decrypt(sign, "YOUR_SECRET_KEY", "YOUR_SECRET_KEY"));
        // Appending one zero character must give the same ciphertext, so a 15-character key
        // behaves as if zero-padded to 16.
        assertEquals(sign, CryptoUtil.encrypt(time, "YOUR_SECRET_KEY\0", "YOUR_SECRET_KEY\0"));
        // longer keys are cut, a different key does not decrypt the same text
        String text = String.join("", Collections.nCopies(40, "数据data"));
        String enc = CryptoUtil.encrypt(text, "YOUR_API_AES_KEY", "YOUR_API_AES_KEY");
        // The encoded output must be a single line, even for this long text of 40 repeats.
        assertFalse(enc.contains("\n"));
        // Both variants start with the same 16 characters as the 16-character key, so only those
        // characters count and the results match.
        assertEquals(enc, CryptoUtil.encrypt(text, "YOUR_API_AES_KEY_LONGER", "YOUR_API_AES_KEYxx"));
        // A different 16-character key must change the ciphertext.
        assertNotEquals(enc, CryptoUtil.encrypt(text, "REPLACE_WITH_KEY", "REPLACE_WITH_KEY"));
        assertEquals(text, CryptoUtil.decrypt(enc, "YOUR_API_AES_KEY", "YOUR_API_AES_KEY"));
    }

    @Test
    public void cacheStoresObjectsListsAndNullClears() {
        assertNull(CacheUtil.getObject("tvHistory", Item.class));
        assertFalse(CacheUtil.getBoolean("isNoticeChecked"));
        // A missing string key returns the default passed in.
        assertEquals("", CacheUtil.getString("msg", ""));

        CacheUtil.putObject("cmsUserInfo", new Item("a", 1));
        assertEquals("a", CacheUtil.getObject("cmsUserInfo", Item.class).name);
        // Storing null removes the value, so the next read returns null again.
        CacheUtil.putObject("cmsUserInfo", null);
        assertNull(CacheUtil.getObject("cmsUserInfo", Item.class));

        CacheUtil.putObject("typeBeans", Arrays.asList(new Item("x", 2), new Item("y", 3)));
        // A list stored with putObject is read back as a list of Item.
        List<Item> list = CacheUtil.getList("typeBeans", Item.class);
        assertEquals(3, list.get(1).n);
        CacheUtil.putBoolean("isNoticeChecked", true);
        CacheUtil.putString("msg", "m");
        assertTrue(CacheUtil.getBoolean("isNoticeChecked"));
        assertEquals("m", CacheUtil.getString("msg", ""));
    }

    /**
     * A plain holder for cache round trips; the assertions read its fields directly.
     */
    static class Item {
        String name;
        int n;

        Item(String name, int n) {
            this.name = name;
            this.n = n;
        }
    }
}
