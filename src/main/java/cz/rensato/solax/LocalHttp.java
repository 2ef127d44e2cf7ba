/*
 * Reads inverter data over HTTP and turns it into named values. read() posts a form with the
 * operation name and the URL-encoded password to the root path and returns the raw JSON text; it
 * accepts only the two read operations. indices() maps each named quantity to positions in the
 * returned value array, and decode() scales the values found at those positions. A caller takes
 * the positions for a key from indices() and passes the values with the same key to decode(). Each
 * read() opens its own connection and always disconnects it.
 */
package cz.rensato.solax;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Klient LocalAPI jen pro čtení dat a nastavení. */
public final class LocalHttp {
    private final String host; private final int port; private final String password;

    public LocalHttp(String host, int port, String password) {
        // Only the port is checked here; host and password are stored as given and are used only
        // by read().
        if (port < 1 || port > 65535) throw new IllegalArgumentException(Lang.t("HTTP port musí být 1–65535"));
        this.host = host; this.port = port; this.password = password;
    }

    public String read(String optType) throws IOException {
        // Any other operation name is rejected before a connection is opened.
        if (!optType.equals("ReadRealTimeData") && !optType.equals("ReadSetData"))
            throw new IllegalArgumentException(Lang.t("Povoleno pouze čtení HTTP"));
        HttpURLConnection c = (HttpURLConnection) new URL("http", host, port, "/").openConnection();
        c.setConnectTimeout(5000); c.setReadTimeout(10000);
        // Redirects are not followed, so a redirect reply fails at the status check below.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST"); c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("X-Forwarded-For", "5.8.8.8");
        c.setRequestProperty("Connection", "close");
        byte[] body = ("optType=" + optType + "&pwd=" + URLEncoder.encode(password, "UTF-8"))
                .getBytes(StandardCharsets.UTF_8);
        // The body length is known in advance, so it is sent with a fixed Content-Length.
        c.setFixedLengthStreamingMode(body.length);
        try {
            try (OutputStream out = c.getOutputStream()) { out.write(body); }
            int status = c.getResponseCode();
            if (status != 200) throw new IOException("HTTP " + status + Lang.t(" na portu ") + port);
            try (InputStream in = c.getInputStream(); ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                byte[] chunk = new byte[4096]; int n;
                while ((n = in.read(chunk)) != -1) {
                    // The reply is capped at 1,048,576 bytes; the check comes before each write,
                    // so the buffer never grows past the cap.
                    if (buffer.size() + n > 1_048_576) throw new IOException(Lang.t("Příliš velká HTTP odpověď"));
                    buffer.write(chunk, 0, n);
                }
                String reply = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
                // Only the first non-blank character is checked; the JSON itself is not parsed
                // here.
                if (!reply.startsWith("{") && !reply.startsWith("["))
                    throw new IOException(Lang.t("HTTP nevrátil JSON; ověřte místní heslo a HTTP rozhraní"));
                return reply;
            }
        } finally { c.disconnect(); }
    }

    /** Indexy hodnot v odpovědi LocalAPI podle klíče. */
    public static Map<String, int[]> indices() {
        // A LinkedHashMap keeps insertion order, so the per-phase keys for L1 to L3 come first.
        Map<String, int[]> index = new LinkedHashMap<>();
        for (int phase = 0; phase < 3; phase++) {
            String n = "L" + (phase + 1);
            // For phase L2 the positions are: voltage 1, current 4, power 7, frequency 17.
            index.put(n + "_voltage", new int[]{phase});
            index.put(n + "_current", new int[]{phase + 3});
            index.put(n + "_power", new int[]{phase + 6});
            index.put(n + "_frequency", new int[]{phase + 16});
        }
        index.put("work_mode", new int[]{168});
        index.put("battery_remaining_energy", new int[]{106});
        index.put("inverter_temperature", new int[]{54});
        index.put("pv1_voltage", new int[]{10}); index.put("pv2_voltage", new int[]{11});
        index.put("pv1_current", new int[]{12}); index.put("pv2_current", new int[]{13});
        index.put("pv1_power", new int[]{14}); index.put("pv2_power", new int[]{15});
        index.put("run_mode", new int[]{19});
        // Two-position entries hold the low word first and the high word second; decode() combines
        // them through Modbus.unsigned32 or signed32.
        index.put("grid_exchange", new int[]{34, 35});
        index.put("battery_current", new int[]{40});
        index.put("battery_power_bms", new int[]{41});
        index.put("soc", new int[]{103});
        index.put("battery_temperature", new int[]{105});
        index.put("battery_voltage", new int[]{169, 170});
        return index;
    }

    public static double decode(String key, int[] values) {
        if (key.equals("battery_remaining_energy")) return values[0] * 0.1;
        if (key.equals("battery_voltage")) return Modbus.unsigned32(values[0], values[1]) * 0.01;
        if (key.equals("grid_exchange")) return Modbus.signed32(values[0], values[1]);
        int value = values[0];
        // Because && binds tighter than ||, only powers whose key starts with L count as signed,
        // so pv1_power stays unsigned. Signed fields are reinterpreted as 16-bit values, so 65526
        // becomes -10.
        if (key.endsWith("_current") || key.startsWith("L") && key.endsWith("_power") ||
                key.endsWith("_temperature") || key.equals("battery_power_bms")) value = (short) value;
        if (key.endsWith("_voltage")) return value * 0.1;
        // battery_current must be tested before the general _current rule because its key ends the
        // same way; a raw value of -250 gives -2.5, not -25.
        if (key.equals("battery_current")) return value * 0.01;
        if (key.endsWith("_current")) return value * 0.1;
        if (key.endsWith("_frequency")) return value * 0.01;
        // All remaining keys, such as PV powers, soc and the modes, are returned as raw values.
        return value;
    }
}
