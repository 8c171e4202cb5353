/*
 * Holds the fields of an upload request (access key id, signature, key, success status, policy)
 * plus a file reference made of a uri and a type. Every field has a setter and none has a getter.
 */
package com.zenrilix.bean;

public class UploadImage {

    private String OSSAccessKeyId;
    private String Signature;
    private String key;
    private String success_action_status;
    private String policy;
    private FileBeen file;

    public void setOSSAccessKeyId(String OSSAccessKeyId) {
        this.OSSAccessKeyId = OSSAccessKeyId;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSuccess_action_status(String success_action_status) {
        this.success_action_status = success_action_status;
    }

    public void setFile(FileBeen file) {
        this.file = file;
    }

    public static class FileBeen {

        private String type;
        private String uri;

        /**
         * Arguments come in uri, type order, which is the reverse of the field declarations.
         */
        public FileBeen(String uri, String type) {
            this.uri = uri;
            this.type = type;
        }

    }
}
