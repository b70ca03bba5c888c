/*
 * Plain JUnit checks of the app's two Base64 helpers. Base64Util works on strings and Base64Codec
 * on bytes. Fixed strings pin the padding, and java.util.Base64's encoder is the reference for
 * random bytes. A second test checks that malformed input is refused, as null from the codec and
 * as an empty string from the string helper.
 */
package company.chat.coquettish.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Base64;
import java.util.Random;

import org.junit.Test;

/** Base64Util and Base64Codec: standard Base64 with '=' padding, as the backend writes it. */
public class Base64Test {

    @Test
    public void paddedAndUnpaddedRoundTrips() {
        // One byte gives two characters plus '==', two bytes three plus '=', six bytes eight with
        // no padding.
        assertEquals("YQ==", Base64Util.encode("a"));
        assertEquals("YWI=", Base64Util.encode("ab"));
        assertEquals("YWJjZGVm", Base64Util.encode("abcdef"));
        assertEquals("a", Base64Util.decode("YQ=="));
        assertEquals("ab", Base64Util.decode("YWI="));
        assertEquals("abcdef", Base64Util.decode("YWJjZGVm"));
        // The non-ASCII round trip shows that encode and decode use the same charset.
        assertEquals("http://x/头像.png", Base64Util.decode(Base64Util.encode("http://x/头像.png")));

        // Seed 7 makes the bytes repeatable; lengths 0 to 10 cover every remainder mod 3, and the
        // empty array too.
        Random random = new Random(7);
        for (int length = 0; length <= 10; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String encoded = Base64.getEncoder().encodeToString(data);
            assertEquals(encoded, Base64Codec.encode(data));
            assertArrayEquals(data, Base64Codec.decode(encoded));
        }
    }

    @Test
    public void invalidInputIsRejected() {
        // Refused in turn: a length not a multiple of 4, a character outside the alphabet, three
        // pad characters, and nonzero bits left over in the last character before the padding.
        assertNull(Base64Codec.decode("YWJ"));
        assertNull(Base64Codec.decode("YW*j"));
        assertNull(Base64Codec.decode("Y==="));
        assertNull(Base64Codec.decode("YR=="));
        assertNull(Base64Codec.decode("YWJ="));
        // For invalid input Base64Util.decode gives an empty string, not null, while a null input
        // gives null.
        assertEquals("", Base64Util.decode("YWJ"));
        assertNull(Base64Util.decode(null));
    }
}
