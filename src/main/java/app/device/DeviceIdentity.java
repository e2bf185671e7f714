/*
 * Derives device identifiers: a string ID kept in a static field and saved Base64-encoded in
 * PreferenceStore, plus 32- and 64-bit hashes and a tag string. getUniqueId falls back from memory
 * to the stored value, then DeviceInfo, then a random UUID. buildDeviceKey feeds both hash methods
 * and uses getUniqueId as its last source before a fixed string.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.sdk.base.log.LogHelper;
import app.sdk.base.util.DeviceInfo;
import app.sdk.base.util.HashUtil;
import app.belrolor.PreferenceStore;
import app.sdk.core.common.log.ErrLog;

import java.util.UUID;

public class DeviceIdentity {

    /**
     * An empty string means the ID is not yet resolved; once non-empty, every later getUniqueId
     * call returns it without reading storage.
     */
    private static String cachedId = "";

    /**
     * 获取设备唯一id，依次使用：
     * 1）内存中缓存的id
     * 2）已保存的id（Base64）
     * 3）DeviceInfo提供的设备ID
     * 4）新生成的UUID
     * 新获取的id会以Base64形式保存
     */
    public static String getUniqueId(Context ctx) {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }

        String idFromSPB64 = PreferenceStore.getInstance().getString("key_lb_ai");
        if (!TextUtils.isEmpty(idFromSPB64)) {
            try {
                // If decoding throws, cachedId stays empty and control falls through to
                // DeviceInfo, whose result then replaces the stored value.
                cachedId = new String(Base64.decode(idFromSPB64, Base64.DEFAULT));
                return cachedId;
            } catch (Exception e) {
                ErrLog.logError("DeviceIdentity", e);
            }
        }
        //获取之前没保存设备id的，尝试去获取
        cachedId = DeviceInfo.getDeviceId(ctx);
        if (!TextUtils.isEmpty(cachedId)) {
            try {
                String base64String = Base64.encodeToString(cachedId.getBytes(), Base64.DEFAULT);
                PreferenceStore.getInstance().putString("key_lb_ai", base64String);
            } catch (Exception e) {
                ErrLog.logError("DeviceIdentity", e);
            }

            return cachedId;
        }

        // Reached only when DeviceInfo returned an empty ID; the random UUID stays stable only
        // while the saved preference survives.
        cachedId = UUID.randomUUID().toString();
        try {
            String base64String = Base64.encodeToString(cachedId.getBytes(), Base64.DEFAULT);
            PreferenceStore.getInstance().putString("key_lb_ai", base64String);
        } catch (Exception e) {
            ErrLog.logError("DeviceIdentity", e);
        }
        return cachedId;
    }

    /**
     * 获取设备的哈希值（32bits），ctx为null时返回-1
     */
    public static int getHashInt(Context ctx) {
        if (ctx == null) {
            return -1;
        }
        // The hash input is "1" plus the device key plus the package name, upper-cased, so the
        // same device gives different values for different packages.
        return HashUtil.hashToInt(HashUtil.hash(("1" + buildDeviceKey(ctx) + ctx.getPackageName()).toUpperCase()).toUpperCase());
    }

    /**
     * 获取设备的哈希值（64bits）
     */
    public static long getHashLong(Context ctx) {
        // Uses the same input string as getHashInt; only the width of the final conversion
        // differs.
        return HashUtil.hashToLong(HashUtil.hash(("1" + buildDeviceKey(ctx) + ctx.getPackageName()).toUpperCase()).toUpperCase());
    }

    /**
     * 产生device key的字符串（依次尝试两个设备ID和唯一id，都为空时使用固定字符串）
     */
    private static String buildDeviceKey(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());
        try {
            // Each source is queried twice, once to test and once to append; getUniqueId is
            // consulted only when both DeviceInfo IDs are empty.
            if (!TextUtils.isEmpty((DeviceInfo.getPrimaryId(ctx)))) {
                sb.append(DeviceInfo.getPrimaryId(ctx));
            } else if (!TextUtils.isEmpty((DeviceInfo.getImei(ctx)))) {
                sb.append(DeviceInfo.getImei(ctx));
            } else if (!TextUtils.isEmpty((DeviceIdentity.getUniqueId(ctx)))) {
                sb.append(DeviceIdentity.getUniqueId(ctx));
            }
        } catch (Exception e) {
            LogHelper.logError("DeviceIdentity", e);
        }
        // An exception partway through the chain, or all sources being empty, leaves sb empty, so
        // all such devices share one fixed key.
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append("0000000000000000");
        }
        return sb.toString();
    }

    /**
     * 获取hash后的设备标签
     *
     * @return 如果是android 9及以下，返回"2"加IMEI的哈希；
     * 否则或获取失败时，返回"0"加固定字符串的哈希
     */
    public static String getDeviceTag(Context ctx) {

        // On API 29 and later the IMEI branch is skipped, so all those devices get the same
        // "0"-prefixed tag.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                String imei = DeviceInfo.getImei(ctx);
                if (!TextUtils.isEmpty(imei)) {
                    return "2" + HashUtil
                            .hashForTag(imei.toUpperCase()).toUpperCase();
                }
            } catch (Exception e) {
                LogHelper.logError("DeviceIdentity", e);
            }
        }

        return "0" + HashUtil
                .hashForTag("0000000000000000".toUpperCase())
                .toUpperCase();
    }

}
