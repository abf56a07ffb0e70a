package T2;

abstract class h_2
{
  /* a StringBuilder with room for the text of a map of size entries */
  static StringBuilder a(int size)
  {
    return new StringBuilder((int) Math.min(size * 8L, 1 << 30));
  }
}
