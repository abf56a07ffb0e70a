/*
 * Picks the starting capacity of the builder that MapHelpers.mapToString fills.
 */
package T2;

abstract class StringBuilders
{
  /* a StringBuilder with room for the text of a map of size entries */
  static StringBuilder forMap(int size)
  {
    // Allows 8 characters per entry, computed in long and capped at 2^30 so it cannot overflow;
    // e.g. 3 entries give 24.
    return new StringBuilder((int) Math.min(size * 8L, 1 << 30));
  }
}
