// Stand-in for the Aliyun OSS Android SDK, which no registry here serves: objects are "uploaded"
// into a local folder (files/oss/<bucket>/<key>) so callers run end to end without the cloud.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;
}
