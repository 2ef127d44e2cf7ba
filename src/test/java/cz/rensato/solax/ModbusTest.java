/*
 * Tests the Modbus client against the inverter stand-in: TCP and RTU-over-TCP reads, the FC06
 * unlock, device exceptions, the zero-transaction reply in strict and tolerant TCP, the CRC and
 * refused arguments; and, against a device that takes each request from one read, that every
 * request goes out whole and that a late reply to a timed-out request is not taken for the next.
 */
package cz.rensato.solax;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import stubs.Inverter;

/** Testy klienta Modbus. */
public class ModbusTest {
    /**
     * A fresh Inverter is started for each test and closed after it.
     */
    private Inverter inverter;

    /** The stand-in with stubs/inverter.txt, HTTP password secret and Modbus password 2014, on free ports but tcpPort. */
    static Inverter standIn(int tcpPort, boolean zeroTx) throws IOException {
        // A tcpPort of 0 takes a free port; a real number lets a test restart the device on the
        // port it had.
        return new Inverter(Paths.get("stubs/inverter.txt"), tcpPort, 0, 0, "secret", 2014, zeroTx);
    }

    /** A device on a free port that takes each 12-byte TCP request from a single read and answers reply(request), else hangs up. */
    static ServerSocket device(UnaryOperator<byte[]> reply) throws IOException {
        // The backlog is 1 and the socket listens on loopback only.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Only one connection is served; the loop stops as soon as a read returns anything but 12
        // bytes, so a request split over two writes, or the end of the stream, makes the device
        // hang up.
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                byte[] request = new byte[12];
                while (socket.getInputStream().read(request) == 12) socket.getOutputStream().write(reply.apply(request));
            } catch (IOException ended) { }
        }).start();
        // The caller closes the server socket; the serving thread is not joined.
        return server;
    }

    @Before public void start() throws IOException { inverter = standIn(0, false); }
    @After public void stop() throws IOException { inverter.close(); }

    /**
     * Function 6 goes through unlockSession with start as the password, and any other function
     * reads one register at start; both must end in an ExceptionResponse with the given code.
     */
    private static void refused(Modbus modbus, int function, int start, int code) throws IOException {
        try {
            if (function == 6) modbus.unlockSession(start); else modbus.read(function, start, 1);
            fail();
        } catch (Modbus.ExceptionResponse expected) { assertEquals(code, expected.code); }
    }

    @Test public void tcpReadsUnlocksAndReportsDeviceExceptions() throws IOException {
        // Register contents come from stubs/inverter.txt; 0x0100 is undefined there and answers
        // exception 2.
        try (Modbus modbus = new Modbus("127.0.0.1", inverter.tcpPort(), 1, 0)) {
            assertArrayEquals(new int[]{3605, 3520}, modbus.read(4, 0x0003, 2));
            assertArrayEquals(new int[]{321}, modbus.read(3, 0x0082, 1));
            refused(modbus, 4, 0x0100, 2);
            // The right password is echoed back, so the unlock succeeds, while 1234 answers
            // exception 3.
            modbus.unlockSession(2014);
            refused(modbus, 6, 1234, 3);
            // responseNote stays empty after regular replies.
            assertEquals("", modbus.responseNote);
        }
    }

    @Test public void sendsEachRequestWhole() throws IOException {
        // The reply echoes the request's transaction id, so only a split request could fail; the
        // read is repeated ten times over the one connection.
        try (ServerSocket device = device(request -> new byte[]{request[0], request[1], 0, 0, 0, 5, 1, 3, 2, 0, 42});
             Modbus modbus = new Modbus("127.0.0.1", device.getLocalPort(), 1, 0)) {
            for (int i = 0; i < 10; i++) assertArrayEquals(new int[]{42}, modbus.read(3, 0, 1));
        }
    }

    @Test public void dropsLateReplyOfTimedOutRequest() throws IOException {
        // request[1] is the low byte of the transaction id, so the first request, id 1, is
        // answered after 300 ms, past the 200 ms timeout; the value echoes the requested address.
        try (ServerSocket device = device(request -> {
                 if (request[1] == 1) try { Thread.sleep(300); } catch (InterruptedException e) { }
                 return new byte[]{request[0], request[1], 0, 0, 0, 5, 1, 3, 2, request[8], request[9]}; });
             Modbus modbus = new Modbus("127.0.0.1", device.getLocalPort(), 1, 1000, 200, Modbus.TCP)) {
            // The read at address 5 times out, and its reply with value 5 arrives late. The next
            // read, at 7, must skip that reply and return 7.
            try { modbus.read(3, 5, 1); fail(); } catch (IOException expected) { }
            assertArrayEquals(new int[]{7}, modbus.read(3, 7, 1));
        }
    }

    /**
     * The same register contents are served here as RTU frames with CRC.
     */
    @Test public void rtuOverTcpReadsAndUnlocks() throws IOException {
        try (Modbus modbus = new Modbus("127.0.0.1", inverter.rtuPort(), 1, 0, 4000, Modbus.RTU_OVER_TCP)) {
            assertArrayEquals(new int[]{2312, 32, 746, 5001}, modbus.read(4, 0x006A, 4));
            refused(modbus, 3, 0x0100, 2);
            modbus.unlockSession(2014);
            refused(modbus, 6, 1234, 3);
        }
    }

    /**
     * In zero-transaction mode every reply carries id 0. Strict TCP rejects it with a plain
     * IOException, not a device exception, while TCP_COMPAT takes the value and notes tx=0.
     */
    @Test public void zeroTransactionFailsStrictAndIsToleratedInCompat() throws IOException {
        try (Inverter zero = standIn(0, true)) {
            try (Modbus strict = new Modbus("127.0.0.1", zero.tcpPort(), 1, 0)) {
                strict.read(3, 0x0082, 1); fail();
            } catch (IOException expected) { assertFalse(expected instanceof Modbus.ExceptionResponse); }
            try (Modbus compat = new Modbus("127.0.0.1", zero.tcpPort(), 1, 0, 4000, Modbus.TCP_COMPAT)) {
                assertArrayEquals(new int[]{321}, compat.read(3, 0x0082, 1));
                assertTrue(compat.responseNote, compat.responseNote.contains("tx=0"));
            }
        }
    }

    /**
     * The constructor refuses port 0, unit 256, unit 248 under RTU over TCP, format 3 and port
     * 65536, before any read.
     */
    @Test public void refusesBadArguments() throws IOException {
        int port = inverter.tcpPort();
        for (int[] bad : new int[][]{{0, 1, Modbus.TCP}, {0, 256, Modbus.TCP}, {port, 248, Modbus.RTU_OVER_TCP}, {port, 1, 3}, {65536, 1, Modbus.TCP}}) {
            try { new Modbus("127.0.0.1", bad[0], bad[1], 0, 4000, bad[2]).close(); fail(); } catch (IllegalArgumentException expected) { }
        }
        try (Modbus modbus = new Modbus("127.0.0.1", port, 1, 0)) {
            // read refuses function 6, address -1 and counts 0 and 126, plus 65500 + 37, which
            // ends past 65535; unlockSession refuses a password above 16 bits.
            for (int[] bad : new int[][]{{6, 0, 1}, {4, -1, 1}, {4, 0, 0}, {4, 0, 126}, {4, 65500, 37}}) {
                try { modbus.read(bad[0], bad[1], bad[2]); fail(); } catch (IllegalArgumentException expected) { }
            }
            try { modbus.unlockSession(65536); fail(); } catch (IllegalArgumentException expected) { }
        }
    }

    /**
     * The CRC of a request to read 10 holding registers from 0 at unit 1; Inverter compares it
     * with the frame's last two bytes, low byte first.
     */
    @Test public void crcOfReadRequest() {
        assertEquals(0xCDC5, Modbus.crc16(new byte[]{1, 3, 0, 0, 0, 10}));
    }
}
