/*
 * Reads identity registers 0–20 as three FC03 reads of seven registers each and returns one array
 * per request, in order. Any failed read propagates, and the earlier results are discarded.
 */
package cz.rensato.solax;

import java.io.IOException;

/** Dotazy na identifikační registry. */
public final class PythonReference {
    public static int[][] identityRequests() { return new int[][]{{3, 0, 7}, {3, 7, 7}, {3, 14, 7}}; }
    public static int[][] readIdentity(Modbus modbus) throws IOException {
        int[][] requests = identityRequests(); int[][] out = new int[requests.length][];
        for (int i = 0; i < requests.length; i++)
            out[i] = modbus.read(requests[i][0], requests[i][1], requests[i][2]);
        return out;
    }
}
