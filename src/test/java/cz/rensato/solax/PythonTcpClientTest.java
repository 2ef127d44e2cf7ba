/*
 * Tests the traced Modbus TCP client against the inverter stand-in: the logged frames, one socket
 * across reads and device exceptions, the zero-transaction fallback, reconnection after the device
 * restarts, and the end after close().
 */
package cz.rensato.solax;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.Inverter;

/** Testy klienta Modbus TCP s výpisem. */
public class PythonTcpClientTest {
    private Inverter inverter;
    /**
     * Collects each trace line the client passes to log::add.
     */
    private final List<String> log = new ArrayList<>();

    @Before public void start() throws IOException { inverter = ModbusTest.standIn(0, false); }
    @After public void stop() throws IOException { inverter.close(); }

    /**
     * Counts the logged lines that contain the fragment.
     */
    private long logged(String part) { return log.stream().filter(line -> line.contains(part)).count(); }

    @Test public void readsOverOneTracedSocketAcrossDeviceExceptions() throws IOException {
        try (PythonTcpClient client = new PythonTcpClient("127.0.0.1", inverter.tcpPort(), 1, log::add)) {
            assertArrayEquals(new int[]{3605, 3520}, client.read(4, 0x0003, 2));
            // The request goes out whole, then the header with the function code and then the PDU
            // are traced; the PDU's 04 is the byte count, and 0x0E15 = 3605 and 0x0DC0 = 3520 are
            // the two words.
            assertTrue(log.contains("TX 00 01 00 00 00 06 01 04 00 03 00 02"));
            assertTrue(log.contains("RX MBAP+FC 00 01 00 00 00 07 01 04"));
            assertTrue(log.contains("RX PDU 04 0E 15 0D C0"));
            assertEquals(1, logged("MBAP: TID=1 "));
            // The device exception and the following read reuse the same socket, so only one
            // connect line appears and no fallback note.
            try { client.read(4, 0x0100, 1); fail(); } catch (Modbus.ExceptionResponse expected) { assertEquals(2, expected.code); }
            assertArrayEquals(new int[]{321}, client.read(3, 0x0082, 1));
            assertEquals(1, logged(" → 127.0.0.1:"));
            assertEquals(0, logged("PyModbus 2.5.3"));
        }
    }

    @Test public void acceptsZeroTransactionAndLogsFallback() throws IOException {
        // Inverter in zero-transaction mode: the reply's TID=0 is logged, along with one fallback
        // line.
        try (Inverter zero = ModbusTest.standIn(0, true);
             PythonTcpClient client = new PythonTcpClient("127.0.0.1", zero.tcpPort(), 1, 500, log::add)) {
            assertArrayEquals(new int[]{321}, client.read(3, 0x0082, 1));
            assertEquals(1, logged("MBAP: TID=0 "));
            assertEquals(1, logged("PyModbus 2.5.3"));
        }
    }

    @Test public void reconnectsAfterDeviceRestartAndEndsOnClose() throws IOException {
        // No try-with-resources here, since the test calls close() itself.
        PythonTcpClient client = new PythonTcpClient("127.0.0.1", inverter.tcpPort(), 1, log::add);
        assertArrayEquals(new int[]{321}, client.read(3, 0x0082, 1));
        int port = inverter.tcpPort();
        // Restarting on the same port leaves the client's socket dead. The next read fails with a
        // plain IOException, and the one after reconnects, giving a second connect line.
        inverter.close(); inverter = ModbusTest.standIn(port, false);
        try { client.read(3, 0x0082, 1); fail(); } catch (IOException expected) { assertFalse(expected instanceof Modbus.ExceptionResponse); }
        assertArrayEquals(new int[]{321}, client.read(3, 0x0082, 1));
        assertEquals(2, logged(" → 127.0.0.1:"));
        // After close() a read fails and opens no new connection, so the connect count stays at 2.
        client.close();
        try { client.read(3, 0x0082, 1); fail(); } catch (IOException expected) { }
        assertEquals(2, logged(" → 127.0.0.1:"));
    }
}
