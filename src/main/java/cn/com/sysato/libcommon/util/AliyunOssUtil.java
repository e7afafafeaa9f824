package cn.com.sysato.libcommon.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

import cn.com.sysato.libcommon.YoMoApplication;

/**
 * 阿里云 OSS 上传客户端：oss 为客户端，testBucket 为上传用的 Bucket。
 * 临时凭证（STS）由应用服务器签发，客户端不保存 AccessKey。
 */
public class AliyunOssUtil {

    /** Bucket 所在地域的访问域名 */
    private static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    /** 应用服务器签发 STS 临时凭证的地址 */
    private static final String STS_SERVER_URL = "https://www.appserver.example/oss/sts";

    public OSS oss;
    public String testBucket = "yomo";

    public AliyunOssUtil(Context context) {
        // 设置 yomo.server 时（本机替代服务器）凭证与上传都发到它那里
        String server = System.getProperty(YoMoApplication.SERVER_SETTING);
        boolean local = server != null && !server.isEmpty();
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(local ? server + "/oss/sts" : STS_SERVER_URL);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setHttpDnsEnable(!local);
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(context.getApplicationContext(), local ? server : ENDPOINT, credentialProvider, conf);
    }
}
