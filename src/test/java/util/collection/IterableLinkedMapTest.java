/*
 * Checks that IterableLinkedMap keeps entries in first-insertion order and that a live iterator
 * tolerates removal of entries it hasn't reached.
 */
package util.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Iterator;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IterableLinkedMapTest {
    @Test
    public void keepsInsertionOrderAndAllowsRemovalWhileIterating() {
        IterableLinkedMap<String, Integer> map = new IterableLinkedMap<>();
        map.putIfAbsent("c", 3);
        map.putIfAbsent("a", 1);
        map.putIfAbsent("b", 2);
        assertEquals("[c=3, a=1, b=2]", map.toString());
        Iterator<Map.Entry<String, Integer>> it = map.iterator();
        assertEquals("c", it.next().getKey());
        // "a" is the entry the iterator would return next, so the test expects it to skip to "b"
        // rather than fail.
        map.remove("a");
        assertEquals("b", it.next().getKey());
        assertFalse(it.hasNext());
        assertEquals("[c=3, b=2]", map.toString());
    }
}
