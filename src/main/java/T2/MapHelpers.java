/*
 * Map helpers: two shared functions that take a Map.Entry to its key or to its value, equality by
 * entry sets, and the "{k=v, k=v}" text form.
 */
package T2;

import java.util.Map;

import com.google.common.base.Function;

public abstract class MapHelpers
{
  /*Functions which map entries to their key or value. */
  private enum EntryFunction implements Function
  {
    /**
     * Each constant is a single instance, so keyFunction and valueFunction always return the same
     * object; apply casts its argument to Map.Entry, so any other type throws ClassCastException.
     */
    KEY
        {
           @Override
           public Object apply(Object k)
          {
            return extract((Map.Entry<?,?>)k);
          }
          public Object extract(Map.Entry<?,?>entry)
          {
              return entry.getKey();
          }
        },
    VALUE
      {
        @Override
        public Object apply(Object v)
        {
          return extract((Map.Entry<?,?>)v);
        }
        public Object extract(Map.Entry<?,?>entry)
        {
          return entry.getValue();
        }
      };
  }

  static Function keyFunction()
  {
    return EntryFunction.KEY;
  }

  static Function valueFunction()
  {
    return EntryFunction.VALUE;
  }


  static boolean mapEquals(Map<?, ?> map, Object o)
  {
    // A map equals itself at once; anything that is not a Map, null included, is unequal.
    if (map == o)
      return true;
    else if (o instanceof Map)
    {
      Map<?, ?> that = (Map<?, ?>) o;
      // Entry sets are compared, so maps of different implementations that hold the same mappings
      // are equal.
      return map.entrySet().equals(that.entrySet());
    }

    return false;
  }

  static String mapToString(Map<?, ?> map)
  {
    StringBuilder builder = StringBuilders.forMap(map.size());
    builder.append('{');
    boolean firstTime = true;

    for(Map.Entry<?,?>entry : map.entrySet())
    {
      // The separator goes before every entry except the first. An empty map yields "{}".
      if (!firstTime)
        builder.append(", ");

        firstTime = false;
        // StringBuilder.append(Object) writes null as "null", so a map holding a to 1 and b to
        // null prints {a=1, b=null}.
        builder.append(entry.getKey()).append('=').append(entry.getValue());
    }

    return builder.append('}').toString();
  }

}
