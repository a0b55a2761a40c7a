/*
 * Checks two small rules on their own, without the phone: when Rect boxes count as intersecting,
 * and when a Timeout expires and how it restarts.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {

    @Test
    public void rectsThatTouchIntersect() {
        Rect hero = new Rect(32, 32, 16, 16);
        // The hero spans x 32 to 48, so a box that starts at 48 shares only an edge and still
        // counts as intersecting.
        assertTrue("touching on the right", hero.intersects(new Rect(48, 32, 32, 24)));
        assertTrue("touching below", hero.intersects(new Rect(32, 48, 32, 24)));
        assertTrue("touching on the left", hero.intersects(new Rect(0, 40, 32, 24)));
        assertTrue("overlapping", hero.intersects(new Rect(40, 40, 4, 4)));
        // Starting at 49 leaves a gap of one pixel, which is enough to count as not intersecting.
        assertFalse("one pixel apart", hero.intersects(new Rect(49, 32, 32, 24)));
        assertFalse("one pixel above", hero.intersects(new Rect(32, 0, 16, 15)));
    }

    @Test
    public void timeoutExpiresAfterItsDurationAndRestarts() throws Exception {
        Timeout timeout = new Timeout(300);
        long start = System.currentTimeMillis();
        assertFalse(timeout.isExpired());
        while (!timeout.isExpired()) {
            Thread.sleep(1);
        }
        // The loop checks each millisecond, so expiry is seen soon after 300 ms and never before.
        assertTrue("not before its duration", System.currentTimeMillis() - start >= 300);
        timeout.setDuration(60000);
        // restart starts the new 60-second duration from now, so the timer is not expired right
        // after.
        timeout.restart();
        assertFalse(timeout.isExpired());
    }
}
