/*
 * Tests that refreshes pass at most once per 10 s.
 */
package cz.rensato.solax;

import static org.junit.Assert.*;

import org.junit.Test;

/** Test brány obnovení. */
public class RefreshGateTest {
    @Test public void passesOncePerTenSeconds() {
        RefreshGate gate = new RefreshGate();
        assertTrue(gate.tryBegin(50_000));
        assertFalse(gate.tryBegin(53_000));
        assertEquals(7_000, gate.remaining(53_000));
        assertTrue(gate.tryBegin(60_000));
    }
}
