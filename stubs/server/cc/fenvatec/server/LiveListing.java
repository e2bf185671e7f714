// Stand-in for the outside live-listing service of the live screens (HuyaTypeAc, HuYaTypeInfoAc; setting
// live_host), which cannot be had here: ReplacementServer routes /live/ to it. Plain JSON from a few seed
// entries: GET /live/types -> [{id,title}], GET /live/rooms/<id> -> [{title,url}] of that category.
package cc.fenvatec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LiveListing {

    // 分类：id, 名称
    private static final String[][] TYPES = {{"1", "英雄联盟"}, {"2135", "一起看"}, {"2336", "王者荣耀"}};
    // 直播间：分类 id, 标题
    private static final String[][] ROOMS = {{"1", "LPL 赛事直播"}, {"1", "峡谷排位教学"}, {"2135", "经典电影轮播"}, {"2336", "巅峰赛冲分"}};

    /** The reply to /live/<path>, or null for an unknown path. */
    static String reply(String path) {
        JsonArray list = new JsonArray();
        if (path.equals("types")) {
            for (String[] t : TYPES) {
                list.add(item("id", t[0], "title", t[1]));
            }
        } else if (path.startsWith("rooms/")) {
            for (int i = 0; i < ROOMS.length; i++) {
                if (ROOMS[i][0].equals(path.substring(6))) {
                    list.add(item("title", ROOMS[i][1], "url", ReplacementServer.HOST + "media/live" + i + ".mp4"));
                }
            }
        } else {
            return null;
        }
        return list.toString();
    }

    private static JsonObject item(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }
}
