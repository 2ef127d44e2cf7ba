/*
 * Tests the language switch: English labels and messages of the other classes, the Czech fallback
 * for a text the table lacks, and the choice of auto() by the system language.
 */
package cz.rensato.solax;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;

/** Testy přepínače jazyka. */
public class LangTest {
    /**
     * The language is static state shared by all tests, so each test ends back in Czech for the
     * tests that expect Czech texts.
     */
    @After public void czech() { Lang.setEnglish(false); }

    @Test public void englishLabelsAndMessagesFallBackToCzech() throws Exception {
        Lang.setEnglish(true);
        assertTrue(Lang.isEnglish());
        assertEquals("Serial number", RegisterTest.entry("serial").label);
        // Port 0 is refused in the constructor, and the message comes out in English.
        try { new Modbus("127.0.0.1", 0, 1); fail(); }
        catch (IllegalArgumentException expected) { assertEquals("Invalid port, ID or Modbus format", expected.getMessage()); }
        // A text the table lacks comes back unchanged, in Czech.
        assertEquals("Text, který tabulka nemá", Lang.t("Text, který tabulka nemá"));
        // A loopback server on a free port answers 503 with no body to every request, so LocalHttp
        // reports its status error in English.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> { exchange.sendResponseHeaders(503, -1); exchange.close(); }); busy.start();
        try { new LocalHttp("127.0.0.1", busy.getAddress().getPort(), "secret").read("ReadSetData"); fail(); }
        catch (IOException expected) { assertEquals("HTTP 503 on port " + busy.getAddress().getPort(), expected.getMessage()); }
        finally { busy.stop(0); }
        // The device replies with transaction id 2 to the client's first request, id 1; the client
        // accepts only 1 or 0 and fails with the translated message.
        try (ServerSocket device = ModbusTest.device(request -> new byte[]{0, 2, 0, 0, 0, 5, 1, 3, 2, 0, 42});
             PythonTcpClient client = new PythonTcpClient("127.0.0.1", device.getLocalPort(), 1, null)) {
            client.read(3, 0, 1); fail();
        } catch (IOException expected) { assertEquals("Response TID 2 ≠ 1 or 0", expected.getMessage()); }
        // Switching back takes effect at the next lookup of the same label.
        Lang.setEnglish(false);
        assertEquals("Výrobní číslo", RegisterTest.entry("serial").label);
    }

    @Test public void autoKeepsCzechForCzechAndSlovakOnly() {
        // Lang.auto() reads the default locale, so it is restored afterwards for the other tests.
        Locale saved = Locale.getDefault();
        try {
            // Czech and Slovak keep Czech, while German switches to English.
            for (String czech : new String[]{"cs", "sk"}) { Locale.setDefault(new Locale(czech)); Lang.auto(); assertFalse(Lang.isEnglish()); }
            Locale.setDefault(Locale.GERMAN); Lang.auto(); assertTrue(Lang.isEnglish());
        } finally { Locale.setDefault(saved); }
    }
}
