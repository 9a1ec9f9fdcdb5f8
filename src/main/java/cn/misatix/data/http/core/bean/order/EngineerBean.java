/*
 * One engineer's profile, read only through getters: avatar, name, level, skill, the number of
 * orders recovered and the work time as a ready text.
 */
package cn.misatix.data.http.core.bean.order;

/**
 * One recovery engineer; level 3 is intermediate, 4 senior.
 */
public class EngineerBean {

    private String avatar;
    private String name;
    /**
     * 0 when unset, which is neither 3 nor 4.
     */
    private int level;
    private String skill;
    private int recover_order_number;
    private String work_time_str;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getSkill() {
        return skill;
    }

    public int getRecover_order_number() {
        return recover_order_number;
    }

    public String getWork_time_str() {
        return work_time_str;
    }
}
