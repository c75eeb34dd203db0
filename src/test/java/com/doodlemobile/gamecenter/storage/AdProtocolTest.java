/*
 * Checks three things under Robolectric: DES encryption round-trips through its Base64 text, the
 * cache file names are fixed 32-character hex MD5 names, and the full-screen image loader replaces
 * its bitmap when a second image is loaded. The loader test serves images from an HTTP server that
 * the test starts.
 */
package com.doodlemobile.gamecenter.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.doodlemobile.gamecenter.fullscreen.FullScreenImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad protocol's DES and text codec, the image cache's file names and its loader. */
@RunWith(RobolectricTestRunner.class)
public class AdProtocolTest
{
    @Test
    public void desAndCodecRoundTrip()
    {
        // The sample answer holds escaped quotes and non-ASCII characters, so the round trip also
        // covers character encoding.
        String answer = "{\"code\":0,\"msg\":\"[{\\\"marketuri\\\":\\\"market://details?id=com.example.promo1\\\"}]\",\"name\":\"\u00e9\u4e2d\"}";
        String sent = DesCipher.encrypt(answer);
        // The ciphertext may hold only Base64 characters, with no line breaks or spaces.
        assertTrue(sent.matches("[A-Za-z0-9+/=]+"));
        assertEquals(answer, DesCipher.decrypt(sent));
        // Input not in the protocol's form decrypts to an empty string instead of throwing out of
        // decrypt.
        assertEquals("", DesCipher.decrypt("not the protocol"));
    }

    @Test
    public void keyEncoderGivesFileSafeNames()
    {
        String link = "http://127.0.0.1:8080/img/promo1.jpg?size=large";
        String name = new String(KeyEncoder.encode(link.getBytes()));
        // An MD5 digest is 16 bytes, and two lowercase hex digits per byte give exactly 32
        // characters.
        assertTrue(name.matches("[0-9a-f]{32}"));
        assertEquals(name, new String(KeyEncoder.encode(link.getBytes())));
        // Links that differ only in the file name give different names, so they do not share a
        // cache file.
        assertNotEquals(name, new String(KeyEncoder.encode("http://127.0.0.1:8080/img/promo2.jpg".getBytes())));
    }

    /** A second image, with no SD card, is read anew rather than the first one kept. */
    @Test
    public void imageLoaderLoadsEachImage() throws Exception
    {
        // Returns the server's base address, which the image paths below are appended to.
        String server = adserver.AdServerStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        FullScreenImageLoader loader = new FullScreenImageLoader(context);
        assertTrue(loader.loadImage(context, server + "/img/promo1.jpg"));
        assertEquals(480, FullScreenImageLoader.getBitmap().getWidth());
        assertTrue(loader.loadImage(context, server + "/img/promo1_l.jpg"));
        // The width changes from 480 to 800, so the bitmap now comes from the second file.
        assertEquals(800, FullScreenImageLoader.getBitmap().getWidth());
    }
}
