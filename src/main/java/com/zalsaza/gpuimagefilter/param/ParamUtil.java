/*
 * Creates an empty parameter object for a filter type. It looks up the type's FilterInfo in the
 * FilterCenter singleton and reflectively calls the registered parameter class's no-argument
 * constructor.
 */
package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.gpuimagefilter.filter.FilterCenter;
import com.zalsaza.gpuimagefilter.utils.FilterInfo;
import com.zalsaza.toolbox.log.Logger2;

public class ParamUtil {

    public static FilterParameter createParameter(int type) {

        FilterCenter filterCenter = FilterCenter.getInstance();
        FilterInfo filterInfo = filterCenter.getFilterInfo(type);
        if (filterInfo == null || filterInfo.parameterClass == null) {
            return null;
        }

        try {
            // Needs an accessible no-argument constructor. Reflection failures are logged and fall
            // through to null, which is the same result as for an unknown type.
            return (FilterParameter) filterInfo.parameterClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            Logger2.error((Object) "ParamUtil", "[exception]: " + e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger2.error((Object) "ParamUtil", "[exception]: " + e.toString());
        }

        return null;
    }
}
