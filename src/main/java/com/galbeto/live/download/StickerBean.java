/*
 * Holds one sticker group in public fields, with its emoticons kept as a list of Emoticon entries.
 */
package com.galbeto.live.download;

import java.util.List;

import tv.athena.annotation.ProguardKeepClass;

@ProguardKeepClass
public class StickerBean {
    public int id;
    public String name;
    public String thumb;
    public List<Emoticon> emoticons;
    public String selectedThumb;
    public String groupExpandJson;

}
