/*
 * Wraps a BizTypeTable row with a count, a remark and a creation time. getLastTime scales ctime to
 * milliseconds when needed, turns it into a Date through getDate, formats it with TimeUtils and
 * keeps the text in lastTimeStr.
 */
package cn.calnotra.bean.sysbean;

import cn.calnotra.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;

import pro.simba.db.person.bean.BizTypeTable;

public class BizTypeBean {
    private BizTypeTable table;
    private int count;
    private String remark;
    private long ctime;

    public long getCtime() {
        return ctime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BizTypeBean(BizTypeTable table, int count, String remark, long ctime) {
        this.table = table;
        this.count = count;
        this.remark = remark;
        this.ctime = ctime;
    }

    String lastTimeStr;

    public String getLastTime() {
        if (ctime == 0) {
            return "";
        }
        // Values above 10^15 are divided by 1000 in place, so 1,600,000,000,000,000 becomes
        // 1,600,000,000,000, and later getCtime calls also return the scaled value.
        if (ctime > 1000000000000000l) {
            ctime = ctime / 1000l;
        }
        // The cached text is reused only while ctime is under a minute old; older times are
        // reformatted on every call.
        if (lastTimeStr == null || (System.currentTimeMillis() - ctime) > 60000) {
            lastTimeStr = TimeUtils.parseDate(getDate(),4);
        }
        return lastTimeStr;
    }

    public Date getDate(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ctime);
        return cal.getTime();
    }

    public BizTypeTable getTable() {
        return table;
    }

    public void setTable(BizTypeTable table) {
        this.table = table;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
