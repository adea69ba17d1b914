// Stand-in for the Tencent COS object storage SDK, which the registry here does not serve whole:
// objects are stored in a local folder (files/cos/<bucket>/<key>) and get a URL naming them.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String region;

    private CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public String getRegion() { return region; }

    public static class Builder {
        private String region = "";

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region);
        }
    }
}
