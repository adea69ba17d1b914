/*
 * Target service and method plus parameters that ProtoCall serializes into the JSON body.
 */
package com.im.hide.conversation.protocol;

import java.util.HashMap;
import java.util.Map;

public class ProtoRequest {

    public String serviceName;
    public String methodName;
    public final Map<String, Object> params = new HashMap<>();

}
