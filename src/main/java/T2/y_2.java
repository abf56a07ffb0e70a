/*
 * Declares an abstract, package-private subclass of Q_2 that adds no members.
 */
package T2;

abstract class y_2 extends Q_2
{
}
