/*
 * Keeps one TCP connection to a Modbus device, reads registers with FC03/FC04 and writes a single
 * FC06 value to unlock a session. Both public operations go through exchange(). exchange() spaces
 * requests at least interval ms apart and frames each one either as Modbus TCP with an MBAP header
 * or as an RTU frame with a CRC. It returns the PDU starting at the function code, which read()
 * and unlockSession() then validate. The two public methods are synchronized because they share
 * the streams, the transaction counter and lastRequest. The constructor opens the socket, and only
 * close() closes it.
 */
package cz.rensato.solax;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Locale;

public final class Modbus implements Closeable {
    /**
     * TCP checks the transaction and ID strictly, TCP_COMPAT tolerates a mismatch in either, and
     * RTU_OVER_TCP sends RTU frames with a CRC over the socket.
     */
    public static final int TCP = 0, TCP_COMPAT = 1, RTU_OVER_TCP = 2;
    private final int unit; private final int interval; private final int wire;
    private final Socket socket; private final DataInputStream in; private final DataOutputStream out;
    /**
     * transaction is incremented once per TCP or RTU request; lastRequest is a millisecond
     * timestamp taken from nanoTime.
     */
    private int transaction; private long lastRequest;
    /**
     * Set only in compatibility mode when the transaction or ID does not match; this class never
     * clears it.
     */
    public String responseNote=""; // textové zobrazení nestandardní, ale zpracovatelné odpovědi

    public Modbus(String host, int port, int unit, int interval, int timeoutMs, int wire) throws IOException {
        // RTU allows unit IDs 1–247, while the TCP formats allow up to 255.
        if (port < 1 || port > 65535 || unit < 1 || unit > (wire == RTU_OVER_TCP ? 247 : 255) || wire < TCP || wire > RTU_OVER_TCP)
            throw new IllegalArgumentException(Lang.t("Neplatný port, ID nebo formát Modbus"));
        this.unit = unit; this.interval = interval; this.wire = wire;
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            socket.setSoTimeout(timeoutMs);
            socket.setTcpNoDelay(true);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        } catch (IOException failure) {
            socket.close();
            throw failure;
        }
    }

    public Modbus(String host, int port, int unit) throws IOException {
        // Uses a default spacing of 1000 ms between requests.
        this(host, port, unit, 1000);
    }

    Modbus(String host, int port, int unit, int intervalMs) throws IOException {
        // Uses a 4000 ms connect and read timeout with strict TCP framing.
        this(host, port, unit, intervalMs, 4000, TCP);
    }

    private byte[] exchange(int function, int start, int quantity) throws IOException {
        // Example: with interval 1000 and the last request 300 ms ago, the thread sleeps 700 ms.
        // nanoTime is used because it does not jump with clock changes.
        long wait = interval - (System.nanoTime() / 1_000_000 - lastRequest);
        // An interrupt during the sleep restores the interrupt flag and fails the call as an
        // IOException.
        if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new IOException(Lang.t("Přerušeno"), e); }
        if (Thread.currentThread().isInterrupted()) throw new IOException(Lang.t("Přerušeno"));
        // Bytes already waiting, such as a late reply to a timed-out request, are dropped so they
        // cannot be taken for the answer to this one.
        while (in.available() > 0) in.skipBytes(in.available());
        lastRequest = System.nanoTime() / 1_000_000;
        // The counter is masked to 16 bits, so the value after 65535 is 0.
        int tx = ++transaction & 0xffff;
        if (wire == RTU_OVER_TCP) {
            // The RTU request is unit, function, then start and quantity in big-endian order. For
            // FC06 the quantity slot carries the value being written.
            byte[] frame = {(byte) unit, (byte) function, (byte) (start >> 8), (byte) start, (byte) (quantity >> 8), (byte) quantity};
            out.write(frame); int crc = crc16(frame); out.writeByte(crc & 0xff); out.writeByte(crc >> 8); out.flush();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            int u = in.readUnsignedByte(), fn = in.readUnsignedByte();
            response.write(u); response.write(fn);
            if (u != unit) throw new IOException(Lang.t("RTU: nesouhlasí ID"));
            // An exception reply carries exactly one code byte before the CRC.
            if (fn == (function | 0x80)) response.write(in.readUnsignedByte());
            else if (fn == function) {
                // The FC06 echo holds four bytes: the address and the value.
                if (function == 6) { byte[] body = new byte[4]; in.readFully(body); response.write(body); }
                else {
                    // RTU odpověď na FC03/FC04 udává počet bajtů, nikoliv registrů.
                    int byteCount = in.readUnsignedByte();
                    if (byteCount < 2 || byteCount > 250) throw new IOException(Lang.t("RTU: neplatná délka"));
                    response.write(byteCount); byte[] body = new byte[byteCount];
                    in.readFully(body); response.write(body);
                }
            } else throw new IOException(Lang.t("RTU: jiná funkce"));
            // The CRC arrives low byte first and covers every received byte except itself.
            int receivedCrc = in.readUnsignedByte() | in.readUnsignedByte() << 8;
            byte[] bytes = response.toByteArray();
            if (crc16(bytes) != receivedCrc) throw new IOException(Lang.t("RTU: chyba CRC"));
            // The unit byte is dropped so the result starts at the function code, matching the TCP
            // branch.
            return Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        // The MBAP header is transaction, protocol 0, then length 6, which is the unit byte plus
        // five PDU bytes.
        out.writeShort(tx); out.writeShort(0); out.writeShort(6);
        out.writeByte(unit); out.writeByte(function); out.writeShort(start); out.writeShort(quantity); out.flush();
        int receivedTx = in.readUnsignedShort(), protocol = in.readUnsignedShort(),
                length = in.readUnsignedShort(), receivedUnit = in.readUnsignedByte();
        // The length counts the unit byte plus the PDU; a read of 125 registers gives 1+1+1+250 =
        // 253.
        if (protocol != 0 || length < 3 || length > 254) throw new IOException(Lang.t("Neplatná MBAP hlavička"));
        if (receivedTx != tx || receivedUnit != unit) {
            // Nesouhlas transakce nebo ID se toleruje pouze v kompatibilním režimu
            // a zaznamená se do responseNote.
            if (wire != TCP_COMPAT)
                throw new IOException(Lang.t("MBAP: nesouhlasí transakce nebo ID"));
            responseNote = Lang.t("Kompatibilita: odpověď tx=") + receivedTx + ", ID=" + receivedUnit +
                    Lang.t("; délka a funkce ověřeny.");
        }
        // The body is length − 1 bytes long, because the unit byte has already been read.
        byte[] body = new byte[length - 1];
        in.readFully(body); return body;
    }

    @SuppressWarnings("serial")
    public static final class ExceptionResponse extends IOException {
        /**
         * The exception code byte sent by the device.
         */
        public final int code;
        public ExceptionResponse(int code) { super(Lang.t("Modbus výjimka ") + code); this.code = code; }
    }

    public synchronized int[] read(int function, int start, int quantity) throws IOException {
        if (function != 3 && function != 4)
            throw new IllegalArgumentException(Lang.t("Povoleno jen FC03/04"));
        // The check start+quantity ≤ 65536 keeps the read inside the 16-bit register address
        // space.
        if (start < 0 || quantity < 1 || quantity > 125 || start + quantity > 65536)
            throw new IllegalArgumentException(Lang.t("Neplatný rozsah"));
        try {
            byte[] body = exchange(function, start, quantity);
            // An exception PDU is the function code OR 0x80 followed by one code byte.
            if ((body[0] & 0xff) == (function | 0x80)) {
                if (body.length != 2) throw new IOException(Lang.t("Neplatná výjimka"));
                throw new ExceptionResponse(body[1] & 0xff);
            }
            // Funkce i délka odpovědi musí odpovídat dotazu.
            if ((body[0] & 0xff) != function || body.length != 2 + quantity * 2 || (body[1] & 0xff) != quantity * 2)
                throw new IOException(Lang.t("Nesouhlasí funkce nebo délka"));
            // The body is function, byte count, then quantity big-endian 16-bit words, each
            // decoded as an unsigned value from 0 to 65535.
            int[] value = new int[quantity];
            for (int i = 0; i < quantity; i++) value[i] = (body[2 + i * 2] & 0xff) << 8 | (body[3 + i * 2] & 0xff);
            return value;
        } catch (ExceptionResponse deviceException) {
            throw deviceException; // výjimka zařízení se předává beze změny
        } catch (IOException failure) {
            // Other failures are wrapped with the function code and start address, for example
            // "FC03 0x0010: SocketTimeoutException (...)".
            throw new IOException(String.format(Locale.ROOT, "FC%02d 0x%04X: %s (%s)", function, start,
                    failure.getClass().getSimpleName(), failure.getMessage()), failure);
        }

    }

    /** Odemkne relaci zápisem hesla do registru 0 funkcí FC06 a ověří potvrzení. */
    public synchronized void unlockSession(int password) throws IOException {
        // The password must fit in one 16-bit register.
        if (password < 0 || password > 65535) throw new IllegalArgumentException(Lang.t("Heslo 0–65535"));
        // The password travels in the quantity slot of the request.
        byte[] body = exchange(6, 0, password);
        // 0x86 is function code 6 with the exception bit set.
        if ((body[0] & 0xff) == 0x86) {
            if (body.length != 2) throw new IOException(Lang.t("Neplatná výjimka"));
            throw new ExceptionResponse(body[1] & 0xff);
        }
        // A valid reply must echo register 0 and the same password.
        if (body.length != 5 || (body[0] & 0xff) != 6 || body[1] != 0 || body[2] != 0 ||
                (((body[3] & 0xff) << 8) | (body[4] & 0xff)) != password)
            throw new IOException(Lang.t("Odemčení: neplatné potvrzení FC06"));
    }

    /**
     * Computes CRC-16 for Modbus RTU: it starts at 0xFFFF, uses the reflected polynomial 0xA001,
     * and the result is sent low byte first.
     */
    public static int crc16(byte[] data) {
        int crc = 0xffff;
        for (byte item : data) {
            crc ^= item & 0xff;
            for (int bit = 0; bit < 8; bit++) { int bottom = crc & 1; crc >>= 1; if (bottom != 0) crc ^= 0xa001; }
        }
        return crc & 0xffff;
    }
    /**
     * Closing the socket also closes both streams, so the object cannot be used afterwards.
     */
    @Override public void close() throws IOException { socket.close(); }
    /** První registr je dolní slovo, druhý horní. */
    public static long unsigned32(int first, int second) { return (first & 0xffff) | ((long) (second & 0xffff) << 16); }
    /**
     * The combined 32-bit value is reinterpreted as signed, so unsigned32(0xFFFF, 0xFFFF) becomes
     * -1.
     */
    public static int signed32(int first, int second) { return (int) unsigned32(first, second); }
}
