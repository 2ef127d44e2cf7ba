/*
 * Switches the interface language globally: t() returns the Czech source text unchanged unless
 * English is on. In English it looks the text up in a table loaded lazily from LangEn, and falls
 * back to the Czech text when the table has no entry.
 */
package cz.rensato.solax;

import java.util.Locale;
import java.util.Map;

/** Globální přepínač jazyka uživatelského rozhraní se slovníkovým překladem řetězců. */
public final class Lang {
    /**
     * Filled on the first English lookup and reused by every later call.
     */
    private static Map<String, String> en;
    private static volatile boolean english = false;

    private Lang() {}

    /** Vybere angličtinu podle jazyka systému; slovenština zůstává česky. */
    public static void auto() {
        String language = Locale.getDefault().getLanguage();
        // Any system language other than Czech or Slovak selects English.
        setEnglish(!language.equals("cs") && !language.equals("sk"));
    }
    public static void setEnglish(boolean value) { english = value; }
    public static boolean isEnglish() { return english; }

    /** Text ze zdrojové češtiny; v angličtině chybějící řetězce zůstanou bezpečně česky. */
    public static String t(String czech) {
        if (!english || czech == null) return czech;
        Map<String, String> table = en;
        if (table == null) {
            table = LangEn.table();
            en = table;
        }
        String translated = table.get(czech);
        return translated != null ? translated : czech;
    }
}
