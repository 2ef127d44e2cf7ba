/*
 * Tests the register catalogue: unique keys with the addresses and scales its comments give, the
 * profile for a protocol version, and the decoding of text and numbers.
 */
package cz.rensato.solax;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** Testy katalogu registrů. */
public class RegisterTest {
    /**
     * Finds a catalogue entry by key; a missing key fails the test with that key as the message.
     */
    static Register entry(String key) {
        for (Register r : Register.all()) if (r.key.equals(key)) return r;
        throw new AssertionError(key);
    }

    @Test public void catalogueHoldsEachKeyOnceWithItsAddress() {
        Set<String> keys = new HashSet<>();
        // Set.add returns false for a key seen before, and the assertion names it.
        for (Register r : Register.all()) assertTrue(r.key, keys.add(r.key));
        Register pv2 = entry("pv2_power");
        assertEquals(4, pv2.fc); assertEquals(0x000B, pv2.address);
        Register reconnect = entry("reconnect_3");
        assertEquals(0x004B, reconnect.address); assertEquals(0.1, reconnect.scale, 0); assertEquals("V", reconnect.unit);
        // grid_exchange spans two words and model seven.
        assertEquals(2, entry("grid_exchange").length); assertEquals(7, entry("model").length);
        // These settings belong to the v321 profile, while u_10min belongs to legacy.
        for (String key : Arrays.asList("start_wait", "reconnection_wait", "checking_time", "u_min", "u_max", "f_min", "f_max"))
            assertEquals(key, "v321", entry(key).scope);
        assertEquals("legacy", entry("u_10min").scope);
    }

    @Test public void profileFollowsProtocolVersion() {
        // 101 to 102 map to ess and 301 to 336 to legacy, yet 321 maps to v321; 100, 103, 300 and
        // 337 are just outside these ranges.
        assertEquals("v321", Register.profile(321));
        assertEquals("ess", Register.profile(101)); assertEquals("ess", Register.profile(102));
        assertEquals("legacy", Register.profile(301)); assertEquals("legacy", Register.profile(336));
        for (int other : new int[]{100, 103, 300, 337}) assertEquals("unknown", Register.profile(other));
    }

    @Test public void decodesTextAndScaledNumbers() {
        // Words are read high byte first: 0x2020 gives two spaces and 0x4142 gives AB, and the
        // expected AB C shows the leading spaces and the bytes 0 and 7 left out.
        assertEquals("AB C", entry("model").decode(new int[]{0x2020, 0x4142, 0x0007, 0x2043, 0, 0, 0}));
        // 0xFFF6 is 65526, which as S16 is -10, scaled by 0.1 to -1.0; as U16 it stays 65526.
        assertEquals(-1.0, (Double) new Register("k", "", "", 4, 0, "S16", 0.1, "", "common", "").decode(new int[]{0xFFF6}), 1e-9);
        assertEquals(65526.0, (Double) new Register("k", "", "", 4, 0, "U16", 1, "", "common", "").decode(new int[]{0xFFF6}), 0);
        // The second word is high: 2 × 65536 + 1 = 131073.
        assertEquals(131073.0, (Double) entry("faults").decode(new int[]{1, 2}), 0);
        // 65535 high and 65236 low form 0xFFFFFED4, which as signed 32-bit is -300.
        assertEquals(-300.0, (Double) entry("grid_exchange").decode(new int[]{65236, 65535}), 0);
    }
}
