/*
 * Builds a Czech-to-English lookup for user-interface text. Each call to table() creates a new
 * HashMap whose keys are the exact Czech strings and whose values are their English equivalents.
 * The class holds no state and cannot be instantiated, so the returned map is its only output and
 * the caller owns it. Entries include whole messages, short labels, and fragments that begin or
 * end with spaces, bullets, colons or newlines, meant to be joined with numbers or other text.
 * Lookups rely on exact string equality, so a key must match its Czech source character for
 * character, including case, diacritics, dashes and escapes.
 */
package cz.rensato.solax;

import java.util.HashMap;
import java.util.Map;

/**
 * Anglické překlady textů UI; klíčem je původní český text.
 */
final class LangEn {
    /**
     * Private and empty so the class cannot be instantiated; table() is static and there is no
     * instance state to share between calls.
     */
    private LangEn() {}

    /**
     * Fills and returns the whole table on every call, so two calls give two independent maps and
     * a change to one never shows in the other. The method reads no input and has no failure path
     * of its own. There is no fallback here for Czech text without an entry: get() on the returned
     * HashMap gives null for a missing key.
     */
    static Map<String, String> table() {
        // A HashMap keeps no insertion order, so the grouping and comment headings below only help
        // reading. If the same Czech key were put twice, the later put would silently replace the
        // earlier English text.
        Map<String, String> m = new HashMap<>();
        // Keys are matched with String.equals, which compares characters exactly and is
        // case-sensitive; 'Odpojeno' finds this entry but 'odpojeno' does not.
        m.put("Odpojeno", "Disconnected");
        // Key and value need not share abbreviations; the Czech abbreviation in the key becomes
        // the English one in the value, and only the key's spelling matters for lookup.
        m.put("FV celkem", "PV total");
        m.put("Spotřeba", "Consumption");
        m.put("Baterie", "Battery");
        m.put("Střídač", "Inverter");

        // Theme labels are single words with no punctuation, so any decorated form of the same
        // word would need its own entry.
        m.put("Vzhled aplikace", "App appearance");
        m.put("Tmavý", "Dark");
        m.put("Světlý", "Light");

        // Spojení
        m.put("IP adresa / hostname", "IP address / hostname");
        // The register number is copied unchanged from key to value and only the words around it
        // are translated. Changing the number in the Czech text means editing both strings.
        m.put("Mapa: automaticky podle registru 0x0082", "Map: automatic by register 0x0082");
        m.put("Mapa: V3.36 (ruční volba)", "Map: V3.36 (manual choice)");
        m.put("Mapa: ESS V001.02 (ruční volba)", "Map: ESS V001.02 (manual choice)");
        // The separator in this key is an en dash, not a hyphen; a hyphen in the displayed text
        // would miss this entry.
        m.put("Mapa: V3.21 – dodaný dokument", "Map: V3.21 – supplied document");
        // The bullet and the spaces on each side of it are part of the key, so the displayed Czech
        // must use the same bullet character to be found.
        m.put("Připojení: místní HTTP • IP a heslo", "Connection: local HTTP • IP and password");
        // Uppercase button labels have their own uppercase keys; mixed-case entries such as
        // 'Připojení' further down are unrelated keys.
        m.put("PŘIPOJIT", "CONNECT");

        // Navigace a typické ovladače
        m.put("Přehled", "Overview");
        // 'Síť' maps to 'Grid' here, while the uppercase tile label 'SÍŤ / GRID' further down is a
        // separate key that maps only to 'GRID'.
        m.put("Síť", "Grid");
        m.put("Grafy", "Charts");
        m.put("Nastavení", "Settings");
        m.put("NAČÍST PROTOKOL", "READ PROTOCOL");
        m.put("Nejprve připojte střídač", "Connect the inverter first");
        m.put("Čtení protokolu zařazeno…", "Protocol reading queued…");
        // Both states of one toggle button share one key with a slash between them, so the whole
        // string, slash and spaces included, has to match.
        m.put("ÚPLNÝ RAW VÝPIS / ZASTAVIT VÝPIS", "FULL RAW DUMP / STOP DUMP");
        // Protocol and identifier names such as HTTP, JSON and ReadSetData are left as they stand
        // in both languages; only the sentence around them is translated.
        m.put("HTTP data jsou součástí JSON; načtu také nastavení ReadSetData.", "HTTP data is included in the JSON; ReadSetData settings will be read as well.");

        // Surové registry a čtení Modbus
        m.put("Surový výpis registrů", "Raw register dump");
        // One long key covering several sentences; changing any character, such as an en dash in a
        // range or the colon in 03:E0/E1, makes the lookup miss. The function codes and
        // hexadecimal ranges are copied unchanged, and the put call is split over two lines only
        // for length.
        m.put("Načte rozsahy FC03 0000–01FF a 0300–04FF; FC04 0000–017F a 01DD–0311. Zabere několik minut. Nepodporované bloky budou označeny chybou; hesla 03:E0/E1 se vynechají. Průběh lze zastavit tímto tlačítkem.",
                "Reads ranges FC03 0000–01FF and 0300–04FF; FC04 0000–017F and 01DD–0311. It takes several minutes. Unsupported blocks are marked as errors; passwords 03:E0/E1 are skipped. This button stops the dump.");
        m.put("Načíst", "Read");
        m.put("Výpis zařazen…", "Dump queued…");
        m.put("Zrušit", "Cancel");
        m.put("Doplňte IP a místní heslo", "Enter the IP and local password");

        // Dashboard: grafy výkonu
        m.put("Grafy výkonů", "Power charts");
        m.put("Výkon v čase", "Power over time");
        // Several sentences share one key. A sentence added to the Czech text needs its English
        // counterpart added to this same value, not a new entry.
        m.put("Osy se přizpůsobují vybraným hodnotám a časovému rozsahu. Jednotka W/kW se volí automaticky. Mezery znamenají chybějící odečty.", "Axes adapt to the selected values and time range. The W/kW unit is chosen automatically. Gaps mean missing readings.");

        // Info a doplňující údaje k PPDS
        m.put("Podklad PPDS příloha 4 / ČEZ. Načtené nastavení není zkouška ochran. Zeleně = mapa odpovídá, žlutě = výklad neověřen. Klepnutím doplníte ruční údaj.", "Supporting data for PPDS annex 4 / ČEZ. The settings read are not a protection test. Green = map matches, yellow = interpretation unverified. Tap to add a manual entry.");
        // The refresh period appears here as plain text and is not filled in from a variable, so
        // if the period changes, key and value must both be edited.
        m.put("Živá data HTTP • aktualizace každých 10 s. Výklad hodnot podle mapy typu 14; porovnejte se Solar Live.", "Live HTTP data • updated every 10 s. Values interpreted by the type 14 map; compare with Solar Live.");
        // This key ends with a space and the next one starts with a space, so they are pieces
        // around a value. Joined around 5, the Czech pieces read 'Místní HTTP • index 5 • odlišné
        // od Modbus adres', and the English pieces read 'Local HTTP • index 5 • different from
        // Modbus addresses'.
        m.put("Místní HTTP • index ", "Local HTTP • index ");
        m.put(" • odlišné od Modbus adres", " • different from Modbus addresses");
        // A shorter prefix than the one on the line above. Both are needed because lookup is by
        // whole string, not by longest matching prefix.
        m.put("Místní HTTP • ", "Local HTTP • ");
        m.put("Doplňující údaje pro protokol", "Additional data for the report");
        m.put("Připraveno • samostatné Modbus TCP", "Ready • separate Modbus TCP");

        m.put("Neplatná hodnota", "Invalid value");
        m.put("Zastavuji načítání…", "Stopping the reading…");
        m.put("CHYBA", "ERROR");
        m.put("Chyba komunikace • podrobnosti ve výpisu", "Communication error • details in the log");

        m.put("Připojuji a načítám data…", "Connecting and reading data…");
        m.put("Načítám data • ", "Reading data • ");
        // Used with the suffix ' údajů', this forms one message around a count. Translated piece
        // by piece, 'Hotovo • načteno ' + 12 + ' údajů' becomes 'Done • read ' + 12 + ' values'.
        m.put("Hotovo • načteno ", "Done • read ");
        m.put(" údajů", " values");
        // This prefix and the next one share the ' údajů' suffix, so the done, stopped and
        // incomplete messages all use one translation of the unit word.
        m.put("Zastaveno • načteno ", "Stopped • read ");
        m.put("Čtení není úplné • načteno ", "Reading incomplete • read ");

        m.put("Připraveno k načtení", "Ready to read");
        m.put("Načítání provozních dat střídače", "Reading inverter operating data");

        m.put("Připojení ke střídači", "Inverter connection");
        m.put("IP adresa", "IP address");
        m.put("ID zařízení", "Device ID");
        m.put("Zobrazit textový průběh čtení", "Show the text log of the reading");
        m.put("Zastavit načítání", "Stop reading");
        m.put("Načíst data", "Read data");

        m.put("Zastavuji…", "Stopping…");
        m.put("Podrobný průběh", "Detailed log");
        m.put("Zatím nebylo spuštěno načítání.", "No reading has been started yet.");
        m.put("Poslední odečet: ", "Last reading: ");

        m.put("Identifikace střídače a baterie", "Inverter and battery identification");
        m.put("Hodnoty pro PPDS", "Values for PPDS");
        m.put("Odečet nastavení; nejde o zkoušku ochran.", "Settings reading; this is not a protection test.");
        m.put("Nenačteno", "Not read");
        m.put("Export údajů a průběhu do JSON", "Export values and log to JSON");
        m.put("Zadejte IP pro Modbus Info", "Enter the IP for Modbus Info");
        m.put("Připravuji jednorázový odečet…", "Preparing a one-off reading…");
        // The step number and trailing space are part of the key, so renumbering the step in the
        // Czech text needs a new key.
        m.put("1. Otevírám TCP ", "1. Opening TCP ");
        // The function code, address and register count are copied unchanged into the English, and
        // the script name is kept as it stands.
        m.put("2. TCP otevřeno. Čtu FC03 0x0000, 7 registrů (SN), stejně jako solax2.py.", "2. TCP open. Reading FC03 0x0000, 7 registers (SN), same as solax2.py.");
        m.put("Nepodporovaný/odmítnutý registr: ", "Unsupported/rejected register: ");
        m.put("CHYBA při čtení: ", "ERROR while reading: ");
        m.put("Příští požadavek znovu otevře TCP jako PyModbus po chybě.", "The next request reopens TCP, as PyModbus does after an error.");
        // This line and the next three form one completion message: a prefix, a count, a state,
        // optionally the first error, then the closing text. The optional middle piece starts with
        // spaces so it reads correctly whether or not it is present.
        m.put("Dokončeno: ", "Finished: ");
        m.put(" údajů • stav ", " values • state ");
        m.put(" • první chyba: ", " • first error: ");
        // Starts with a period and no space, so it attaches directly to the value before it.
        m.put(". TCP uzavřeno.", ". TCP closed.");
        // 'CHYBA: ', 'CHYBA' and 'CHYBA při čtení: ' are three separate keys; none of them covers
        // the others.
        m.put("CHYBA: ", "ERROR: ");
        m.put("Modbus TCP • solax2.py • samostatný odečet", "Modbus TCP • solax2.py • separate reading");
        m.put("Info • podklady pro PPDS", "Info • supporting data for PPDS");
        m.put("Načítání…", "Reading…");
        m.put("Nejprve připojte střídač v Nastavení", "Connect the inverter in Settings first");
        m.put("Údaje se načtou pouze tlačítkem Načíst.", "Values are read only with the Read button.");
        m.put("Uložený odečet: ", "Saved reading: ");
        m.put("Střídač a baterie", "Inverter and battery");
        m.put("Nenačteno / nepodporováno", "Not read / not supported");
        m.put("Firmware komunikačního modulu", "Communication module firmware");
        m.put("Nastavení pro PPDS", "Settings for PPDS");
        m.put("Odečet nastavení není zkouškou ochran ani potvrzením souladu.", "A settings reading is neither a protection test nor a confirmation of compliance.");
        m.put("HTTP ReadSetData bylo načteno jako surová data. Přiřazení indexů k ochranám není potvrzené; neověřené hodnoty se nepřevádějí na Modbus adresy.", "HTTP ReadSetData was read as raw data. The mapping of indices to protections is not confirmed; unverified values are not converted to Modbus addresses.");
        m.put("Tímto rozhraním nepotvrzeno / nedostupné", "Not confirmed / unavailable through this interface");
        m.put("Doplňující údaje", "Additional data");
        m.put("Doplnit", "Add");
        m.put("Exportovat odečet JSON", "Export reading as JSON");
        m.put("Zobrazit surové HTTP nastavení", "Show raw HTTP settings");
        m.put("ReadSetData • surová data", "ReadSetData • raw data");
        m.put("Zavřít", "Close");
        m.put("Načtení se nezdařilo: ", "Reading failed: ");
        m.put("Nejprve dokončete nebo zrušte diagnostický test", "Finish or cancel the diagnostic test first");

        // Diagnostika Modbus
        m.put("Profil solax2.py: standardní Modbus TCP, port 502, ID 1, bez zápisu hesla, FC03 SN/výrobce/model po 7 registrech.\n", "solax2.py profile: standard Modbus TCP, port 502, ID 1, no password write, FC03 SN/manufacturer/model in blocks of 7 registers.\n");
        m.put("Identifikace načtena: ", "Identification read: ");
        // Three connection-format labels; the abbreviations RTU, CRC and MBAP are kept as they are
        // in the English.
        m.put("RTU přes TCP (CRC)", "RTU over TCP (CRC)");
        m.put("Modbus TCP – kompatibilní MBAP", "Modbus TCP – compatible MBAP");
        m.put("Modbus TCP – standardní", "Modbus TCP – standard");
        m.put("Vyčkejte na dokončení připojování", "Wait until connecting has finished");
        m.put("Zadejte IP", "Enter the IP");
        m.put("Před hledáním variant odpojte aktivní Modbus; souběžná spojení mohou zkreslit test.", "Disconnect the active Modbus before searching for variants; concurrent connections can distort the test.");
        // Pair of pieces around the entered address. This key ends with a space and the next
        // starts with a comma, so the address goes between them with no extra space before the
        // comma.
        m.put("Automatický test: pouze zadaná IP ", "Automatic test: only the entered IP ");
        m.put(", zadaný port a 502. Zkusí čtení bez hesla i dokumentované odemčení před čtením. Zrušení opětovným stiskem tlačítka.", ", the entered port and 502. It tries reading without a password and the documented unlock before reading. Press the button again to cancel.");
        // Port-check messages are built from pieces: this prefix, the port, ' nepřístupný: ', the
        // reason, and then the piece starting with a period.
        m.put("Kontrola dostupnosti TCP portu ", "Checking availability of TCP port ");
        m.put(" nepřístupný: ", " unreachable: ");
        m.put(". Formát ani heslo to nevyřeší.", ". Neither the format nor the password will fix this.");
        m.put("Odemčení před prvním čtením potvrzeno.", "Unlock before the first read confirmed.");
        m.put("Platná data: ", "Valid data: ");
        m.put("Platná chybová odpověď Modbus: ", "Valid Modbus error response: ");
        m.put("Odemčení FC06 potvrzeno.", "FC06 unlock confirmed.");
        m.put("Odemčení: ", "Unlock: ");
        m.put("Čtení fungovalo, odemčení nemá platné potvrzení: ", "Reading worked, the unlock has no valid confirmation: ");
        m.put("NALEZENO: ", "FOUND: ");
        // The backslash-quote pairs in the English value are Java escapes that put double quotes
        // around the button name; the Czech key has no quotes.
        m.put(". Údaje jsou v Info. Připojení lze převzít tlačítkem Použít nalezené spojení.", ". The values are in Info. Use the \"Use found connection\" button to adopt the connection.");
        m.put("Test zrušen.", "Test cancelled.");
        m.put("Žádná varianta nevrátila data. Zkuste test po pozastavení Sinumu. Pokud všechny porty odmítají spojení, ověřte dostupnost a podporu Modbus TCP v donglu.", "No variant returned data. Try the test after pausing Sinum. If all ports refuse the connection, check that the dongle is reachable and supports Modbus TCP.");
        m.put("Test ukončen: ", "Test ended: ");
        m.put("Modbus • přístup do registrů", "Modbus • register access");
        m.put("Samostatný test portu 502; HTTP zůstane zvolené pro živá data.", "Separate test of port 502; HTTP stays selected for live data.");
        m.put("Připojit podle funkčního solax2.py", "Connect like the working solax2.py");
        m.put("Aktivní: solax2.py • FC03 • bez hesla • malé bloky", "Active: solax2.py • FC03 • no password • small blocks");
        m.put("Profil solax2.py nastaví ověřené pořadí čtení bez odemykání.", "The solax2.py profile sets the verified read order without unlocking.");
        m.put("Heslo registru UnlockPassword", "UnlockPassword register password");
        m.put("Přístupové heslo Modbus (výchozí 2014)", "Modbus access password (default 2014)");
        // Range hint with an en dash. A similar hint appears under a different key further down,
        // so if the stated range changes, both entries change.
        m.put("Číslo 0–65535", "Number 0–65535");
        m.put("Odemknout přístup před čtením", "Unlock access before reading");
        // The arrow and register notation are copied unchanged; only the explanatory words are
        // translated.
        m.put("Jediný povolený zápis: FC06 → 0x0000 (heslo). Provozní nastavení aplikace nemění. Heslo místního HTTP je samostatný údaj.", "The only write allowed: FC06 → 0x0000 (password). The app does not change operating settings. The local HTTP password is a separate value.");
        m.put("Zrušit automatický test", "Cancel automatic test");
        m.put("Automaticky vyzkoušet varianty Modbus", "Try Modbus variants automatically");
        m.put("Použít nalezené spojení", "Use found connection");
        m.put("Test probíhá…", "Test running…");
        m.put("Otestovat Modbus a načíst registry", "Test Modbus and read registers");
        m.put("Probíhá připojování nebo odpojování; vyčkejte na dokončení.", "Connecting or disconnecting is in progress; wait until it has finished.");
        m.put("Zadejte IP adresu", "Enter the IP address");
        m.put("Test dosud neproběhl.", "The test has not been run yet.");
        m.put("Export diagnostiky JSON", "Export diagnostics as JSON");
        m.put("Používám aktivní Modbus spojení.", "Using the active Modbus connection.");
        m.put("TCP spojení otevřeno.", "TCP connection open.");
        m.put("FC06 → 0x0000: odesílám přístupové heslo.", "FC06 → 0x0000: sending the access password.");
        m.put("FC06 potvrzeno. Ověřuji skutečný stav zámku.", "FC06 confirmed. Verifying the actual lock state.");
        m.put("Modbus TCP – diagnostický odečet", "Modbus TCP – diagnostic reading");
        // Three suffixes, each starting with a space and a bullet, appended to a status line to
        // report lock state. Each state needs its own key.
        m.put(" • ODEMČENO", " • UNLOCKED");
        m.put(" • ZAMČENO", " • LOCKED");
        m.put(" • neznámý stav", " • unknown state");
        m.put("Hotovo. Načtené údaje jsou v Info. Plný odečet PPDS: připojte Modbus a stiskněte Načíst v Info.", "Done. The values read are in Info. Full PPDS reading: connect Modbus and press Read in Info.");
        m.put("Jestli selhalo už TCP spojení, heslo nemohlo být odesláno. Zkuste dočasně pozastavit komunikaci Sinumu a test zopakovat.", "If the TCP connection itself failed, the password could not be sent. Try pausing Sinum communication temporarily and repeat the test.");

        // Nastavení spojení a obnovování
        m.put("Spojení se střídačem", "Inverter connection");
        // 'Připojení', 'Připojení: ' and 'Připojení ke střídači' are distinct keys; only the colon
        // and space separate this entry from the later prefix form.
        m.put("Připojení", "Connection");
        m.put("Údaje se automaticky ukládají do tohoto telefonu.", "Values are saved automatically on this phone.");
        m.put("IP adresa střídače", "Inverter IP address");
        m.put("Živá data", "Live data");
        // Prefix with a trailing space, completed by a port number.
        m.put("Místní HTTP • port ", "Local HTTP • port ");
        m.put("Místní heslo", "Local password");
        m.put("Místní heslo / registrační číslo", "Local password / registration number");
        m.put("Elektrárna", "PV plant");
        m.put("Instalovaný výkon panelů", "Installed panel power");
        m.put("Doplnit výkon", "Enter power");
        m.put("Obnovování dat", "Data refresh");
        m.put("Interval aktualizace", "Update interval");
        // The minimum interval is stated in text only; this table describes the limit but does not
        // enforce it.
        m.put("Minimum 10 sekund • volba se zachová po restartu", "Minimum 10 seconds • the choice is kept after restart");
        m.put("Data a Info", "Data and Info");
        m.put("Otevřít samostatný Modbus odečet • Info", "Open the separate Modbus reading • Info");
        m.put("Export živých dat a Info JSON", "Export live data and Info as JSON");
        // The key has two spaces around the first bullet and an embedded newline escape. The
        // English keeps both so the two-line layout is the same in either language.
        m.put("Acme Works  •  SOLAX reader 2.0\nŽivá data HTTP • samostatné Modbus Info", "Acme Works  •  SOLAX reader 2.0\nLive HTTP data • separate Modbus Info");
        m.put("Střídač není připojený", "The inverter is not connected");
        // With the next line, this wraps a number of seconds: 'Obnovit lze za ' + 7 + ' s •
        // minimum 10 s' becomes 'Refresh possible in 7 s • minimum 10 s'.
        m.put("Obnovit lze za ", "Refresh possible in ");
        m.put(" s • minimum 10 s", " s • minimum 10 s");
        m.put("Obnovení již čeká na načtení", "A refresh is already waiting");
        m.put("Obnovuji data…", "Refreshing data…");
        m.put("Nepřipojeno", "Not connected");
        m.put("Online – připojeno", "Online – connected");
        m.put("Offline – nepřipojeno", "Offline – not connected");
        m.put("SOLAX reader • dům s fotovoltaikou", "SOLAX reader • house with solar panels");
        m.put("Sekundy, nejméně 10", "Seconds, at least 10");
        m.put("Interval obnovování", "Refresh interval");
        m.put("Uložit", "Save");
        // The accepted interval range is repeated here as text only; if the accepted range
        // changes, update both key and value to match.
        m.put("Zadejte 10 až 86400 sekund", "Enter 10 to 86400 seconds");

        // Režim a dlaždice výkonů
        m.put("Režim: —", "Mode: —");
        // Work-mode names; 'Vlastní spotřeba' becomes the mode name 'Self-use' and is separate
        // from the plain word 'Spotřeba', which stays 'Consumption'.
        m.put("Vlastní spotřeba", "Self-use");
        m.put("Časový režim", "Time-of-use mode");
        m.put("Záloha", "Backup");
        m.put("Priorita přetoků", "Feed-in priority");
        m.put("Kód ", "Code ");
        m.put("Ruční režim", "Manual mode");
        // 'Režim: ' differs from 'Režim: —' only by the dash, so the placeholder form and the
        // prefix form each need their own entry.
        m.put("Režim: ", "Mode: ");
        // The arrow characters belong to the keys and are repeated in the English values; text
        // without the arrow would not match.
        m.put("↓ Vybíjení", "↓ Discharging");
        m.put("↑ Nabíjení", "↑ Charging");
        m.put("V klidu", "Idle");
        m.put("Instalováno ", "Installed ");
        m.put("Klepněte: zadat výkon kWp", "Tap to enter power in kWp");
        m.put("Instalovaný výkon v kWp", "Installed power in kWp");
        m.put("Výkon fotovoltaického pole", "PV array power");
        m.put("Zadejte kladný výkon v kWp", "Enter a positive power in kWp");
        m.put("Kapacita BMS ", "BMS capacity ");
        // With the next line, this wraps a capacity estimate. 'Celkem ≈ ' + 9.6 + the second piece
        // gives 'Total ≈ 9.6 kWh' on one line and 'estimate from energy and SOC' on the next,
        // because the second piece starts with a space and contains a newline.
        m.put("Celkem ≈ ", "Total ≈ ");
        m.put(" kWh\nodhad z energie a SOC", " kWh\nestimate from energy and SOC");
        m.put("Kapacita není dostupná", "Capacity not available");
        m.put("Zadat kWp", "Enter kWp");
        m.put("POLE", "PV ARRAY");
        m.put("BATERIE", "BATTERY");
        m.put("STŘÍDAČ", "INVERTER");
        m.put("Normální provoz", "Normal operation");
        m.put("Stav ", "State ");
        // Prefix with a trailing space for the temperature that follows.
        m.put("Chladič ", "Heatsink ");
        m.put("SÍŤ STŘÍDAČE", "INVERTER AC");
        m.put("SPOTŘEBA", "CONSUMPTION");
        m.put("SÍŤ / GRID", "GRID");
        // The up and down arrows mark direction and are kept identical in key and value.
        m.put("↑ Přetok", "↑ Export");
        m.put("↓ Odběr", "↓ Import");
        m.put("Bez toku", "No flow");
        m.put("PROVOZ BATERIE", "BATTERY OPERATION");
        m.put("FÁZE", "PHASES");
        m.put("PRACOVNÍ REŽIM", "WORK MODE");

        m.put("Zobrazení grafu", "Chart display");
        m.put("Osa Y od nuly", "Y axis from zero");
        m.put("Vyberte alespoň jednu křivku", "Select at least one curve");
        m.put("Graf se objeví po načtení dat", "The chart appears once data has been read");
        m.put("Pro vybrané hodnoty zatím nejsou data", "No data yet for the selected values");

        // Labels for manually entered report fields; each label is a whole-string key with no
        // surrounding fragments.
        m.put("EAN předávacího místa", "EAN of the delivery point");
        m.put("Adresa výrobny", "Plant address");
        m.put("Zhotovitel / osoba provádějící odečet", "Contractor / person taking the reading");
        m.put("Číslo certifikátu a nastavení / skupina", "Certificate number and settings / group");
        m.put("Rezervovaný výkon dle smlouvy", "Reserved power per contract");
        m.put("Další stupeň přepětí – mez", "Additional overvoltage stage – limit");
        m.put("Další stupeň přepětí – čas", "Additional overvoltage stage – time");
        m.put("Doba vybavení desetiminutového přepětí", "Trip time of the ten-minute overvoltage");
        m.put("Přiřazení stupňů L1/L2 k ochranám ČEZ", "Mapping of stages L1/L2 to ČEZ protections");
        m.put("Potvrzení jednotky P(U) 3Tau", "Confirmation of the P(U) 3Tau unit");
        m.put("Poznámky / chybějící parametry", "Notes / missing parameters");
        // One key with three sentences; the English keeps the same sentence order so the meaning
        // of each part stays aligned.
        m.put("Ruční údaj se uloží samostatně. Nepřepíše surovou hodnotu ze střídače. Prázdný text ruční údaj odstraní.", "A manual entry is saved separately. It does not overwrite the raw value from the inverter. Empty text removes the manual entry.");
        m.put("ODPOJIT", "DISCONNECT");
        m.put("Tento údaj HTTP neposkytlo", "HTTP did not provide this value");
        // Begins with two spaces before the warning sign; it is a suffix, and the spaces separate
        // it from the value it follows.
        m.put("  ⚠ ověřit výklad", "  ⚠ verify interpretation");
        m.put("Mimo zvolenou mapu", "Outside the selected map");
        m.put("Nedostupné: ", "Unavailable: ");
        m.put(" • starší odečet", " • older reading");
        // Keys that start with a newline escape begin a new line in multi-line detail text. The
        // leading newline is part of both the key and the value.
        m.put("\nRučně: ", "\nManual: ");
        m.put("\nPoslední čtení: ", "\nLast read: ");
        m.put("\nMapa: ", "\nMap: ");
        m.put(" • protokol raw: ", " • protocol raw: ");

        m.put("Zadejte místní heslo stejné jako v Solar Live", "Enter the same local password as in Solar Live");
        // The port and ID ranges are stated only as text in this hint.
        m.put("Zadejte IP/hostname, port 1–65535 a ID 1–255", "Enter IP/hostname, port 1–65535 and ID 1–255");
        m.put("Připojuji…", "Connecting…");
        m.put("HTTP chyba: ", "HTTP error: ");
        m.put("HTTP odpojeno", "HTTP disconnected");
        m.put("Nejprve odpojte HTTP", "Disconnect HTTP first");
        m.put("Místní HTTP heslo", "Local HTTP password");
        m.put("Živá data • HTTP", "Live data • HTTP");
        m.put("Neplatný HTTP port", "Invalid HTTP port");
        // Ends with a colon and no space, so a port number attaches directly: 'Trying local HTTP
        // :' + 80 gives 'Trying local HTTP :80'.
        m.put("Zkouším místní HTTP :", "Trying local HTTP :");
        m.put("HTTP JSON není objekt živých dat", "The HTTP JSON is not a live data object");
        m.put("HTTP nevrátil pole Data; ověřte registrační číslo nebo místní heslo", "HTTP did not return the Data array; check the registration number or local password");
        m.put("HTTP online • živá data", "HTTP online • live data");
        m.put("HTTP data přijata • neznámý typ ", "HTTP data received • unknown type ");
        m.put(" • raw v JSON", " • raw in JSON");
        m.put("HTTP nastavení načteno do JSON; indexy nejsou Modbus registry.", "HTTP settings read into JSON; the indices are not Modbus registers.");
        m.put("Odpojuji…", "Disconnecting…");
        m.put("Adresy souhrnů nejsou v této mapě potvrzeny", "Totals addresses are not confirmed in this map");
        m.put("Protokol", "Protocol");
        m.put("Identifikace", "Identification");
        // A format pattern rather than finished text. The English keeps the same specifiers in the
        // same order, so the same arguments fit both: 3, 255, 7 and "OK" give 'FC03 0x00FF, 7
        // registers: OK'.
        m.put("FC%02d 0x%04X, %d registrů: %s", "FC%02d 0x%04X, %d registers: %s");
        m.put("Surový výpis: ", "Raw dump: ");
        // Suffix starting with a space, placed after a block count in the dump status line.
        m.put(" bloků • další stisk zastaví výpis", " blocks • press again to stop the dump");
        m.put("Podklad PPDS příloha 4 / ČEZ; odečet nastavení, nikoli zkouška ochran nebo potvrzení souladu", "Supporting data for PPDS annex 4 / ČEZ; a settings reading, not a protection test or confirmation of compliance");
        // Several sentences in one key; the English value keeps one sentence for each Czech
        // sentence, in the same order.
        m.put("Rozsah je omezen dokumentací. Chyba bloku neznamená nulové hodnoty a nemusí znamenat nepodporu celého bloku. Nejde o současný snímek všech registrů.", "The range is limited by the documentation. A block error does not mean zero values and need not mean the whole block is unsupported. This is not a simultaneous snapshot of all registers.");
        m.put("Soubor nelze otevřít", "The file cannot be opened");
        m.put("JSON uložen", "JSON saved");
        m.put("Uložení se nezdařilo: ", "Saving failed: ");
        // Battery serial-number labels; the master and slave designations stay in English form in
        // both strings.
        m.put("SN baterie – BMS master", "Battery SN – BMS master");
        m.put("Pokud podporováno firmwarem.", "If supported by the firmware.");
        m.put("SN baterie – slave 1/2", "Battery SN – slave 1/2");
        m.put("SN baterie – slave 3/4", "Battery SN – slave 3/4");
        m.put("Výrobní číslo", "Serial number");
        m.put("Výrobce", "Manufacturer");
        m.put("Označení střídače", "Inverter model");
        m.put("DSP vedlejší verze", "DSP minor version");
        m.put("DSP hlavní verze", "DSP major version");
        m.put("ARM hlavní verze", "ARM major version");
        m.put("Verze Modbus protokolu (raw)", "Modbus protocol version (raw)");
        // The numeric tokens and their paired version labels are copied unchanged; only the
        // linking words are translated, and the semicolons between the parts stay where they are.
        m.put("321=V3.21; 100 může být ARM 1.00 ve staré mapě G4; samo neurčuje rodinu; 102=V001.02; 336=V3.36. Neznámá hodnota vyžaduje ověření mapy.", "321=V3.21; 100 may be ARM 1.00 in the old G4 map; it does not determine the family by itself; 102=V001.02; 336=V3.36. An unknown value requires the map to be verified.");
        m.put("ARM vedlejší verze", "ARM minor version");
        m.put("Jmenovitý AC výkon", "Rated AC power");
        // These four suffixes start with a space and are appended after a name, so a name followed
        // by ' napětí' becomes that name followed by ' voltage'.
        m.put(" napětí", " voltage");
        m.put(" proud", " current");
        m.put(" výkon", " power");
        m.put(" frekvence", " frequency");
        m.put("Teplota chladiče střídače", "Inverter heatsink temperature");
        m.put("Pracovní režim", "Work mode");
        m.put("HTTP Data[168] má jiné kódy než Modbus 0x008B.", "HTTP Data[168] uses different codes than Modbus 0x008B.");
        m.put("Provozní stav (kód)", "Operating state (code)");
        m.put("Napětí baterie", "Battery voltage");
        m.put("Proud baterie", "Battery current");
        m.put("Surové znaménko podle BMS.", "Raw sign as reported by the BMS.");
        m.put("Výkon baterie BMS", "BMS battery power");
        // battery_state is an identifier and appears unchanged in the English text.
        m.put("Surové znaménko; stav nabíjení je v battery_state.", "Raw sign; the charging state is in battery_state.");
        m.put("Připojení BMS", "BMS connection");
        // An enumeration written as number=meaning; the numbers stay and only the meanings are
        // translated.
        m.put("0=odpojeno, 1=připojeno", "0=disconnected, 1=connected");
        m.put("Teplota baterie", "Battery temperature");
        m.put("Stav baterie", "Battery state");
        // Same pattern: the codes and their order match between key and value, so the English
        // lists the same three codes in the same order.
        m.put("0=vybíjení, 1=nabíjení, 2=klid", "0=discharging, 1=charging, 2=idle");
        m.put("Stav sítě", "Grid state");
        m.put("Kapacita baterie BMS", "BMS battery capacity");
        m.put("V3.21 BMS_BatteryCapacity; pouze přímé Modbus čtení.", "V3.21 BMS_BatteryCapacity; direct Modbus reading only.");
        m.put("Zbývající energie baterie (HTTP)", "Remaining battery energy (HTTP)");
        m.put("HTTP Data[106]; nemá zde přiřazenou Modbus adresu.", "HTTP Data[106]; no Modbus address is assigned here.");
        m.put("SOC baterie BMS1", "Battery SOC BMS1");
        m.put("Chybový bitový příznak", "Fault bit flags");
        // The phrase 'low word first' already appears in English inside the Czech keys on this
        // line and two lines below, and is carried unchanged into the values.
        m.put("Nízké slovo první; kódy závad závisejí na modelu.", "Low word first; fault codes depend on the model.");
        m.put("Přetok / odběr", "Export / import");
        m.put("Kladně přetok, záporně odběr; low word first.", "Positive = export, negative = import; low word first.");
        m.put(" AC výkon", " AC power");
        m.put("Celkový výkon FV", "Total PV power");
        m.put("Celkový AC výkon", "Total AC power");
        // Sign conventions are translated as 'Positive = ...', 'negative = ...'; the meaning
        // assigned to each sign must stay the same as in the Czech key.
        m.put("Kladně výstup ze střídače, záporně vstup.", "Positive = inverter output, negative = input.");
        m.put("Celkový EPS výkon", "Total EPS power");
        m.put("Celkový výkon baterie", "Total battery power");
        // The sign convention here is the reverse pairing from the total AC power note above, so
        // each note is kept with its own key and not reused.
        m.put("Kladně nabíjení, záporně vybíjení.", "Positive = charging, negative = discharging.");
        m.put("Kapacita baterie", "Battery capacity");
        m.put("Systémové SOC", "System SOC");
        m.put("Systémové SOH", "System SOH");
        m.put("Síťový profil (kód)", "Grid profile (code)");
        // Two clauses joined by a semicolon; the English keeps the same structure.
        m.put("Název profilu musí odpovídat mapě a certifikátu; kód sám neprokazuje soulad.", "The profile name must match the map and the certificate; the code alone does not prove compliance.");
        m.put("Čekání při startu", "Start wait time");
        m.put("Čekání při opětovném připojení", "Reconnection wait time");
        m.put("Kontrolní doba", "Checking time");
        m.put("Minimální napětí", "Minimum voltage");
        m.put("Maximální napětí", "Maximum voltage");
        m.put("Minimální frekvence", "Minimum frequency");
        m.put("Maximální frekvence", "Maximum frequency");
        m.put("Desetiminutové přepětí", "Ten-minute overvoltage");
        m.put("Pomalé podpětí", "Slow undervoltage");
        m.put("Pomalé přepětí", "Slow overvoltage");
        m.put("Pomalá podfrekvence", "Slow underfrequency");
        m.put("Pomalá nadfrekvence", "Slow overfrequency");
        // L1 and L2 stage labels are kept as they stand; the English only translates the words
        // around them.
        m.put("Čas podpětí L2", "Undervoltage time L2");
        m.put("Čas přepětí L2", "Overvoltage time L2");
        m.put("Čas podfrekvence L2", "Underfrequency time L2");
        m.put("Čas nadfrekvence L2", "Overfrequency time L2");
        m.put("Čas podpětí L1", "Undervoltage time L1");
        m.put("Čas přepětí L1", "Overvoltage time L1");
        m.put("Čas podfrekvence L1", "Underfrequency time L1");
        m.put("Čas nadfrekvence L1", "Overfrequency time L1");
        m.put("Omezení výkonu", "Power limit");
        m.put("Režim jalového výkonu", "Reactive power mode");
        m.put("Účiník", "Power factor");
        // Entries appear in the order 1, 4, 2, 3. HashMap order does not matter, so this affects
        // nothing, but it makes a missing point easy to overlook when editing.
        m.put("Q(U) poměr bodu 1", "Q(U) ratio of point 1");
        m.put("Q(U) poměr bodu 4", "Q(U) ratio of point 4");
        m.put("Q(U) poměr bodu 2", "Q(U) ratio of point 2");
        m.put("Q(U) poměr bodu 3", "Q(U) ratio of point 3");
        m.put("Q(U) napětí 1", "Q(U) voltage 1");
        m.put("Q(U) napětí 2", "Q(U) voltage 2");
        m.put("Q(U) napětí 3", "Q(U) voltage 3");
        m.put("Q(U) napětí 4", "Q(U) voltage 4");
        m.put("Q(U) zpoždění", "Q(U) delay");
        // This key and the next one differ only by the final letter of 'zapnuto' and 'zapnutí',
        // and they map to different English texts, so take care not to mix them up.
        m.put("Q(U) blokování zapnuto", "Q(U) lock enabled");
        m.put("Q(U) blokování zapnutí", "Q(U) lock-in");
        m.put("Q(U) blokování vypnutí", "Q(U) lock-out");
        m.put("P(f) bod nadfrekvence", "P(f) overfrequency point");
        m.put("P(f) míra snížení", "P(f) droop rate");
        m.put("P(f) zpoždění", "P(f) delay");
        m.put("P(f) bod podfrekvence", "P(f) underfrequency point");
        m.put("P(f) míra zvýšení", "P(f) rise rate");
        m.put("P(f) zpoždění zvýšení", "P(f) rise delay");
        m.put("P(f) typ křivky", "P(f) curve type");
        m.put("P(f) asymetrická doba", "P(f) asymmetric time");
        m.put("P(f) návrat nadfrekvence", "P(f) overfrequency recovery");
        m.put("P(f) návrat podfrekvence", "P(f) underfrequency recovery");
        m.put("Gradient připojení (raw %)", "Connection gradient (raw %)");
        m.put("Gradient opětovného připojení (raw %)", "Reconnection gradient (raw %)");
        // Entries run 2, 3, 4, then 1, which does not affect lookup; each voltage point has its
        // own key.
        m.put("P(U) napětí 2", "P(U) voltage 2");
        m.put("P(U) napětí 3", "P(U) voltage 3");
        m.put("P(U) napětí 4", "P(U) voltage 4");
        m.put("P(U) napětí 1", "P(U) voltage 1");
        // A short phrase that may be appended to other labels; it is a whole key with no
        // surrounding spaces.
        m.put("dle PDF", "per PDF");
        m.put("P(U) zapnuto", "P(U) enabled");
        m.put("P(U) výkon 1", "P(U) power 1");
        m.put("P(U) výkon 2", "P(U) power 2");
        m.put("P(U) výkon 3", "P(U) power 3");
        m.put("P(U) výkon 4", "P(U) power 4");
        m.put("P(U) typ", "P(U) type");
        m.put("P(f) zastavení nabíjení", "P(f) stop charging");
        m.put("P(f) maximální výkon", "P(f) maximum power");
        m.put("SolaX V3.36. U nového/nerozpoznaného protokolu je výklad neověřený. Označení L1/L2 se nepřiřazuje automaticky ke stupňům ČEZ.", "SolaX V3.36. For a new/unrecognised protocol the interpretation is unverified. The L1/L2 labels are not mapped automatically to ČEZ stages.");
        m.put("Dolní frekvence", "Lower frequency");
        m.put("Horní frekvence", "Upper frequency");
        m.put("Dolní napětí", "Lower voltage");
        m.put("Horní napětí", "Upper voltage");
        m.put("Doba sledování", "Observation time");
        m.put("Gradient zapnut", "Gradient enabled");
        m.put("Připojení: ", "Connection: ");
        m.put("Opětovné připojení: ", "Reconnection: ");
        m.put("V3.36, ověřit platnost pro načtenou verzi.", "V3.36, verify validity for the version read.");
        m.put("Gradient obnovování výkonu", "Power recovery gradient");
        // One sentence; the English keeps the unit expression %/min exactly as written in the key.
        m.put("Časový základ v tabulce není jednoznačně uveden; neoznačovat automaticky jako %/min.", "The time base is not stated unambiguously in the table; do not label it automatically as %/min.");
        // The Czech decimal comma in 0,1 becomes a decimal point in the English 0.1; this is the
        // one place in the table where a number changes form.
        m.put("V3.36: čtecí tabulka uvádí 0,1, zápisová jiný popis; ponechat raw a ověřit.", "V3.36: the read table states 0.1, the write table describes it differently; keep raw and verify.");
        m.put("Ověřeno v dodaném dokumentu V3.21.", "Verified in the supplied V3.21 document.");
        // Trailing space, so an exception code can be appended after it.
        m.put("Modbus výjimka ", "Modbus exception ");
        m.put("Neplatný port, ID nebo formát Modbus", "Invalid port, ID or Modbus format");
        m.put("Přerušeno", "Interrupted");
        m.put("RTU: nesouhlasí ID", "RTU: ID mismatch");
        m.put("RTU: neplatná délka", "RTU: invalid length");
        m.put("RTU: jiná funkce", "RTU: different function");
        m.put("RTU: chyba CRC", "RTU: CRC error");
        m.put("Neplatná MBAP hlavička", "Invalid MBAP header");
        m.put("MBAP: nesouhlasí transakce nebo ID", "MBAP: transaction or ID mismatch");
        // With the next line, this wraps a transaction value: 'Kompatibilita: odpověď tx=' + value
        // + '; délka a funkce ověřeny.', and the second piece starts with a semicolon that
        // attaches directly to the value.
        m.put("Kompatibilita: odpověď tx=", "Compatibility: response tx=");
        m.put("; délka a funkce ověřeny.", "; length and function verified.");
        // Close in meaning to 'Jen čtení FC03/04' further down but a different key, so each needs
        // its own entry.
        m.put("Povoleno jen FC03/04", "Only FC03/04 allowed");
        m.put("Neplatný rozsah", "Invalid range");
        m.put("Neplatná výjimka", "Invalid exception");
        m.put("Nesouhlasí funkce nebo délka", "Function or length mismatch");
        m.put("Heslo 0–65535", "Password 0–65535");
        m.put("Odemčení: neplatné potvrzení FC06", "Unlock: invalid FC06 confirmation");
        m.put("Neplatný port nebo ID", "Invalid port or ID");
        m.put("Čtení ukončeno", "Reading ended");
        m.put("TCP otevřeno: ", "TCP open: ");
        m.put("vypršel čas", "timed out");
        m.put("Spojení zavřeno", "Connection closed");
        m.put("vzdálená strana zavřela spojení", "the remote side closed the connection");
        m.put(" bajtů", " bytes");
        m.put(" • žádná data", " • no data");
        m.put("Jen čtení FC03/04", "Read-only FC03/04");
        m.put("Rozsah registrů", "Register range");
        // Fragments for a request description: ' (požadavek ' opens the parenthesis after a
        // preceding value, and ', délka=' attaches a length directly after the equals sign.
        m.put(" (požadavek ", " (request ");
        m.put(", délka=", ", length=");
        m.put("Neplatná délka MBAP ", "Invalid MBAP length ");
        m.put("ID odpovědi ", "Response ID ");
        m.put("TID odpovědi ", "Response TID ");
        m.put(" ani 0", " or 0");
        // The library name and version in the key are copied unchanged into the English text.
        m.put("Přijímám TID=0 podle fallbacku PyModbus 2.5.3.", "Accepting TID=0 as in the PyModbus 2.5.3 fallback.");
        // Ends with an equals sign for a value appended directly; the suffix on the next line
        // starts with a space and a bullet to continue the same message.
        m.put("Nenulový PID=", "Non-zero PID=");
        m.put(" • zaznamenáno, nikoli odmítnuto (PyModbus).", " • logged, not rejected (PyModbus).");
        m.put("Délka výjimky", "Exception length");
        m.put("Nesouhlasí funkce/počet dat", "Function/data count mismatch");
        m.put("HTTP port musí být 1–65535", "HTTP port must be 1–65535");
        m.put(" na portu ", " on port ");
        m.put("Povoleno pouze čtení HTTP", "Only HTTP reading is allowed");
        // Length and format error messages; each is a whole key with no fragment pieces.
        m.put("Příliš velká HTTP odpověď", "HTTP response too large");
        m.put("HTTP nevrátil JSON; ověřte místní heslo a HTTP rozhraní", "HTTP did not return JSON; check the local password and the HTTP interface");
        // Returns the filled map; it is rebuilt from scratch on every call to table().
        return m;
    }
}
