/*
 * Holds a week name and a week number behind getters, with no setters.
 */
package cc.fenvatec.bean.qiji.http.config;

public class WeekList {
    private String week_name;
    private int week_num;

    public String getWeek_name() {
        return week_name;
    }

    public int getWeek_num() {
        return week_num;
    }
}
