package app.pool;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Idle resources with the time (System.nanoTime) they became idle; cleanup evicts one that has been
 * idle for keepAliveNanos and tells MultiTask kind 6 how long to wait before the next pass.
 */
public class ResourcePool {
    public final long keepAliveNanos;
    public final LinkedHashMap<Object, Long> idleSince = new LinkedHashMap<>();

    public ResourcePool(long keepAliveNanos) {
        this.keepAliveNanos = keepAliveNanos;
    }

    /** Returns -1 when nothing is left to watch, 0 after evicting one, else the nanoseconds until the oldest expires. */
    public synchronized long cleanup(long now) {
        if (idleSince.isEmpty()) {
            return -1;
        }
        Iterator<Map.Entry<Object, Long>> it = idleSince.entrySet().iterator();
        Map.Entry<Object, Long> oldest = it.next();
        while (it.hasNext()) {
            Map.Entry<Object, Long> entry = it.next();
            if (entry.getValue() < oldest.getValue()) {
                oldest = entry;
            }
        }
        long idle = now - oldest.getValue();
        if (idle >= keepAliveNanos) {
            idleSince.remove(oldest.getKey());
            return 0;
        }
        return keepAliveNanos - idle;
    }
}
