// Stands in for the request-parameter class common.request.params.RequestParams, which no
// registry serves: collects values in order; toString() is their JSON object text.
package common.request.params;

import com.alibaba.fastjson.JSONObject;

public class RequestParams {
    private final JSONObject params = new JSONObject(true);

    public void put(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return params.toJSONString();
    }
}
