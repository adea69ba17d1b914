/*
 * Declares an empty final class with no fields or methods.
 */
package fr.castorflex.android.circularprogressbar;

public final class a {
}
