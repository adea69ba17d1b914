package com.zalsaza.mediarecord;

/** The recorder's settings that its filter session is made with. */
public class RecordConfig {
}
