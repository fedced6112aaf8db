/*
 * IntArrayJson writes an int array as compact JSON. It reads any text back as exactly five values,
 * padding, truncating or zeroing as needed.
 */
package com.selmetor.extrasound;

import static org.junit.Assert.*;

import org.junit.Test;

public class IntArrayJsonTest {

    @Test
    public void decodesToFiveBandsWithZeroForWhatIsMissingOrBroken() {
        assertEquals("[1,-2,3]", IntArrayJson.encode(new int[]{1, -2, 3}));
        assertArrayEquals(new int[]{4, 7, 0, 0, 0}, IntArrayJson.decode("[4,7]"));
        assertArrayEquals(new int[]{1, 2, 3, 4, 5}, IntArrayJson.decode("[1,2,3,4,5,6]"));
        // The non-number "x" becomes 0 in its own slot and 3 keeps its place; text that isn't JSON
        // gives all zeros.
        assertArrayEquals(new int[]{1, 0, 3, 0, 0}, IntArrayJson.decode("[1,\"x\",3]"));
        assertArrayEquals(new int[5], IntArrayJson.decode("not json"));
    }
}
