/*
 * Allows a refresh at most once per 10,000 ms of the caller's clock; the first call always passes.
 */
package cz.rensato.solax;

/** Brána, která povolí obnovení nejvýše jednou za 10 s. */
public final class RefreshGate {
    private long last = -1;

    public synchronized long remaining(long now) {
        if (last < 0) return 0;
        return Math.max(0, 10000L - (now - last));
    }

    public synchronized boolean tryBegin(long now) {
        if (remaining(now) > 0) return false;
        last = now; return true;
    }
}
