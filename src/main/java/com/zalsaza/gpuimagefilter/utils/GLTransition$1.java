/*
 * Anonymous Gson TypeToken that captures the generic type HashMap<String, String>.
 */
package com.zalsaza.gpuimagefilter.utils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class GLTransition$1
    extends TypeToken<HashMap<String, String>>
{
}
