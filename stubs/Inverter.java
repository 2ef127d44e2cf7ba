/*
 * A stand-in for the inverter and its Wi-Fi dongle, not the device. It serves register contents
 * from a data file on 127.0.0.1 only: Modbus TCP, Modbus RTU over TCP (CRC checked, a bad frame
 * gets no reply) and the dongle's local HTTP API (POST / with optType and pwd). FC03 and FC04 read
 * the file's registers, an undefined address answers exception 2 and another function exception
 * 1; FC06 to register 0 with the Modbus password is echoed as the unlock, anything else answers
 * exception 3. In zero-transaction mode every Modbus TCP reply carries transaction id 0. Tests
 * start it in-process; by itself it prints its ports and runs until stopped:
 *   java -cp target/classes stubs/Inverter.java DATA_FILE TCP_PORT RTU_PORT HTTP_PORT HTTP_PASSWORD
 *        [MODBUS_PASSWORD] [--zero-tx]
 * Data file lines, # starts a comment: "FC ADDRESS WORD...", "FC ADDRESS \"TEXT\"" (seven words,
 * high byte first, zero-padded), "http INDEX WORD..." (live Data array) and "httpset INDEX
 * WORD..." (settings array); numbers are decimal or 0x hex.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import cz.rensato.solax.Modbus;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/** Náhrada střídače a jeho Wi-Fi modulu; není to zařízení. */
public final class Inverter implements Closeable {
    private final Map<Integer, Integer> holding = new HashMap<>(), input = new HashMap<>();
    private final TreeMap<Integer, Integer> http = new TreeMap<>(), httpSet = new TreeMap<>();
    private final String password; private final int modbusPassword; private final boolean zeroTx;
    private final ServerSocket tcp, rtu; private final HttpServer web;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet(); private final List<Thread> acceptors = new ArrayList<>();

    public Inverter(Path data, int tcpPort, int rtuPort, int httpPort, String password, int modbusPassword,
                    boolean zeroTx) throws IOException {
        this.password = password; this.modbusPassword = modbusPassword; this.zeroTx = zeroTx;
        for (String raw : Files.readAllLines(data, StandardCharsets.UTF_8)) load(raw);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket(tcpPort, 50, local); rtu = new ServerSocket(rtuPort, 50, local);
        web = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        web.createContext("/", this::answerHttp); web.start();
        listen(tcp, false); listen(rtu, true);
    }

    public int tcpPort() { return tcp.getLocalPort(); }
    public int rtuPort() { return rtu.getLocalPort(); }
    public int httpPort() { return web.getAddress().getPort(); }

    private void load(String raw) throws IOException {
        String line = raw.replaceFirst("#.*", "").trim();
        if (line.isEmpty()) return;
        String[] field = line.split("\\s+", 3);
        Map<Integer, Integer> target = field[0].equals("3") ? holding : field[0].equals("4") ? input :
                field[0].equals("http") ? http : field[0].equals("httpset") ? httpSet : null;
        if (target == null || field.length < 3) throw new IOException("Bad data line: " + raw);
        int address = number(field[1]);
        if (field[2].startsWith("\"")) {
            byte[] text = Arrays.copyOf(field[2].substring(1, field[2].lastIndexOf('"')).getBytes(StandardCharsets.US_ASCII), 14);
            for (int i = 0; i < 7; i++) target.put(address + i, (text[2 * i] & 0xff) << 8 | text[2 * i + 1] & 0xff);
        } else {
            String[] words = field[2].split("\\s+");
            for (int i = 0; i < words.length; i++) target.put(address + i, number(words[i]));
        }
    }

    private static int number(String text) {
        return text.startsWith("0x") ? Integer.parseInt(text.substring(2), 16) : Integer.parseInt(text);
    }

    private void listen(ServerSocket server, boolean rtuFrames) {
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept(); open.add(socket);
                    Thread connection = new Thread(() -> serve(socket, rtuFrames));
                    connection.setDaemon(true); connection.start();
                }
            } catch (IOException stopped) { /* server socket closed */ }
        });
        acceptor.setDaemon(true); acceptor.start(); acceptors.add(acceptor);
    }

    /** Answers requests on one connection until the peer or stop() closes it. */
    private void serve(Socket socket, boolean rtuFrames) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream()); OutputStream out = s.getOutputStream();
            while (true) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(); DataOutputStream reply = new DataOutputStream(buffer);
                if (rtuFrames) {
                    byte[] frame = new byte[8]; in.readFully(frame);
                    if (Modbus.crc16(Arrays.copyOf(frame, 6)) != ((frame[6] & 0xff) | (frame[7] & 0xff) << 8)) continue;
                    reply.writeByte(frame[0]); reply.write(answer(Arrays.copyOfRange(frame, 1, 6)));
                    int crc = Modbus.crc16(buffer.toByteArray()); reply.writeByte(crc); reply.writeByte(crc >> 8);
                } else {
                    int tx = in.readUnsignedShort(); in.readUnsignedShort();
                    int length = in.readUnsignedShort(), unit = in.readUnsignedByte();
                    byte[] request = new byte[length - 1]; in.readFully(request);
                    byte[] pdu = answer(request);
                    reply.writeShort(zeroTx ? 0 : tx); reply.writeShort(0); reply.writeShort(pdu.length + 1);
                    reply.writeByte(unit); reply.write(pdu);
                }
                out.write(buffer.toByteArray()); out.flush();
            }
        } catch (Exception ended) { /* connection closed */ } finally { open.remove(socket); }
    }

    /** Answers one Modbus PDU: function, address, then count or value. */
    private byte[] answer(byte[] pdu) {
        int function = pdu[0] & 0xff;
        if (function != 3 && function != 4 && function != 6) return new byte[]{(byte) (function | 0x80), 1};
        int address = (pdu[1] & 0xff) << 8 | pdu[2] & 0xff, value = (pdu[3] & 0xff) << 8 | pdu[4] & 0xff;
        if (function == 6) return address == 0 && value == modbusPassword ? pdu : new byte[]{(byte) 0x86, 3};
        Map<Integer, Integer> registers = function == 3 ? holding : input;
        byte[] reply = new byte[2 + value * 2]; reply[0] = (byte) function; reply[1] = (byte) (value * 2);
        for (int i = 0; i < value; i++) {
            Integer word = registers.get(address + i);
            if (word == null) return new byte[]{(byte) (function | 0x80), 2};
            reply[2 + i * 2] = (byte) (word >> 8); reply[3 + i * 2] = (byte) (int) word;
        }
        return reply;
    }

    private void answerHttp(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream request = new ByteArrayOutputStream(); byte[] chunk = new byte[4096]; int n;
        try (InputStream in = exchange.getRequestBody()) { while ((n = in.read(chunk)) != -1) request.write(chunk, 0, n); }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(request.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String type = form.get("optType"), body; int status = 200;
        if (!password.equals(form.get("pwd"))) body = "Wrong password";
        else if ("ReadRealTimeData".equals(type)) body = "{\"Data\":" + json(http) + "}";
        else if ("ReadSetData".equals(type)) body = json(httpSet);
        else { status = 400; body = "Unknown optType"; }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The connection ends after each reply, and saying so keeps a client from reusing it.
        exchange.getResponseHeaders().set("Connection", "close"); exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    /** A JSON array of the values from index 0 to the highest one given, 0 where none is. */
    private static String json(TreeMap<Integer, Integer> values) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; !values.isEmpty() && i <= values.lastKey(); i++) sb.append(i > 0 ? "," : "").append(values.getOrDefault(i, 0));
        return sb.append(']').toString();
    }

    /** Stops the listeners and closes every open connection. */
    @Override public void close() throws IOException {
        tcp.close(); rtu.close(); web.stop(0);
        for (Socket socket : open) socket.close();
        // A listener lets go of its port only once its thread has left accept().
        for (Thread acceptor : acceptors) try { acceptor.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public static void main(String[] args) throws IOException {
        List<String> a = new ArrayList<>(Arrays.asList(args));
        boolean zeroTx = a.remove("--zero-tx");
        if (a.size() < 5) {
            System.err.println("usage: DATA_FILE TCP_PORT RTU_PORT HTTP_PORT HTTP_PASSWORD [MODBUS_PASSWORD] [--zero-tx]");
            System.exit(2);
        }
        Inverter inverter = new Inverter(Paths.get(a.get(0)), Integer.parseInt(a.get(1)), Integer.parseInt(a.get(2)),
                Integer.parseInt(a.get(3)), a.get(4), a.size() > 5 ? Integer.parseInt(a.get(5)) : 2014, zeroTx);
        System.out.println("Modbus TCP port " + inverter.tcpPort());
        System.out.println("RTU over TCP port " + inverter.rtuPort());
        System.out.println("HTTP port " + inverter.httpPort());
    }
}
