// Stand-in for the Tencent COS object storage SDK, which the registry here does not serve whole:
// objects are stored in a local folder (files/cos/<bucket>/<key>) and get a URL naming them.
package com.tencent.cos.xml;

import android.content.Context;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.PutObjectRequest;
import com.tencent.cos.xml.model.PutObjectResult;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CosXmlSimpleService {
    private final File root;
    private final CosXmlServiceConfig config;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        this.root = new File(context.getFilesDir(), "cos");
        this.config = config;
    }

    /**
     * Unlike the Tencent COS SDK, which sends the file to the COS service, this copies it to
     * files/cos/<bucket>/<key> and builds a URL ending in ".local".
     */
    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        String auth = request.getRequestHeaders().get("Authorization");
        if (auth == null || auth.isEmpty()) {
            throw new CosXmlServiceException("AccessDenied", 403);
        }
        File source = new File(request.getSrcPath());
        if (!source.isFile()) {
            throw new CosXmlClientException("file not found: " + source);
        }
        String key = request.getCosPath().startsWith("/") ? request.getCosPath().substring(1) : request.getCosPath();
        File target = new File(new File(root, request.getBucket()), key);
        target.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new CosXmlClientException("upload failed: " + e.getMessage());
        }
        String url = "http://" + request.getBucket() + ".cos." + config.getRegion() + ".local/" + key;
        return new PutObjectResult(200, url);
    }
}
