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
            assertEquals("1 3 0 4 -1 -1", x_2.b(l, null) + " " + x_2.d(l, null) + " " + x_2.b(l, "a") + " "
                    + x_2.d(l, "a") + " " + x_2.b(l, "z") + " " + x_2.d(l, "z"));
            assertTrue(x_2.a(l, array) && x_2.a(l, linked));
            assertFalse(x_2.a(l, Arrays.asList("a", null, "b", "c", "a")) || x_2.a(l, array.subList(0, 4))
                    || x_2.a(l, new LinkedList<>(Arrays.asList("a", null, "b", null, null))) || x_2.a(l, "a"));
        }
        assertEquals(array, x_2.g(linked.iterator()));
    }

    @Test
    public void maps() {
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("a", 1);
        m.put("b", null);
        assertEquals("{a=1, b=null}", z_2.c(m));
        assertTrue(z_2.a(m, new TreeMap<>(m)));
        assertFalse(z_2.a(m, Map.of("a", 1)) || z_2.a(m, "x"));
        Object e = m.entrySet().iterator().next();
        assertEquals("a", z_2.b().apply(e));
        assertEquals(1, z_2.d().apply(e));
    }
}
