/*
 * Holds string key names as public static fields, each with a value starting with "key_", so any
 * code can read them without an instance. The fields fall into groups: message keys, filter
 * setting keys, parameter keys, data detection keys and a trailing set of message keys.
 */
package com.zalsaza.gpuimagefilter.utils;

public class FilterMessageKeys {
    /**
     * Both message keys share the "key_filter_message" stem with the keys at the end of the class,
     * so their values must stay distinct.
     */
    public static  String filterMessageKey = "key_filter_message_key";
    public static  String filterMessageValue = "key_filter_message_value";

    public static  String beautyFaceParam = "key_beauty_face_param";
    public static  String colorTableParam = "key_color_table_param";

    // mp4
    public static  String mp4Name = "key_mp4_name";

    /**
     * The filter setting keys cover filter identity, type, group, order, config and three
     * timestamp keys.
     */
    public static  String filterSetting = "key_filter_setting";
    public static  String filterId = "key_filter_id";
    public static  String filterType = "key_filter_type";
    public static  String filterGroupType = "key_filter_group_type";
    public static  String zOrder = "key_z_order";
    public static  String filterCfg = "key_filter_cfg";
    public static  String startPts = "key_start_pts";
    public static  String endPts = "key_end_pts";
    public static  String lastPts = "key_last_pts";

    // parameter stuff.
    public static  String parameter = "key_parameter";
    /**
     * The parameter keys cover id, class, index and operation type.
     */
    public static  String parameterId = "key_parameter_id";
    public static  String parameterClass = "key_parameter_class";
    public static  String parameterIndex = "key_parameter_index";
    public static  String opType = "key_op_type";
    /**
     * The uiconf keys and the privateconf keys each form a set of length, key and value names.
     */
    public static  String uiconfLen = "key_uiconf_len";
    public static  String uiconfKey = "key_uiconf_key";
    public static  String uiconfValue = "key_uiconf_value";
    public static  String privateconfLen = "key_privateconf_len";
    public static  String privateconfKey = "key_privateconf_key";
    public static  String privateconfValue = "key_privateconf_value";

    // data detection
    public static  String dataDetection = "key_datadetection";
    /**
     * The point info key extends the data detection key's value with a suffix.
     */
    public static  String dataDetectionPointInfo = "key_datadetectionpointinfo";

    /**
     * The three message keys differ from filterMessageKey by suffix only.
     */
    public static  String filterMessagePtsms = "key_filter_message_ptsms";
    public static  String filterMessage = "key_filter_message";
    public static  String filterMessageLen = "key_filter_message_len";
}
