package T2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class x_2
{
  /* compares a list with another object element by element */
  static boolean a(List<?> list, Object o)
  {
    // An identical reference to the value S2.h_2.i gives for list counts as equal without
    // comparing elements.
    if(o == S2.h_2.i(list))
      return true;

    if (!(o instanceof List))
      return false;

    List<?> _list = (List<?>) o;
    int size = list.size();
    // Lists of different sizes are unequal. This check also keeps the indexed loop below inside
    // both lists.
    if (size != _list.size())
      return false;

    // Indexed get is used only when both lists offer fast random access. Otherwise both lists are
    // walked by iterator, so no repeated linear get calls are made.
    if ((list instanceof RandomAccess) && (_list instanceof RandomAccess))
    {
      for (int i = 0; i < size; i++)
        if (!S2.f_2.a(list.get(i), _list.get(i)))
          return false;

      return true;
    }
    else
      return w_2.b(list.iterator(), _list.iterator());
  }

  /* first index of o in the list, or -1 */
  static int b(List<?> list, Object o)
  {
    if (list instanceof RandomAccess)
      return c(list, o);
    else
    {
      ListIterator<?> it = list.listIterator();
      while (it.hasNext())
        if  (S2.f_2.a(o, it.next()))
          return it.previousIndex();
    }
    return -1;
  }

  private static int c(List<?> list, Object o)
  {
    int size = list.size();
    if (o == null)
    {
      for (int i = 0; i < size; i++)
        if (list.get(i) == null)
          return i;
    }
    else
    {
      for (int i =0; i < size; i++)
        if (o.equals(list.get(i)))
          return i;
    }
    return -1;
  }

  /* last index of o in the list, or -1 */
  static int d(List<?> list, Object o)
  {
    if (list instanceof RandomAccess)
      return e(list, o);
    else
    {
      // The iterator starts past the last element, so the first match is the last occurrence.
      // After previous(), nextIndex() is its index.
      ListIterator<?> it = list.listIterator(list.size());
      while (it.hasPrevious())
        if (S2.f_2.a(o, it.previous()))
          return it.nextIndex();
    }
    return -1;
  }

  private static int e(List<?> list, Object o)
  {
    if (o == null)
    {
      for (int i = list.size() -1; i >= 0; i--)
        if (list.get(i) == null)
          return i;
    }
    else
    {
      for (int i = list.size() -1; i >= 0; i--)
        if (o.equals(list.get(i)))
          return i;
    }
    return -1;
  }

  public static ArrayList f()
  {
    return new ArrayList();
  }

  public static ArrayList g(Iterator y)
  {
    ArrayList z = f();
    w_2.a(z, y);
    return z;
  }


}
