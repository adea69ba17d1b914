package com.zalsaza.mediafilters;

/** What the recorder's media filters share. */
public class MediaFilterContext {
}
