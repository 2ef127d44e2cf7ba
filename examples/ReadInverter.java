/*
 * Shows how a caller joins the library's classes. It picks the language from the system, reads
 * the live data over the local HTTP API and decodes it by LocalHttp's indices, then over Modbus
 * TCP reads the identity, the protocol version with its profile, and every live register of the
 * catalogue that the profile covers; a register the device refuses is printed as not supported.
 * A failure ends it with the library's message. Run after the build:
 *   java -cp target/classes examples/ReadInverter.java HOST HTTP_PORT HTTP_PASSWORD MODBUS_PORT
 */
import cz.rensato.solax.Lang;
import cz.rensato.solax.LocalHttp;
import cz.rensato.solax.Modbus;
import cz.rensato.solax.PythonReference;
import cz.rensato.solax.Register;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Ukázka čtení živých dat, identity a registrů střídače. */
public class ReadInverter {
    public static void main(String[] args) {
        if (args.length < 4) { System.err.println("usage: ReadInverter HOST HTTP_PORT HTTP_PASSWORD MODBUS_PORT"); System.exit(2); }
        Lang.auto();
        Map<String, Register> catalogue = new LinkedHashMap<>();
        for (Register r : Register.all()) catalogue.put(r.key, r);
        try {
            String json = new LocalHttp(args[0], Integer.parseInt(args[1]), args[2]).read("ReadRealTimeData");
            String[] data = json.replaceFirst("(?s).*\"Data\"\\s*:\\s*\\[([^\\]]*)].*", "$1").split(",");
            for (Map.Entry<String, int[]> entry : LocalHttp.indices().entrySet()) {
                int[] values = new int[entry.getValue().length];
                for (int i = 0; i < values.length; i++) values[i] = Integer.parseInt(data[entry.getValue()[i]].trim());
                print(catalogue.get(entry.getKey()), LocalHttp.decode(entry.getKey(), values));
            }
            try (Modbus modbus = new Modbus(args[0], Integer.parseInt(args[3]), 1, 100, 4000, Modbus.TCP)) {
                int[][] identity = PythonReference.readIdentity(modbus);
                String[] keys = {"serial", "manufacturer", "model"};
                for (int i = 0; i < keys.length; i++) print(catalogue.get(keys[i]), catalogue.get(keys[i]).decode(identity[i]));
                Register version = catalogue.get("modbus_version");
                int number = modbus.read(version.fc, version.address, version.length)[0];
                String profile = Register.profile(number);
                System.out.println(version.label + ": " + number + " → " + profile);
                for (Register r : catalogue.values()) {
                    if (!r.group.equals("live") || !r.scope.equals("common") && !r.scope.equals(profile)) continue;
                    try { print(r, r.decode(modbus.read(r.fc, r.address, r.length))); }
                    catch (Modbus.ExceptionResponse refused) { System.out.println(r.label + ": " + Lang.t("Nenačteno / nepodporováno")); }
                }
            }
        } catch (IOException | IllegalArgumentException failure) {
            System.err.println(failure.getMessage());
            System.exit(1);
        }
    }

    /** Label, value rounded to three decimals, unit. */
    private static void print(Register r, Object value) {
        if (value instanceof Double) value = Math.round((Double) value * 1000) / 1000.0;
        System.out.println(r.label + ": " + value + (r.unit.isEmpty() ? "" : " " + r.unit));
    }
}
