/*
 * Loads all missions in one reply and fits them into the paged list machinery by reporting one
 * page and a count equal to the list size. onResult also keeps the missions from the latest reply
 * in the public datas field so callers can read them directly.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

public class RequestMissionList extends BaseListRequest<RequestMissionList.StructBean>{
    public List<StructBean.DataBean> datas;

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/mission/missionlist";
    }

    @Override
    public List<?> getList(StructBean response) {
        return response.datas;
    }

    @Override
    protected void onResult(boolean success, StructBean response) {
        super.onResult(success, response);
        // Assigned after the base handling, so anything that runs inside super.onResult still sees
        // the previous list in datas.
        datas=response.datas;
    }

    // all missions come in a single page
    @Override
    protected int getTotalPages(StructBean response) {
        return 1;
    }

    @Override
    protected int getTotalCount(StructBean response) {
        return response.datas.size();
    }

    public class StructBean extends BaseBean{

        public List<DataBean> datas;

        public class DataBean {

            public int status;
            public String mtitle;
            public String mcontent;
            public String mid;
            public String link;
            /**
             * Each mission carries one reward, described by a type code, a value string, a name, a
             * picture and a description.
             */
            public Reward reward;
        }

        public class Reward {

            public String name;
            public String pic;
            public String value;
            public int type;
            public String desc;
        }
    }
}
