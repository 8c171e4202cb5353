package com.zenrilix.bean;

/**
 * Upload policy for sending a product image straight to the file store.
 */
public class Policy {

    private String host;
    private String key;
    private String ossaccessKeyId;
    private String policy;
    private String signature;

    public String getHost() {
        return host;
    }

    public String getKey() {
        return key;
    }

    public String getOssaccessKeyId() {
        return ossaccessKeyId;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }
}
