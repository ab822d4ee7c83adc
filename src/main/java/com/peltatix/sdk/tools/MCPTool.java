package com.peltatix.sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

/**
 * 渠道号: 写在安装包(apk)注释里的渠道标记
 */
public class MCPTool {

    /**
     * 获取渠道id
     * @param context
     * @param mcptoolPassword 渠道标记的密码 (渠道标记未加密, 不使用)
     * @param defValue 没有渠道标记或读取失败时的返回值
     * @return
     */
    public static String getChannelId(Context context, String mcptoolPassword, String defValue) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            String channelId = apk.getComment();
            return TextUtils.isEmpty(channelId) ? defValue : channelId;
        } catch (Exception e) {
            return defValue;
        }
    }
}
