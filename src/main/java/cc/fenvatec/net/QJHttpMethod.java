/*
 * Maps each app action to a server path and sends it through the ApiRequest builder with the
 * caller's three listeners. Most actions go through the private post helper, which passes the
 * params map unchanged; getApi issues a GET to any address, and appAvatarUpload sends a file
 * instead of params. getVodParse chooses between the server vodParse action and a direct GET to a
 * parse address, re-wrapping the direct result so it reaches the caller encrypted like a server
 * reply. No state is kept between calls.
 */
package cc.fenvatec.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cc.fenvatec.bean.cms.Urlparse;
import cc.fenvatec.util.CryptoUtil;

import com.google.gson.Gson;
import com.lordavo.robot.core.net.ApiRequest;
import com.lordavo.robot.core.net.ApiRequestBuilder;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;
import com.lordavo.robot.core.net.callback.SuccessListener;

import java.io.File;
import java.util.HashMap;

public class QJHttpMethod {

    /**
     * Every listener is set on each request, so which of success, failure or error fires is
     * decided by ApiRequest, not here.
     */
    private static void post(String url, HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        ApiRequestBuilder builder = ApiRequest.newBuilder();
        builder.setUrl(url);
        builder.setParams(params);
        builder.setSuccessListener(successListener);
        builder.setFailureListener(failureListener);
        builder.setErrorListener(errorListener);
        builder.build().post();
    }

    //应用登录
    public static void appLogin(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Login fields go in as given; nothing is checked or added before sending.
        post("/api.php/getappapi.index/appLogin", params, successListener, failureListener, errorListener);
    }

    //应用注册
    public static void appRegisterV133(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // The server action name includes the V133 suffix, matching the method name.
        post("/api.php/getappapi.index/appRegisterV133", params, successListener, failureListener, errorListener);
    }

    //应用版本升级
    public static void appUpdate(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Both update actions, this one and requestUpdate, use the same post helper with separate
        // paths.
        post("/api.php/getappapi.index/appUpdate", params, successListener, failureListener, errorListener);
    }

    //子评论列表
    public static void childrenCommentList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Same shape as commentList but with its own action path.
        post("/api.php/getappapi.index/childrenCommentList", params, successListener, failureListener, errorListener);
    }

    //收藏
    public static void collect(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/collect", params, successListener, failureListener, errorListener);
    }

    //收藏列表
    public static void collectionList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // The method is named collectionList but the server action is collectList.
        post("/api.php/getappapi.index/collectList", params, successListener, failureListener, errorListener);
    }

    //评论列表
    public static void commentList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Comment listing and sending use separate actions, commentList and sendComment.
        post("/api.php/getappapi.index/commentList", params, successListener, failureListener, errorListener);
    }

    //评论举报
    public static void commentTipOff(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Reporting a comment posts to its own action, apart from the comment list.
        post("/api.php/getappapi.index/commentTipOff", params, successListener, failureListener, errorListener);
    }

    //删除收藏
    public static void deleteCollect(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Removal uses its own action rather than a flag on collect.
        post("/api.php/getappapi.index/deleteCollect", params, successListener, failureListener, errorListener);
    }

    //发现
    public static void find(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Discovery content uses the find action with the caller's params.
        post("/api.php/getappapi.index/find", params, successListener, failureListener, errorListener);
    }

    //以GET方式请求指定地址
    public static void getApi(String url,SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Unlike post, the address is used as given and the parameter map is always empty, so any
        // query must be part of url.
        ApiRequestBuilder builder = ApiRequest.newBuilder();
        builder.setUrl(url);
        builder.setParams(new HashMap<>());
        builder.setSuccessListener(successListener);
        builder.setFailureListener(failureListener);
        builder.setErrorListener(errorListener);
        // get() rather than post() is the only difference from the shared helper's request setup.
        builder.build().get();
    }
    //弹幕列表
    public static void getDanmuList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // The server action is danmuList, without the get prefix of the method name.
        post("/api.php/getappapi.index/danmuList", params, successListener, failureListener, errorListener);
    }

    //排行榜
    public static void getRankList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // The server action carries a V134 suffix that the method name omits.
        post("/api.php/getappapi.index/rankListV134", params, successListener, failureListener, errorListener);
    }

    //专题列表
    public static void getTopicList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/topicList", params, successListener, failureListener, errorListener);
    }

    //影片筛选列表
    public static void getTypeFilterVodList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Filter criteria must already be in params; nothing is added here before posting.
        post("/api.php/getappapi.index/typeFilterVodList", params, successListener, failureListener, errorListener);
    }

    //影片详情
    public static void getVodDetail(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // The server action is vodDetail2, not vodDetail.
        post("/api.php/getappapi.index/vodDetail2", params, successListener, failureListener, errorListener);
    }

    //影片解析
    public static void getVodParse(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // A missing type gives null, which goes to the server branch; a non-String value would
        // throw ClassCastException here, before any request.
        String player_parse_type = (String)params.get("player_parse_type");

        if("2".equals(player_parse_type)){
            // 直接请求解析地址，再把结果包装成加密的统一返回格式
            String url = (String) params.get("base_api");
            ApiRequestBuilder builder = ApiRequest.newBuilder();
            builder.setUrl(url);
            builder.setParams(new HashMap<>());
            builder.setSuccessListener(new SuccessListener() {
                @Override
                public void onSuccess(String s) {

                    try{
                        // The cast requires the caller's listener to be an IHttpCallBack;
                        // otherwise the ClassCastException lands in the catch below and is
                        // reported as error 100.
                        IHttpCallBack sl = (IHttpCallBack) successListener;
                        JSONObject jo = JSON.parseObject(s);
                        // Success is judged by a string code of 200 in the direct response; any
                        // other code reports the response msg as error 100.
                        if("200".equals(jo.getString("code"))){
                            QJHttpResult rtn = new QJHttpResult();
                            // The direct response is kept whole as a string in Urlparse.json,
                            // wrapped in a result with code 1.
                            rtn.code = 1;
                            Urlparse up = new Urlparse();
                            up.json = jo.toJSONString();
                            rtn.data = up;
                            // Gson serialises the result, then fastjson reparses it so the data
                            // object can be pulled out and replaced.
                            JSONObject newJo = JSON.parseObject(new Gson().toJson(rtn));
                            // The data object is encrypted so that IHttpCallBack.onSuccess(String)
                            // can decrypt it and parse the result into the caller's type as it
                            // does for server replies.
                            String encrypted = CryptoUtil.encrypt(newJo.getJSONObject("data").toJSONString(),"YOUR_API_AES_KEY","YOUR_API_AES_KEY");
                            newJo.put("data",encrypted);
                            sl.onSuccess(newJo.toJSONString());
                        }else{
                            errorListener.onError(100,jo.getString("msg"));
                        }
                    }catch (Exception e){
                        // Parse, cast and encryption failures all end here as error 100 with the
                        // exception message.
                        errorListener.onError(100,e.getMessage());
                    }
                }
            });
            builder.setFailureListener(failureListener);
            // Failure and error in the direct branch go straight to the caller's listeners, unlike
            // the wrapped success.
            builder.setErrorListener(errorListener);
            builder.build().get();
        }else{
            ApiRequestBuilder builder = ApiRequest.newBuilder();
            // Any other type, including none, posts all params, base_api included, to the server
            // vodParse action.
            builder.setUrl("/api.php/getappapi.index/vodParse");
            builder.setParams(params);
            builder.setSuccessListener(successListener);
            builder.setFailureListener(failureListener);
            builder.setErrorListener(errorListener);
            // This branch matches post() exactly, written inline.
            builder.build().post();
        }
    }

    //获取每周影视列表
    public static void getVodWeekList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/vodWeekList", params, successListener, failureListener, errorListener);
    }

    //首页配置
    public static void initV119(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/initV119", params, successListener, failureListener, errorListener);
    }

    //邀请记录
    public static void inviteLogs(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Invite records are fetched with POST through the shared helper.
        post("/api.php/getappapi.index/inviteLogs", params, successListener, failureListener, errorListener);
    }

    //个人信息
    public static void mineInfo(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/mineInfo", params, successListener, failureListener, errorListener);
    }

    //修改密码
    public static void modifyPassword(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Password change fields are sent as given; no check or transformation happens here.
        post("/api.php/getappapi.index/modifyPassword", params, successListener, failureListener, errorListener);
    }

    //修改昵称
    public static void modifyUserNickName(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/modifyUserNickName", params, successListener, failureListener, errorListener);
    }

    //公告列表
    public static void noticeList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Two notice actions exist: noticeList here and userNoticeList below, each with its own
        // path.
        post("/api.php/getappapi.index/noticeList", params, successListener, failureListener, errorListener);
    }

    //请求更新
    public static void requestUpdate(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/requestUpdate", params, successListener, failureListener, errorListener);
    }

    //搜索列表
    public static void searchList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Search terms travel in params; the request is POST, not a query string.
        post("/api.php/getappapi.index/searchList", params, successListener, failureListener, errorListener);
    }

    //发送评论
    public static void sendComment(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/sendComment", params, successListener, failureListener, errorListener);
    }

    //弹幕发送
    public static void sendDanmu(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Sending and listing danmu use different actions, sendDanmu and danmuList.
        post("/api.php/getappapi.index/sendDanmu", params, successListener, failureListener, errorListener);
    }

    //提交建议
    public static void suggest(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/suggest", params, successListener, failureListener, errorListener);
    }

    //视频专题详情
    public static void topicVodList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/topicVodList", params, successListener, failureListener, errorListener);
    }

    //用户购买VIP
    public static void userBuyVip(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Purchase parameters are posted as given; the outcome comes back only through the
        // listeners.
        post("/api.php/getappapi.index/userBuyVip", params, successListener, failureListener, errorListener);
    }

    //用户点卡销售
    public static void userCardSale(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/userCardSale", params, successListener, failureListener, errorListener);
    }

    //用户消息列表
    public static void userNoticeList(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/userNoticeList", params, successListener, failureListener, errorListener);
    }

    //用户消息类型
    public static void userNoticeType(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Notice types and notice lists are separate actions.
        post("/api.php/getappapi.index/userNoticeType", params, successListener, failureListener, errorListener);
    }

    //我的积分流水
    public static void userPointsLogs(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        post("/api.php/getappapi.index/userPointsLogs", params, successListener, failureListener, errorListener);
    }

    //会员中心
    public static void userVipCenter(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // VIP center data and the VIP purchase action above are separate paths.
        post("/api.php/getappapi.index/userVipCenter", params, successListener, failureListener, errorListener);
    }

    //观看激励广告后获得奖励
    public static void watchRewardAd(HashMap<String, Object> params, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        // Reward claims use the same helper; nothing here limits how often it is sent.
        post("/api.php/getappapi.index/watchRewardAd", params, successListener, failureListener, errorListener);
    }

    //个人头像上传
    public static void appAvatarUpload(File file, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        ApiRequestBuilder builder = ApiRequest.newBuilder();
        builder.setUrl("/api.php/getappapi.index/appAvatarUpload");
        // The file replaces the params map: no params are set, and upload() sends the request
        // instead of post().
        builder.setFile(file);
        builder.setSuccessListener(successListener);
        builder.setFailureListener(failureListener);
        builder.setErrorListener(errorListener);
        // Success, failure and error listeners are set as for the other requests, so upload
        // results arrive the same way.
        builder.build().upload();
    }

}
