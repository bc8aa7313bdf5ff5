/*
 * Fetches the listener-side state of one live room, keyed by an int crid that setCrid stores and
 * getParams sends. The reply covers course and schedule details, purchase requirements, the hand
 * state and whether the room is on air. It also lists the assistants and the group id, along with
 * share and collect data and cards for upcoming sessions.
 */
package master.network.impl;

import java.util.ArrayList;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestLiveStates extends BaseRequest<RequestLiveStates.StructBean>{

    /**
     * Held as an int here, while the other requests pass crid as a String; it starts at 0 and is
     * sent even if setCrid was never called.
     */
    private int crid;

    public void setCrid(int crid) {
        this.crid = crid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/listenerinlive";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params=super.getParams();
        params.put("crid",crid);
        return params;
    }

    public class StructBean extends BaseBean{

        public CollectData collect;
        public String endtime;
        public boolean is_buyed_this_live_course;
        public ArrayList<CardData> card_csinfo;
        public int hand_state;
        /**
         * An int flag rather than a boolean, unlike is_need_buy_live and has_next_course in the
         * same reply.
         */
        public int is_on_live;
        public double price;
        public GroupId imgroup_info;
        public String teacher_name;
        public long startime_millisecond;
        public boolean is_need_buy_live;
        public String schedule_title;
        public ArrayList<String> all_zhujiao;
        public String startime;
        public String teacher_icon;
        public String csid;
        public String course_title;
        public boolean has_next_course;
        public ShareData share;
        public int number;
        public String tid;
        public String card_title;
        public String schedule_content;
        public String member_state;
    }


    public static class ShareData {
        public String title;
        public String url;
        public String shareimg;
        public String desc;
    }
    public static class CollectData {
        public int collect_num;
        public boolean is_collect;
    }
    public static class CardData {
        public String csid;
        public String title;
        public String intro;
        public String startime;
    }

    public static class GroupId {
        public String tencent_gid;
    }
}
