/*
 * Declares an empty class with no fields or methods.
 */
package crypto.VC;

public class Proof
{
}
