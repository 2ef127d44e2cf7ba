/*
 * Tests the local HTTP client against the inverter stand-in (live data and settings, a wrong
 * password, refused operations and ports) and the decoding of the live Data array.
 */
package cz.rensato.solax;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.Inverter;

/** Testy klienta LocalAPI. */
public class LocalHttpTest {
    /**
     * A fresh Inverter is started for each test and closed after it.
     */
    private Inverter inverter;

    @Before public void start() throws IOException { inverter = ModbusTest.standIn(0, false); }
    @After public void stop() throws IOException { inverter.close(); }

    /**
     * Gathers the Data words at the key's indices, in the order indices() lists them, and decodes
     * them the way ReadInverter does.
     */
    private double live(String[] data, String key) {
        int[] at = LocalHttp.indices().get(key), values = new int[at.length];
        for (int i = 0; i < at.length; i++) values[i] = Integer.parseInt(data[at[i]]);
        return LocalHttp.decode(key, values);
    }

    @Test public void readsAndDecodesLiveDataAndSettings() throws IOException {
        LocalHttp http = new LocalHttp("127.0.0.1", inverter.httpPort(), "secret");
        // The regex keeps the inside of the Data array; without (?s) it relies on the single-line
        // JSON that Inverter writes.
        String[] data = http.read("ReadRealTimeData").replaceFirst(".*\"Data\":\\[([^\\]]*)].*", "$1").split(",");
        // The expected values follow from the words in stubs/inverter.txt.
        assertEquals(231.2, live(data, "L1_voltage"), 1e-9);
        assertEquals(2041, live(data, "pv2_power"), 0);
        assertEquals(-300, live(data, "grid_exchange"), 0);
        assertEquals(401.2, live(data, "battery_voltage"), 1e-9);
        // ReadSetData is returned as the raw settings array, not decoded.
        assertEquals("[1,100,20,90,10,5000]", http.read("ReadSetData"));
    }

    @Test public void refusesWrongPasswordOtherOperationsAndPortZero() throws IOException {
        // Inverter answers a wrong password with status 200 and a plain text body, so the failure
        // comes from LocalHttp finding no JSON.
        try { new LocalHttp("127.0.0.1", inverter.httpPort(), "wrong").read("ReadRealTimeData"); fail(); }
        catch (IOException expected) { assertTrue(expected.getMessage().startsWith("HTTP nevrátil JSON")); }
        // The old port is freed by the restart, so nothing listens there any more.
        int closedPort = inverter.httpPort();
        inverter.close(); inverter = ModbusTest.standIn(0, false);
        // WriteSetData still fails with IllegalArgumentException rather than an IOException, so
        // the operation is checked before any connection is tried.
        try { new LocalHttp("127.0.0.1", closedPort, "secret").read("WriteSetData"); fail(); }
        catch (IllegalArgumentException expected) { assertEquals("Povoleno pouze čtení HTTP", expected.getMessage()); }
        try { new LocalHttp("127.0.0.1", 0, "secret"); fail(); } catch (IllegalArgumentException expected) { }
    }

    @Test public void indicesAndDecodingOfLiveValues() {
        // Each key maps to its positions in the Data array; battery_voltage takes two of them.
        assertArrayEquals(new int[]{4}, LocalHttp.indices().get("L2_current"));
        assertArrayEquals(new int[]{7}, LocalHttp.indices().get("L2_power"));
        assertArrayEquals(new int[]{17}, LocalHttp.indices().get("L2_frequency"));
        assertArrayEquals(new int[]{169, 170}, LocalHttp.indices().get("battery_voltage"));
        // 65526 read as a signed 16-bit word is -10; L1_current scales it to -1.0, L3_power keeps
        // -10, and pv1_power, being unsigned, keeps 65526.
        assertEquals(-1.0, LocalHttp.decode("L1_current", new int[]{65526}), 1e-9);
        assertEquals(-10, LocalHttp.decode("L3_power", new int[]{65526}), 0);
        assertEquals(65526, LocalHttp.decode("pv1_power", new int[]{65526}), 0);
        // 65535 as signed 16-bit is -1.
        assertEquals(-1, LocalHttp.decode("inverter_temperature", new int[]{65535}), 0);
        // 65036 is 65536 - 500, so -500.
        assertEquals(-500, LocalHttp.decode("battery_power_bms", new int[]{65036}), 0);
        // 65286 is 65536 - 250; the 0.1 scale gives -2.5.
        assertEquals(-2.5, LocalHttp.decode("battery_current", new int[]{65286}), 1e-9);
        // The first word is low: 40120 + 1 × 65536 = 105656, which at scale 0.01 is 1056.56.
        assertEquals(1056.56, LocalHttp.decode("battery_voltage", new int[]{40120, 1}), 1e-9);
        // 5001 at scale 0.01 is 50.01 Hz, and 78 at scale 0.1 is 7.8.
        assertEquals(50.01, LocalHttp.decode("L1_frequency", new int[]{5001}), 1e-9);
        assertEquals(7.8, LocalHttp.decode("battery_remaining_energy", new int[]{78}), 1e-9);
    }
}
