/*
 * Bridges the raw-string success callback to a typed one by decrypting the response's data field
 * and parsing the whole JSON into the subclass's type argument.
 */
package cc.fenvatec.net;

import cc.fenvatec.util.CryptoUtil;

import com.lordavo.robot.core.net.callback.SuccessListener;
import com.lordavo.robot.core.util.json.GsonHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class IHttpCallBack<T> implements SuccessListener {

    public abstract void onSuccess(T t);

    @Override
    public void onSuccess(String rawData) {
        try {
            System.out.println(rawData);
            JSONObject resultJson = new JSONObject(rawData);
            // data 字段为加密内容，解密后替换成 JSON 对象
            if (resultJson.has("data") && resultJson.getString("data").length() > 4) {
                String data = CryptoUtil.decrypt(resultJson.getString("data").replaceAll("\\\\",""),"YOUR_API_AES_KEY","YOUR_API_AES_KEY");
                resultJson.putOpt("data", new JSONObject(data));
            } else {
                resultJson.remove("data");
            }

            String json = resultJson.toString();
            // The type comes from the direct subclass, e.g. new IHttpCallBack<QJHttpResult>(){};
            // any exception is only printed and onSuccess(T) is not called.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            T rtn = GsonHelper.getInstance().fromJson(json, type);
            onSuccess(rtn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
