/*
 * Removes one course from the user's collection by its id.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/*
 * 删除收藏
 * */
public class RequestDelCollectCourse extends BaseRequest<RequestDelCollectCourse.DataBean>{
    private String id;
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=collection/android/delcollectcourse";
    }
    
    @Override
    protected RequestParams getParams() {
        RequestParams params =  super.getParams();
        params.put("id", id);
        return params;
    }
    
    /**
     * Stores the id and immediately calls execute, so getParams sends this id. Since the field is
     * private, this setter is the only way to assign it.
     */
    public void setId(String id){
        this.id = id;
        execute();
    }
    
    class DataBean extends BaseBean{

        
    }
}
