/*
 * Asks for the offline-cache status of a set of lessons and returns one ItemBean per lesson in the
 * data list. setParams stores the lesson ids and a PHP session id, and getParams adds both only
 * when the id list is non-empty.
 */
package master.network.impl;

import java.util.ArrayList;
import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestOfflineCacheCheck extends BaseListRequest<RequestOfflineCacheCheck.StructBean> {
    public static class StructBean extends BaseBean {
        static public class ItemBean{
            public int buy;
            public int offline;
            public int vip;
            public String[] list;
            public String expired;
            public String tvid;
        }

        public List<ItemBean> data;
    }

    private ArrayList<String> ids;
    private String sessionId;
    public void setParams(String phpsessionId, ArrayList<String> lessionIds){
        // Keeps the caller's list by reference, so later changes to that list appear in the next
        // getParams.
        ids = lessionIds;
        sessionId = phpsessionId;
    }
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile3057/index/listofflinecurseinfo";
    }

    @Override
    public List<?> getList(StructBean bean) {
        return bean.data;
    }


    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        // A null or empty id list sends only the base parameters, with no session id either.
        if(ids != null && ids.size() > 0) {
            info.put("ids",ParamUtils.toParam(ids));
            info.put("PHPSESSID",sessionId);
        }
        return info;
    }
}
