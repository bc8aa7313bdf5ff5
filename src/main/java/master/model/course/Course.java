/*
 * Flattens one live-course bean into public fields that rows read directly, plus a checked flag
 * that starts false.
 */
package master.model.course;

/**
 * 直播课程里的一节课，由 RequestLiveCourseList.CourseBean 得来；checked 记录是否加入购物车。
 */
public class Course {
    public String csid;
    public String title;
    /** 开始和结束时间 */
    public String time;
    public double livePrice;
    public double rebroadcastPrice;
    public double buyPrice;
    public double oldPrice;
    /** 1 显示直播价，其他显示重播价 */
    public int showLiveState;
    /** 序号，从 0 起 */
    public int index;
    public int watchNum;
    public boolean needBuy;
    public boolean canWatch;
    /** 正在直播 */
    public boolean living;
    public boolean checked;

    public Course(String csid, String endtime, double livePrice, double rebroadcastPrice, String startime, String title,
                  int xuhao, double buyPrice, boolean isLive, boolean needBuy, boolean canWatch, int watchNum,
                  int showLiveState, double oldPrice, int isOnLive) {
        this.csid = csid;
        // Start and end are joined with a hyphen; for example, "19:00" and "20:30" give
        // "19:00-20:30".
        this.time = startime + "-" + endtime;
        this.livePrice = livePrice;
        this.rebroadcastPrice = rebroadcastPrice;
        this.title = title;
        this.index = xuhao;
        this.buyPrice = buyPrice;
        this.needBuy = needBuy;
        this.canWatch = canWatch;
        this.watchNum = watchNum;
        this.showLiveState = showLiveState;
        this.oldPrice = oldPrice;
        // Only the value 1 marks the lesson as live now; any other number, 0 included, gives
        // false.
        this.living = isOnLive == 1;
    }
}
