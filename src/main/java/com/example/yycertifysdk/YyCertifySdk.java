/*
 * Declares an empty final class with no members or behaviour.
 */
package com.example.yycertifysdk;

public final class YyCertifySdk {
}
