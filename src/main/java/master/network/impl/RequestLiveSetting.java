/*
 * Loads the automatic live-lesson setup and sends only the base parameters. The reply lists
 * profession and teaching-content choices, each with a selected flag, and gives the teacher id. It
 * also gives the course room with its case and the sessions that can be scheduled in it.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestLiveSetting extends BaseRequest<RequestLiveSetting.StructBean>{

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/livelessonautoset";
    }

    public static class StructBean extends BaseBean{
        public List<ProfessionInfoBean> profession_info;
        public List<TeachcontentInfoBean> teachcontent_info;
        public String tid;
        public ListBean list;

        public static class TeachcontentInfoBean {

            public int typeid;
            public String title;
            public String icon;
            /**
             * Tells whether this option is already chosen, so a selector can be pre-filled from
             * the reply; the profession list below has the same flag.
             */
            public boolean is_selected;
        }

        public static class ProfessionInfoBean {

            public int typeid;
            public String title;
            public String icon;
            public boolean is_selected;
        }

        public static class ListBean {

            public String crid;
            public String title;
            public String pictrue;
            public String roomid;
            public CaseIdInfoBean case_info;
            public List<CsidInfoBean> csid_info;

            public static class CaseIdInfoBean {

                public String cid;
                public String title;
            }

            public static class CsidInfoBean {

                public String cid;
                public String title;
                public String content;
                public String startime;
                public String endtime;
                public String csid;
                /**
                 * Start time carried as a String next to the plain startime text, so a caller must
                 * parse it before using it as a number.
                 */
                public String startime_millisecond;
            }
        }
    }
}
