/*
 * An empty abstract class with no fields or methods.
 */
package T2;

abstract class Q_2
{
}
