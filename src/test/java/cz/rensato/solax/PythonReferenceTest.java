/*
 * Tests the identity read against the inverter stand-in, decoded by the catalogue's text entries.
 */
package cz.rensato.solax;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Test;
import stubs.Inverter;

/** Test čtení identity. */
public class PythonReferenceTest {
    /**
     * readIdentity returns three arrays of seven words, in the order serial, manufacturer, model,
     * and each array is decoded by the catalogue's text entry of that key; the expected texts come
     * from stubs/inverter.txt.
     */
    @Test public void readsSerialManufacturerAndModel() throws IOException {
        try (Inverter inverter = ModbusTest.standIn(0, false);
             Modbus modbus = new Modbus("127.0.0.1", inverter.tcpPort(), 1, 0)) {
            int[][] identity = PythonReference.readIdentity(modbus);
            assertEquals(3, identity.length);
            for (int[] words : identity) assertEquals(7, words.length);
            assertEquals("STANDIN000001", RegisterTest.entry("serial").decode(identity[0]));
            assertEquals("STAND-IN", RegisterTest.entry("manufacturer").decode(identity[1]));
            assertEquals("HYBRID-10K-3P", RegisterTest.entry("model").decode(identity[2]));
        }
    }
}
