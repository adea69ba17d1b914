/*
 * Holds two empty interfaces, for picker mode and pick style.
 */
package com.dorvarex.datinglive.photopick.utils;

public class PictureTakerActivityCodes {
    //选择器模式
    public interface Method {
    }
    //表示选取资源的业务
    public interface Style {
    }

}
