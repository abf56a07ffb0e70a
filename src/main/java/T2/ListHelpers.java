/*
 * Equality, indexOf and lastIndexOf for any List, plus raw ArrayList factories. Each search and
 * each comparison picks indexed get when the list implements RandomAccess and a single iterator
 * walk otherwise. Null elements match null: the iterator paths use Objects.equal, and the indexed
 * search paths test for null separately.
 */
package T2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;

public abstract class ListHelpers
{
  /* compares a list with another object element by element */
  static boolean listEquals(List<?> list, Object o)
  {
    // checkNotNull hands back list itself, so an identical reference counts as equal without
    // comparing elements.
    if(o == Preconditions.checkNotNull(list))
      return true;

    if (!(o instanceof List))
      return false;

    List<?> other = (List<?>) o;
    int size = list.size();
    // Lists of different sizes are unequal. This check also keeps the indexed loop below inside
    // both lists.
    if (size != other.size())
      return false;

    // Indexed get is used only when both lists offer fast random access. Otherwise both lists are
    // walked by iterator, so no repeated linear get calls are made.
    if ((list instanceof RandomAccess) && (other instanceof RandomAccess))
    {
      for (int i = 0; i < size; i++)
        if (!Objects.equal(list.get(i), other.get(i)))
          return false;

      return true;
    }
    else
      return Iterators.elementsEqual(list.iterator(), other.iterator());
  }

  /* first index of o in the list, or -1 */
  static int indexOf(List<?> list, Object o)
  {
    // A counted loop with get(i) is used only for RandomAccess lists; any other list, such as a
    // linked one, is visited once by a ListIterator.
    if (list instanceof RandomAccess)
      return indexOfRandomAccess(list, o);
    else
    {
      ListIterator<?> it = list.listIterator();
      // After next() returns the match, previousIndex() is that element's index; e.g. a match on
      // the third element returns 2.
      while (it.hasNext())
        if  (Objects.equal(o, it.next()))
          return it.previousIndex();
    }
    // Returned when nothing matches, which includes an empty list.
    return -1;
  }

  private static int indexOfRandomAccess(List<?> list, Object o)
  {
    int size = list.size();
    // The null test is made once, outside the loop, so equals is only ever called on a non-null o;
    // a null o matches only elements that are null.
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
  static int lastIndexOf(List<?> list, Object o)
  {
    if (list instanceof RandomAccess)
      return lastIndexOfRandomAccess(list, o);
    else
    {
      // The iterator starts past the last element, so the first match is the last occurrence.
      // After previous(), nextIndex() is its index.
      ListIterator<?> it = list.listIterator(list.size());
      while (it.hasPrevious())
        if (Objects.equal(o, it.previous()))
          return it.nextIndex();
    }
    return -1;
  }

  private static int lastIndexOfRandomAccess(List<?> list, Object o)
  {
    if (o == null)
    {
      // Counts down from size - 1, so the first match is the last occurrence; for an empty list it
      // starts at -1 and the loop never runs.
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

  /**
   * A raw ArrayList, so callers get unchecked element types.
   */
  public static ArrayList newArrayList()
  {
    return new ArrayList();
  }

  public static ArrayList newArrayList(Iterator elements)
  {
    ArrayList list = newArrayList();
    // Drains the iterator into the new list, which leaves the iterator exhausted.
    Iterators.addAll(list, elements);
    return list;
  }


}
