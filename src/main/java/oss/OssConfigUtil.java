package oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

/**
 * The OSS client's settings for an upload with the temporary key the server hands out.
 */
public class OssConfigUtil {

    public static OSSCredentialProvider getCredentialProvider(String accessKey, String secret, String token) {
        return new OSSStsTokenCredentialProvider(accessKey, secret, token);
    }

    public static ClientConfiguration getClientConfiguration() {
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxErrorRetry(2);
        return config;
    }
}
