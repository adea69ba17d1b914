/*
 * Declares an empty public class with no fields or methods.
 */
package com.yy.yylogger.marshal;

public class MarshalStub {
}
