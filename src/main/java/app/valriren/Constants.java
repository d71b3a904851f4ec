/*
 * Empty final class with no members; it cannot be subclassed.
 */
package app.valriren;

public final class Constants {
}
