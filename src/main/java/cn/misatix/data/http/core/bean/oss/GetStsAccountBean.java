/*
 * Holds one set of temporary upload credentials and the upload target: endpoint, key pair,
 * security token, bucket, folder and the public base url under which an uploaded file can be
 * reached.
 */
package cn.misatix.data.http.core.bean.oss;

/**
 * Temporary OSS credentials and where to put the upload: bucket, folder and the public base url.
 */
public class GetStsAccountBean {

    private String endpoint;
    private String accesskey;
    private String accesskeysecret;
    private String securitytoken;
    private String bucketname;
    private String file_dir;
    /**
     * The base url for reading an upload back; the getter returns it as sent and adds no
     * separator.
     */
    private String res_base_url;

    public String getEndpoint() {
        return endpoint;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public String getBucketname() {
        return bucketname;
    }

    public String getFile_dir() {
        return file_dir;
    }

    public String getRes_base_url() {
        return res_base_url;
    }
}
