/*
 * Loads the join-match page structure, optionally for one event id. setEid stores the id and
 * getParams adds it only when it is non-null; both steps write debug log lines that echo the
 * value. The reply's info object holds three parts: an event with a title and picture, a partner
 * block with a picture and a show flag, and a group menu whose list offers entries with title,
 * content and condition.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.util.Logger;

/**
 * 加入比赛页面结构
 */

public class RequestJoinMatch extends BaseRequest<RequestJoinMatch.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=musicroom/index/index";
    }

    String eid;

    public void setEid(String eid) {
        Logger.debug("tag", "1111  " + eid);
        this.eid = eid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        Logger.debug("tag", "2222  " + eid);
        // When eid is unset it is left out, so the request carries the base parameters alone.
        if (eid != null) {
            params.put("eid", eid);
        }
        return params;
    }


    public class StructBean extends BaseBean {

        public InfoBean info;

        /**
         * Plain accessors for info. The field is also public, so both routes reach the same
         * object.
         */
        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public class InfoBean {
            public EventBean event;
            public GroupBean group;
            public PartnerBean partner;

            public class PartnerBean {
                public PictrueBeanX pictrue;
                public boolean is_show;

                public class PictrueBeanX {
                    public String url;
                    public int height;
                    public int width;

                }


            }


            public class EventBean {

                public PictrueBean pictrue;
                public String title;

                public class PictrueBean {

                    public String url;
                    public int height;
                    public int width;

                }
            }

            public class GroupBean {
                public String menu_title;
                public List<listBean> list;

                public class listBean {
                    public String gid;
                    public String title;
                    public String content;
                    public String condition;

                }
            }
        }
    }
}
