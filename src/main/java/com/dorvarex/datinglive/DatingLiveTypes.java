/*
 * Groups an empty nested Marker class inside a final holder class.
 */
package com.dorvarex.datinglive;

public final class DatingLiveTypes {

    public static final class Marker {}
}
