// Stand-in for the host platform: unique 16-character sequence numbers.
package kd.ebg.egf.common.framework.frame;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() * 1000);

    public static String gen16Sequence() {
        return String.valueOf(NEXT.incrementAndGet());
    }
}
