package com.im.hide.adapter;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The view types of the one-to-one chat list: each received type, and its sent type one above it
 * (the notify type 10 and the group invite types 16 to 18 have no such pair).
 */
@IntDef({0, 1, 2, 3, 4, 5, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28})
@Retention(RetentionPolicy.SOURCE)
public @interface ViewType {
}
