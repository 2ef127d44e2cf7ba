/*
 * Builds a catalogue of Modbus register definitions and turns raw 16-bit register words into
 * strings or scaled numbers. Each immutable Register holds a function code (3 or 4 here), a start
 * address, a data type, a scale, a unit and a scope, and works out how many words it spans. A
 * caller reads length words at address using fc, then passes them to decode. Entries are tagged
 * with scope names, and profile maps a version number onto the same names. No state is shared:
 * all() builds a new list on every call.
 */
package cz.rensato.solax;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Instances are immutable because every field is final, so changing an entry means building a new
 * Register, as the end of all() does.
 */
public final class Register {
    /**
     * scope holds one of "common", "v321", "ess", "legacy" or "http_only"; all of these except
     * "common" and "http_only" are names that profile can return.
     */
    public final String key, label, group, type, unit, scope, note;
    public final int fc, address;
    /**
     * Multiplier applied to the integer value in decode; it is ignored for STR7 text.
     */
    public final double scale;
    public final int length;

    public Register(String key, String label, String group, int fc, int address, String type,
             double scale, String unit, String scope, String note) {
        // length depends only on the type suffix: U32 and S32 give 2, STR7 gives 7, and U16, S16
        // or any other type gives 1.
        this.key = key; this.label = label; this.group = group; this.fc = fc; this.address = address;
        this.type = type; this.scale = scale; this.unit = unit; this.scope = scope; this.note = note;
        // Number of 16-bit words occupied by the value.
        this.length = type.endsWith("32") ? 2 : type.equals("STR7") ? 7 : 1;
    }

    /**
     * Returns a String for STR7 and a Double for every other type; numeric types need at least
     * length words, or indexing throws ArrayIndexOutOfBoundsException.
     */
    public Object decode(int[] words) {
        if (type.equals("STR7")) {
            StringBuilder sb = new StringBuilder();
            // Every word passed in is read, not just the first seven, so the result depends on the
            // array the caller supplies.
            for (int w : words) {
                // Each word is treated as two bytes, high byte first. With 0x4142, hi is 0x41 and
                // lo is 0x42.
                int hi = w >> 8, lo = w & 0xff;
                // Only printable ASCII bytes (32 to 126) are kept, so zero padding and control
                // bytes drop out without leaving gaps.
                if (hi >= 32 && hi < 127) sb.append((char)hi);
                if (lo >= 32 && lo < 127) sb.append((char)lo);
            }
            return sb.toString().trim();
        }
        long raw;
        // Combining the two words is left to the Modbus helpers, which receive words[0] and
        // words[1] in that order.
        if (type.equals("S32")) raw = Modbus.signed32(words[0], words[1]);
        else if (type.equals("U32")) raw = Modbus.unsigned32(words[0], words[1]);
        else if (type.equals("S16")) raw = (short)words[0];
        else raw = words[0];
        // The long is widened to double before the multiplication. For example, a U16 word of 2305
        // with scale 0.1 gives about 230.5. An S16 word 0xFFF6 is cast to short -10, so with scale
        // 0.1 it gives -1.0.
        return raw * scale;
    }

    /**
     * Returns a scope name used in all(), or "unknown". For example, 321 gives "v321", 102 gives
     * "ess", 310 gives "legacy", and 100 or 103 give "unknown".
     */
    public static String profile(int version) {
        // This check must come before the legacy range: 321 also falls inside 301..336 and would
        // otherwise be classed "legacy".
        if (version == 321) return "v321";
        if (version >= 101 && version <= 102) return "ess";
        if (version >= 301 && version <= 336) return "legacy";
        return "unknown";
    }

    /**
     * List order follows the order of the add calls and loops below, not address order. Only the
     * last step changes any entry after it is added.
     */
    public static List<Register> all() {
        List<Register> r = new ArrayList<>();
        // STR7 blocks are spaced exactly seven words apart (0x020A, 0x0211, 0x0218, and 0x0000,
        // 0x0007, 0x000E below), which matches the seven-word length.
        add(r, "battery_master_sn", Lang.t("SN baterie – BMS master"), "info", 3, 0x020A, "STR7", 1, "", "v321", Lang.t("Pokud podporováno firmwarem."));
        add(r, "battery_slave12_sn", Lang.t("SN baterie – slave 1/2"), "info", 3, 0x0211, "STR7", 1, "", "v321", Lang.t("Pokud podporováno firmwarem."));
        add(r, "battery_slave34_sn", Lang.t("SN baterie – slave 3/4"), "info", 3, 0x0218, "STR7", 1, "", "v321", Lang.t("Pokud podporováno firmwarem."));
        add(r, "serial", Lang.t("Výrobní číslo"), "identity", 3, 0x0000, "STR7", 1, "", "common", "");
        add(r, "manufacturer", Lang.t("Výrobce"), "identity", 3, 0x0007, "STR7", 1, "", "common", "");
        add(r, "model", Lang.t("Označení střídače"), "identity", 3, 0x000E, "STR7", 1, "", "common", "");
        add(r, "dsp_minor", Lang.t("DSP vedlejší verze"), "identity", 3, 0x007D, "U16", 1, "", "common", "");
        add(r, "dsp_major", Lang.t("DSP hlavní verze"), "identity", 3, 0x007F, "U16", 1, "", "common", "");
        add(r, "arm_major", Lang.t("ARM hlavní verze"), "identity", 3, 0x0080, "U16", 1, "", "common", "");
        // The note is free text for the user; profile is what actually classifies a version value.
        add(r, "modbus_version", Lang.t("Verze Modbus protokolu (raw)"), "identity", 3, 0x0082, "U16", 1, "", "common",
                Lang.t("321=V3.21; 100 může být ARM 1.00 ve staré mapě G4; samo neurčuje rodinu; 102=V001.02; 336=V3.36. Neznámá hodnota vyžaduje ověření mapy."));
        add(r, "arm_minor", Lang.t("ARM vedlejší verze"), "identity", 3, 0x0083, "U16", 1, "", "common", "");
        add(r, "rated_ac", Lang.t("Jmenovitý AC výkon"), "identity", 3, 0x00BA, "U16", 1, "W", "common", "");
        // pv 0 and 1 produce pv1_* and pv2_*. For example, PV2 voltage lands at 0x0004, current at
        // 0x0006 and power at 0x000B.
        for (int pv=0; pv<2; pv++) {
            int n=pv+1;
            add(r, "pv"+n+"_voltage", "PV"+n+Lang.t(" napětí"), "live", 4, 0x0003+pv, "U16", 0.1, "V", "common", "");
            add(r, "pv"+n+"_current", "PV"+n+Lang.t(" proud"), "live", 4, 0x0005+pv, "U16", 0.1, "A", "common", "");
            add(r, "pv"+n+"_power", "PV"+n+Lang.t(" výkon"), "live", 4, 0x000A+pv, "U16", 1, "W", "common", "");
        }
        add(r, "inverter_temperature", Lang.t("Teplota chladiče střídače"), "live", 4, 0x0008, "S16", 1, "°C", "common", "");
        // Unlike the other live entries, this one uses function code 3.
        add(r, "work_mode", Lang.t("Pracovní režim"), "live", 3, 0x008B, "U16", 1, "", "common", Lang.t("HTTP Data[168] má jiné kódy než Modbus 0x008B."));
        add(r, "run_mode", Lang.t("Provozní stav (kód)"), "live", 4, 0x0009, "U16", 1, "", "common", "");
        add(r, "battery_voltage", Lang.t("Napětí baterie"), "live", 4, 0x0014, "S16", 0.1, "V", "common", "");
        add(r, "battery_current", Lang.t("Proud baterie"), "live", 4, 0x0015, "S16", 0.1, "A", "common", Lang.t("Surové znaménko podle BMS."));
        add(r, "battery_power_bms", Lang.t("Výkon baterie BMS"), "live", 4, 0x0016, "S16", 1, "W", "common", Lang.t("Surové znaménko; stav nabíjení je v battery_state."));
        add(r, "bms_connected", Lang.t("Připojení BMS"), "live", 4, 0x0017, "U16", 1, "", "common", Lang.t("0=odpojeno, 1=připojeno"));
        add(r, "battery_temperature", Lang.t("Teplota baterie"), "live", 4, 0x0018, "S16", 1, "°C", "common", "");
        add(r, "battery_state", Lang.t("Stav baterie"), "live", 4, 0x0019, "U16", 1, "", "common", Lang.t("0=vybíjení, 1=nabíjení, 2=klid"));
        add(r, "grid_state", Lang.t("Stav sítě"), "live", 4, 0x001A, "U16", 1, "", "common", "0=On-grid, 1=Off-grid");
        add(r, "bms_capacity_wh", Lang.t("Kapacita baterie BMS"), "live", 4, 0x0026, "U16", 1, "Wh", "v321", Lang.t("V3.21 BMS_BatteryCapacity; pouze přímé Modbus čtení."));
        // Its scope is "http_only", a value that profile never returns.
        add(r, "battery_remaining_energy", Lang.t("Zbývající energie baterie (HTTP)"), "live", 4, 0x0000, "U16", 0.1, "kWh", "http_only", Lang.t("HTTP Data[106]; nemá zde přiřazenou Modbus adresu."));
        add(r, "soc", Lang.t("SOC baterie BMS1"), "live", 4, 0x001C, "U16", 1, "%", "common", "");
        // U32 makes this span 0x0040 and 0x0041; grid_exchange below spans 0x0046 and 0x0047 in
        // the same way.
        add(r, "faults", Lang.t("Chybový bitový příznak"), "live", 4, 0x0040, "U32", 1, "", "common", Lang.t("Nízké slovo první; kódy závad závisejí na modelu."));
        add(r, "grid_exchange", Lang.t("Přetok / odběr"), "live", 4, 0x0046, "S32", 1, "W", "common", Lang.t("Kladně přetok, záporně odběr; low word first."));
        // Each phase takes four consecutive words from b. L1 uses 0x006A..0x006D, L2 uses
        // 0x006E..0x0071 and L3 uses 0x0072..0x0075, in the order voltage, current, power,
        // frequency.
        for (int p=0; p<3; p++) {
            String prefix="L"+(p+1); int b=0x006A+p*4;
            add(r, prefix+"_voltage", prefix+Lang.t(" napětí"), "live", 4, b, "U16", 0.1, "V", "common", "");
            add(r, prefix+"_current", prefix+Lang.t(" proud"), "live", 4, b+1, "S16", 0.1, "A", "common", "");
            add(r, prefix+"_power", prefix+Lang.t(" AC výkon"), "live", 4, b+2, "S16", 1, "W", "common", "");
            add(r, prefix+"_frequency", prefix+Lang.t(" frekvence"), "live", 4, b+3, "U16", 0.01, "Hz", "common", "");
        }
        // The four 32-bit sums and the capacity fill 0x0032..0x003B in pairs, and SOC and SOH
        // follow at 0x003C and 0x003D.
        add(r, "pv_sum", Lang.t("Celkový výkon FV"), "live", 4, 0x0032, "U32", 1, "W", "ess", "");
        add(r, "ac_sum", Lang.t("Celkový AC výkon"), "live", 4, 0x0034, "S32", 1, "W", "ess", Lang.t("Kladně výstup ze střídače, záporně vstup."));
        add(r, "eps_sum", Lang.t("Celkový EPS výkon"), "live", 4, 0x0036, "S32", 1, "W", "ess", "");
        add(r, "battery_sum", Lang.t("Celkový výkon baterie"), "live", 4, 0x0038, "S32", 1, "W", "ess", Lang.t("Kladně nabíjení, záporně vybíjení."));
        add(r, "battery_capacity", Lang.t("Kapacita baterie"), "live", 4, 0x003A, "U32", 1, "Wh", "ess", "");
        add(r, "system_soc", Lang.t("Systémové SOC"), "live", 4, 0x003C, "U16", 1, "%", "ess", "");
        add(r, "system_soh", Lang.t("Systémové SOH"), "live", 4, 0x003D, "U16", 1, "%", "ess", "");
        add(r, "safety_code", Lang.t("Síťový profil (kód)"), "settings", 3, 0x001D, "U16", 1, "", "common", Lang.t("Název profilu musí odpovídat mapě a certifikátu; kód sám neprokazuje soulad."));
        // Protection settings: hex address, key, label, scale, unit.
        String[][] protection = {
            {"0016","start_wait",Lang.t("Čekání při startu"),"1","s"}, {"0017","reconnection_wait",Lang.t("Čekání při opětovném připojení"),"1","s"},
            {"0018","checking_time",Lang.t("Kontrolní doba"),"1","s"}, {"0019","u_min",Lang.t("Minimální napětí"),"0.1","V"},
            {"001a","u_max",Lang.t("Maximální napětí"),"0.1","V"}, {"001b","f_min",Lang.t("Minimální frekvence"),"0.01","Hz"},
            {"001c","f_max",Lang.t("Maximální frekvence"),"0.01","Hz"}, {"001f","u_10min",Lang.t("Desetiminutové přepětí"),"0.1","V"},
            {"0020","u_min_slow",Lang.t("Pomalé podpětí"),"0.1","V"}, {"0021","u_max_slow",Lang.t("Pomalé přepětí"),"0.1","V"},
            {"0022","f_min_slow",Lang.t("Pomalá podfrekvence"),"0.01","Hz"}, {"0023","f_max_slow",Lang.t("Pomalá nadfrekvence"),"0.01","Hz"},
            {"00bd","t_uv_l2",Lang.t("Čas podpětí L2"),"0.01","s"}, {"00be","t_ov_l2",Lang.t("Čas přepětí L2"),"0.01","s"},
            {"00bf","t_uf_l2",Lang.t("Čas podfrekvence L2"),"0.01","s"}, {"00c0","t_of_l2",Lang.t("Čas nadfrekvence L2"),"0.01","s"},
            {"00c1","t_uv_l1",Lang.t("Čas podpětí L1"),"0.01","s"}, {"00c2","t_ov_l1",Lang.t("Čas přepětí L1"),"0.01","s"},
            {"00c3","t_uf_l1",Lang.t("Čas podfrekvence L1"),"0.01","s"}, {"00c4","t_of_l1",Lang.t("Čas nadfrekvence L1"),"0.01","s"},
            {"0025","power_limit_percent",Lang.t("Omezení výkonu"),"1","%"}, {"0026","reactive_mode",Lang.t("Režim jalového výkonu"),"1",""},
            {"0027","power_factor",Lang.t("Účiník"),"0.01",""}, {"0033","qu_ratio1",Lang.t("Q(U) poměr bodu 1"),"1","%"},
            {"0034","qu_ratio4",Lang.t("Q(U) poměr bodu 4"),"1","%"}, {"0175","qu_ratio2",Lang.t("Q(U) poměr bodu 2"),"1","%"},
            {"0176","qu_ratio3",Lang.t("Q(U) poměr bodu 3"),"1","%"}, {"0035","qu_u1",Lang.t("Q(U) napětí 1"),"0.1","V"},
            {"0036","qu_u2",Lang.t("Q(U) napětí 2"),"0.1","V"}, {"0037","qu_u3",Lang.t("Q(U) napětí 3"),"0.1","V"},
            {"0038","qu_u4",Lang.t("Q(U) napětí 4"),"0.1","V"}, {"003a","qu_3tau","Q(U) 3Tau","1","s"},
            {"003b","qu_delay",Lang.t("Q(U) zpoždění"),"1","s"}, {"003c","qu_lock_enable",Lang.t("Q(U) blokování zapnuto"),"1",""},
            {"003d","qu_lock_in",Lang.t("Q(U) blokování zapnutí"),"1","%"}, {"003e","qu_lock_out",Lang.t("Q(U) blokování vypnutí"),"1","%"},
            {"00db","ofpl_point",Lang.t("P(f) bod nadfrekvence"),"0.01","Hz"}, {"00dc","ofpl_rate",Lang.t("P(f) míra snížení"),"1","%"},
            {"00dd","ofpl_delay",Lang.t("P(f) zpoždění"),"0.001","s"}, {"00e2","ufpl_point",Lang.t("P(f) bod podfrekvence"),"0.01","Hz"},
            {"00e3","ufpl_rate",Lang.t("P(f) míra zvýšení"),"1","%"}, {"00e4","ufpl_delay",Lang.t("P(f) zpoždění zvýšení"),"0.001","s"},
            {"00e5","ofpl_curve_type",Lang.t("P(f) typ křivky"),"1",""}, {"00e6","ofpl_stop",Lang.t("P(f) asymetrická doba"),"1","s"},
            {"00e7","ofpl_remove",Lang.t("P(f) návrat nadfrekvence"),"0.01","Hz"}, {"00e8","ufpl_remove",Lang.t("P(f) návrat podfrekvence"),"0.01","Hz"},
            {"00ee","connect_slope",Lang.t("Gradient připojení (raw %)"),"1","%"}, {"00ef","reconnect_slope",Lang.t("Gradient opětovného připojení (raw %)"),"1","%"},
            {"00f4","pu_u2",Lang.t("P(U) napětí 2"),"0.1","V"}, {"00f5","pu_u3",Lang.t("P(U) napětí 3"),"0.1","V"},
            {"00f6","pu_u4",Lang.t("P(U) napětí 4"),"0.1","V"}, {"00f7","pu_u1",Lang.t("P(U) napětí 1"),"0.1","V"},
            {"00f8","pu_3tau","P(U) 3Tau","0.01",Lang.t("dle PDF")},
            {"00f9","pu_enable",Lang.t("P(U) zapnuto"),"1",""}, {"00fa","pu_p1",Lang.t("P(U) výkon 1"),"1","%"},
            {"00fb","pu_p2",Lang.t("P(U) výkon 2"),"1","%"}, {"00fc","pu_p3",Lang.t("P(U) výkon 3"),"1","%"},
            {"00fd","pu_p4",Lang.t("P(U) výkon 4"),"1","%"}, {"00ff","pu_type",Lang.t("P(U) typ"),"1",""},
            {"0100","ufpl_stop_charge",Lang.t("P(f) zastavení nabíjení"),"0.01","Hz"}, {"0101","ufpl_pmax",Lang.t("P(f) maximální výkon"),"0.01","Hz"}
        };
        // Each row's address is parsed as hexadecimal ("001a" gives 26) and its scale as a
        // decimal. A malformed row would throw NumberFormatException every time all() runs. Every
        // row becomes a U16 entry read with function code 3 and scope "legacy".
        for (String[] p : protection) add(r, p[1], p[2], "settings", 3, Integer.parseInt(p[0],16), "U16", Double.parseDouble(p[3]), p[4], "legacy", Lang.t("SolaX V3.36. U nového/nerozpoznaného protokolu je výklad neověřený. Označení L1/L2 se nepřiřazuje automaticky ke stupňům ČEZ."));
        // Indexed by offset in the loop below; the sixth label has no unit.
        String[] thresholdLabels={Lang.t("Dolní frekvence"),Lang.t("Horní frekvence"),Lang.t("Dolní napětí"),Lang.t("Horní napětí"),Lang.t("Doba sledování"),Lang.t("Gradient zapnut")};
        // offset is the outer loop, so entries alternate connect_0, reconnect_0, connect_1 and so
        // on. Addresses are 0x0042+offset for connect and 0x0048+offset for reconnect. Offsets 0–1
        // are 0.01 Hz, 2–3 are 0.1 V, 4 is seconds and 5 has no unit. For example, reconnect_3 is
        // at 0x004B with scale 0.1 V.
        for (int offset=0; offset<6; offset++) for (int family=0; family<2; family++) {
            add(r, (family==0?"connect_":"reconnect_")+offset, (family==0?Lang.t("Připojení: "):Lang.t("Opětovné připojení: "))+thresholdLabels[offset], "settings", 3, 0x0042+family*6+offset, "S16", offset < 2 ? 0.01 : offset < 4 ? 0.1 : 1, offset < 2 ? "Hz" : offset < 4 ? "V" : offset == 4 ? "s" : "", "legacy", Lang.t("V3.36, ověřit platnost pro načtenou verzi."));
        }
        // Sits right after the reconnect block, which ends at 0x004D.
        add(r, "reconnect_gradient", Lang.t("Gradient obnovování výkonu"), "settings", 3, 0x004E, "S16", 1, "%", "legacy", Lang.t("Časový základ v tabulce není jednoznačně uveden; neoznačovat automaticky jako %/min."));
        add(r, "qu_k", "Q(U) K", "settings", 3, 0x0039, "S16", 0.1, "", "legacy", Lang.t("V3.36: čtecí tabulka uvádí 0,1, zápisová jiný popis; ponechat raw a ověřit."));

        // Registers confirmed in the V3.21 document are moved to the v321 scope.
        Set<String> common321 = new HashSet<>(Arrays.asList("start_wait","reconnection_wait","checking_time","u_min","u_max","f_min","f_max"));
        // Because fields are final, each matching entry is rebuilt in place with the same
        // position, address and type. Only the scope becomes "v321" and the note is replaced. This
        // affects the first seven protection rows, 0x0016..0x001C.
        for (int i=0; i<r.size(); i++) if (common321.contains(r.get(i).key)) { Register x=r.get(i); r.set(i, new Register(x.key,x.label,x.group,x.fc,x.address,x.type,x.scale,x.unit,"v321",Lang.t("Ověřeno v dodaném dokumentu V3.21."))); }
        return r;
    }

    /**
     * Thin wrapper that keeps the argument order of the constructor, so each catalogue line reads
     * the same way.
     */
    private static void add(List<Register> list, String key, String label, String group, int fc, int address,
                            String type, double scale, String unit, String scope, String note) {
        list.add(new Register(key, label, group, fc, address, type, scale, unit, scope, note));
    }
}
