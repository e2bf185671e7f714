package cc.fenvatec.bean.response;

public class RoomInfo {
}
