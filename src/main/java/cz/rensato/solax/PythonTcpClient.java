/*
 * Reads holding or input registers from one Modbus TCP unit over a single socket, which is reused
 * across reads and reopened after a failure. The constructor connects at once. Each synchronized
 * read keeps request starts at least one second apart, sends a 12-byte request, reads the 8-byte
 * header with the function code, then reads the rest of the PDU and checks it before decoding. An
 * I/O failure drops the socket so that the next read reconnects, while close sets a flag that
 * makes any later connect fail. Every frame is echoed to the optional trace.
 */
package cz.rensato.solax;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Locale;

/** Modbus TCP klient pro čtení FC03/04; odpověď s TID=0 přijímá podle fallbacku PyModbus 2.5.3. */
public final class PythonTcpClient implements Closeable {

    /**
     * Receives each log line; when null is passed, nothing is logged.
     */
    public interface Trace { void line(String line); }

    private final String host;
    private final int port;
    private final int unit;
    private final int timeout;
    private final Trace trace;
    /**
     * These are volatile because close is not synchronized and may null the socket or set the flag
     * during a read; receive checks both before every read.
     */
    private volatile Socket socket;
    private InputStream in;
    private OutputStream out;
    /**
     * Only the low 16 bits are sent, so after id 65535 the next id is 0.
     */
    private int transaction;
    /**
     * Milliseconds derived from nanoTime at the last send; it is 0 until the first request.
     */
    private long lastStart;
    private volatile boolean closed = false;

    public PythonTcpClient(String host, int port, int unit, int timeout, Trace trace) throws IOException {
        // Ports outside 1–65535 and unit ids outside 1–247 are rejected before any connection
        // attempt.
        if (port < 1 || port > 65535 || unit < 1 || unit > 247)
            throw new IllegalArgumentException(Lang.t("Neplatný port nebo ID"));
        this.host = host; this.port = port; this.unit = unit; this.timeout = timeout; this.trace = trace;
        connect();
    }

    public PythonTcpClient(String host, int port, int unit, Trace trace) throws IOException {
        this(host, port, unit, 3000, trace);
    }

    private void line(String s) { if (trace != null) trace.line(s); }

    private void connect() throws IOException {
        if (closed) throw new IOException(Lang.t("Čtení ukončeno"));
        // An open socket is reused; a null or closed one is replaced.
        if (socket != null && !socket.isClosed()) return;
        Socket temporary = new Socket();
        // The field is set before connect, so a concurrent close can see and close this socket; on
        // failure the socket is closed and cleared.
        socket = temporary;
        try {
            temporary.connect(new InetSocketAddress(host, port), timeout);
            temporary.setSoTimeout(timeout);
            in = temporary.getInputStream(); out = temporary.getOutputStream();
            line(Lang.t("TCP otevřeno: ") + temporary.getLocalAddress().getHostAddress() + ":" + temporary.getLocalPort() + " → " + host + ":" + port);
        } catch (IOException ex) { temporary.close(); socket = null; throw ex; }
    }

    private byte[] receive(int count, String label) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // One deadline covers the whole message, so many small chunks cannot stretch the wait past
        // timeout ms.
        long deadline = System.nanoTime() + timeout * 1_000_000L;
        try {
            while (result.size() < count) {
                long remainingMs = (deadline - System.nanoTime()) / 1_000_000L;
                if (remainingMs <= 0) throw new SocketTimeoutException(Lang.t("vypršel čas"));
                Socket current = socket;
                if (current == null || closed) throw new IOException(Lang.t("Spojení zavřeno"));
                // Each read waits only for the remaining time, and at least 1 ms, because a value
                // of 0 would mean no timeout at all.
                current.setSoTimeout((int) Math.max(1, remainingMs));
                // The buffer is sized to the missing bytes, so a read never takes bytes that
                // belong to the next frame.
                byte[] buffer = new byte[count - result.size()];
                int got = in.read(buffer);
                if (got < 0) throw new EOFException(Lang.t("vzdálená strana zavřela spojení"));
                result.write(buffer, 0, got);
            }
            byte[] arr = result.toByteArray(); line("RX " + label + " " + hex(arr)); return arr;
        } catch (IOException e) {
            // Any partial bytes are logged. The exception is rewrapped with the stage label and
            // the original type so the caller can see which part failed.
            line("RX " + label + ": " + result.size() + "/" + count + Lang.t(" bajtů") + (result.size() > 0 ? " " + hex(result.toByteArray()) : Lang.t(" • žádná data")));
            throw new IOException(label + ": " + e.getClass().getSimpleName() + " – " + e.getMessage(), e);
        }
    }

    public synchronized int[] read(int functionCode, int start, int count) throws IOException {
        if (functionCode != 3 && functionCode != 4) throw new IllegalArgumentException(Lang.t("Jen čtení FC03/04"));
        // For example, start 65500 with count 37 ends at 65537 and is rejected; at most 125
        // registers are allowed.
        if (start < 0 || count < 1 || count > 125 || start + count > 65536) throw new IllegalArgumentException(Lang.t("Rozsah registrů"));
        // An IOException from here closes and clears the socket so the next call reconnects; a
        // Modbus exception reply is rethrown with the connection kept.
        try {
            // mezi začátky požadavků drží odstup aspoň 1 s
            long waitMs = 1000L - (System.nanoTime()/1_000_000L - lastStart);
            // On interrupt the flag is restored and an IOException is thrown, which also drops the
            // socket.
            if (waitMs > 0) try { Thread.sleep(waitMs); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); throw new IOException(Lang.t("Přerušeno"), ex); }
            connect();
            int tid = (++transaction) & 0xffff; lastStart = System.nanoTime()/1_000_000L;
            // Holds transaction id, protocol 0, and length 6, which counts the unit id plus a
            // 5-byte PDU of function, start and count, all big-endian.
            byte[] packet = new byte[] {(byte)(tid >> 8),(byte)tid,0,0,0,6,(byte)unit,(byte)functionCode,(byte)(start >> 8),(byte)start,(byte)(count >> 8),(byte)count};
            line("TX " + hex(packet)); out.write(packet); out.flush();
            // These 8 bytes include the unit id and the function code, so 2 of the bytes counted
            // by length have already been read.
            byte[] head = receive(8, "MBAP+FC"); int responseTid = u16(head,0), pid = u16(head,2), length = u16(head,4), id = head[6] & 0xff, function = head[7] & 0xff;
            line("MBAP: TID=" + responseTid + Lang.t(" (požadavek ") + tid + "), PID=" + pid + Lang.t(", délka=") + length + ", ID=" + id + ", FC=" + function);
            // 125 registers give length 253, which fits the 254 bound.
            if (length < 3 || length > 254) throw new IOException(Lang.t("Neplatná délka MBAP ") + length);
            // For example, 10 registers give length 23, so this reads 21 bytes: one byte count of
            // 20 plus 20 data bytes.
            byte[] payload = receive(length - 2, "PDU");
            // Validation runs only after the whole frame has been consumed.
            if (id != unit) throw new IOException(Lang.t("ID odpovědi ") + id + " ≠ " + unit);
            // A reply with transaction id 0 is accepted as well as the matching id; any other id
            // fails.
            if (responseTid != tid && responseTid != 0) throw new IOException(Lang.t("TID odpovědi ") + responseTid + " ≠ " + tid + Lang.t(" ani 0"));
            if (responseTid == 0) line(Lang.t("Přijímám TID=0 podle fallbacku PyModbus 2.5.3."));
            if (pid != 0) line(Lang.t("Nenulový PID=") + pid + Lang.t(" • zaznamenáno, nikoli odmítnuto (PyModbus)."));
            // An exception reply has the high bit set in the function, for example 0x83 for FC03,
            // and exactly one code byte.
            if (function == (functionCode | 0x80)) { if (payload.length != 1) throw new IOException(Lang.t("Délka výjimky")); throw new Modbus.ExceptionResponse(payload[0] & 0xff); }
            if (function != functionCode || payload.length != 1 + count * 2 || (payload[0] & 0xff) != count * 2) throw new IOException(Lang.t("Nesouhlasí funkce/počet dat"));
            int[] values = new int[count];
            for (int i = 0; i < count; i++) values[i] = u16(payload, 1 + i * 2);
            return values;
        } catch (Modbus.ExceptionResponse ex) { throw ex; }
        catch (IOException ex) { Socket doomed = socket; socket = null; if (doomed != null) try { doomed.close(); } catch (IOException ignored) {} throw ex; }
    }

    /**
     * Combines a[i] as the high byte with a[i+1] as the low byte into an unsigned value.
     */
    private static int u16(byte[] a, int i) { return ((a[i] & 0xff) << 8) | (a[i+1] & 0xff); }
    /**
     * For example, bytes 0x01 and 0xAB become "01 AB".
     */
    public static String hex(byte[] b) { StringBuilder sb = new StringBuilder(); for (byte x : b) { if (sb.length() > 0) sb.append(' '); sb.append(String.format(Locale.ROOT, "%02X", x & 0xff)); } return sb.toString(); }

    /**
     * The flag is set first so that connect refuses to reopen; a repeated close finds null and
     * does nothing.
     */
    @Override public void close() throws IOException { closed = true; Socket doomed = socket; socket = null; if (doomed != null) doomed.close(); }
}
