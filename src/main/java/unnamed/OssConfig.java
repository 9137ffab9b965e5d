/*
 * Holds object-storage credentials and location, filled in through create; toString prints only
 * bucket and endpoint, so the key id, secret and token stay out of its text.
 */
package unnamed;

import androidx.annotation.NonNull;

public class OssConfig {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String bucket;
    public String endpoint;

    public static OssConfig create(String accessKeyId,
                                 String accessKeySecret,
                                 String securityToken,
                                 String bucket,
                                 String endpoint,
                                 String path) {
        OssConfig config = new OssConfig();
        config.accessKeyId = accessKeyId;
        config.accessKeySecret = accessKeySecret;
        config.securityToken = securityToken;
        config.bucket = bucket;
        config.endpoint = endpoint;
        return config;
    }

    @NonNull
    @Override
    public String toString() {
        // For bucket b and endpoint e this gives "bucket:b,endpoint:e"; a null field prints as
        // "null".
        return "bucket:" + bucket + ",endpoint:" + endpoint;
    }
}
