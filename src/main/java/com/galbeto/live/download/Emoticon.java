/*
 * Holds one emoticon's data in public fields with no behaviour; StickerBean groups these in its
 * emoticons list.
 */
package com.galbeto.live.download;

import tv.athena.annotation.ProguardKeepClass;

@ProguardKeepClass
public class Emoticon {
    public int id;
    public String name;
    public String tip;
    public String url;
    public String thumb;
    public String md5;
    public String operationType;
    public String resourceType;
    public String topicName;

    public String recommendPic;
    public String expandJson;

}
