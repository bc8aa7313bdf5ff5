/*
 * Loads the current user's course cases within one category, each reduced to a cid and a title.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestCourse extends BaseRequest<RequestCourse.StructBean>{
    
    public String typeId;
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/casebyuid";
    }
    
    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("typeid", typeId);
        return params;
    }
    
    /**
     * Stores the category id and starts the request at once, so the id has to be passed here;
     * assigning typeId directly does not trigger execute.
     */
    public void setTypeId(String typeId){
        this.typeId = typeId;
        execute();        
    }

    public static class StructBean extends BaseBean{
        public List<DataBean> datas;
        
        public static class DataBean{
            public String cid;
            public String title;
        }
    }
}
