package T2;

import java.util.Map;

import com.google.common.base.Function;

public abstract class z_2
{
  /*Functions which map entries to their key or value. */
  private enum a_2 implements Function
  {
    KEY
        {
           @Override
           public Object apply(Object k)
          {
            return e((Map.Entry<?,?>)k);
          }
          public Object e(Map.Entry<?,?>entry)
          {
              return entry.getKey();
          }
        },
    VALUE
      {
        @Override
        public Object apply(Object v)
        {
          return e((Map.Entry<?,?>)v);
        }
        public Object e(Map.Entry<?,?>entry)
        {
          return entry.getValue();
        }
      };
  }

  static Function b()
  {
    return a_2.KEY;
  }

  static Function d()
  {
    return a_2.VALUE;
  }


  static boolean a(Map<?, ?> map, Object o)
  {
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

  static String c(Map<?, ?> map)
  {
    StringBuilder e = h_2.a(map.size());
    e.append('{');
    boolean firstTime = true;

    for(Map.Entry<?,?>entry : map.entrySet())
    {
      // The separator goes before every entry except the first. An empty map yields "{}".
      if (!firstTime)
        e.append(", ");

        firstTime = false;
        e.append(entry.getKey()).append('=').append(entry.getValue());
    }

    return e.append('}').toString();
  }

}
