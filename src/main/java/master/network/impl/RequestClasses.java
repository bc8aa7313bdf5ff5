/*
 * Loads the user's group chats and adds no parameters beyond the base ones. The reply nests three
 * levels. StructBean carries a QR code link and a list of sections. Each ListBean groups classes
 * under a title and type, and each InfoBean describes one group with its Tencent ids, room id,
 * owner and member count.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/**
 * 我的群聊接口
 *
 */
public class RequestClasses extends BaseRequest<RequestClasses.StructBean> {
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/live/myclassroom";
    }

    public class StructBean extends BaseBean {
        public String download_qrcode;
        public List<ListBean> list;

        public class ListBean {

            public String title;
            /**
             * A count supplied by the server; nothing here checks it against the size of info.
             */
            public int class_num;
            public String type;
            public List<InfoBean> info;

            public class InfoBean {

                public String gid;
                public String crid;
                public String tid;
                public String teacher_name;
                public String tencent_gid;
                public String g_name;
                public String faceurl;
                public int member_num;
                public String owner_uid;
                public String room_id;
                public String tencent_tid;
                public String tvid;
            }
        }
    }
}
