/*
 * Checks ListHelpers and MapHelpers on small collections that contain nulls, running the list
 * checks on both an ArrayList and a LinkedList.
 */
package T2;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class CollectionHelpersTest {
    @Test
    public void lists() {
        List<String> array = new ArrayList<>(Arrays.asList("a", null, "b", null, "a"));
        List<String> linked = new LinkedList<>(array);
        for (List<String> l : List.of(array, linked)) {
            // Nulls are found by position: the first null is at 1 and the last at 3; "a" is at 0
            // and 4; a missing value gives −1 both ways.
            assertEquals("1 3 0 4 -1 -1", ListHelpers.indexOf(l, null) + " " + ListHelpers.lastIndexOf(l, null) + " " + ListHelpers.indexOf(l, "a") + " "
                    + ListHelpers.lastIndexOf(l, "a") + " " + ListHelpers.indexOf(l, "z") + " " + ListHelpers.lastIndexOf(l, "z"));
            assertTrue(ListHelpers.listEquals(l, array) && ListHelpers.listEquals(l, linked));
            // Each case must be unequal: a different element, a four-element prefix, a different
            // last element, and something that is not a list.
            assertFalse(ListHelpers.listEquals(l, Arrays.asList("a", null, "b", "c", "a")) || ListHelpers.listEquals(l, array.subList(0, 4))
                    || ListHelpers.listEquals(l, new LinkedList<>(Arrays.asList("a", null, "b", null, null))) || ListHelpers.listEquals(l, "a"));
        }
        // Copying linked's iterator must give the same elements in the same order.
        assertEquals(array, ListHelpers.newArrayList(linked.iterator()));
    }

    @Test
    public void maps() {
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("a", 1);
        m.put("b", null);
        assertEquals("{a=1, b=null}", MapHelpers.mapToString(m));
        // Equality holds across map kinds: a TreeMap with the same entries counts as equal.
        assertTrue(MapHelpers.mapEquals(m, new TreeMap<>(m)));
        // Map.of("a", 1) lacks the null-valued b, and a string is not a map.
        assertFalse(MapHelpers.mapEquals(m, Map.of("a", 1)) || MapHelpers.mapEquals(m, "x"));
        Object e = m.entrySet().iterator().next();
        // The first entry of the LinkedHashMap is a=1, passed in as a plain Object.
        assertEquals("a", MapHelpers.keyFunction().apply(e));
        assertEquals(1, MapHelpers.valueFunction().apply(e));
    }
}
