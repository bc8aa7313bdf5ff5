/*
 * Loads barrage messages for one item within a start and end time. setParams must be called first,
 * and onResult keeps the parsed reply in the public result field before passing it on.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestBarrage extends BaseRequest<RequestBarrage.StructBean>{

    /**
     * Overwritten on every result, so it always holds the latest reply.
     */
    public StructBean result;
    private String id;
    private int startTime;//开始时间
    private int endTime;//结束时间

    public void setParams(String id, int startTime, int endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=barrage/index/get";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("id",id);
        // obj_type is fixed at 4 for every barrage request; st and et carry the time window given
        // to setParams.
        params.put("obj_type",4);
        params.put("st",startTime);
        params.put("et",endTime);
        return params;
    }

    @Override
    protected void onResult(boolean success, StructBean bean) {
        // kept before the listeners hear of it: BarrageParser reads result
        result = bean;
        super.onResult(success, bean);
    }
    public static class StructBean extends BaseBean{
        public List<ItemBean> list;
        public static class ItemBean{

            public String content;
            public int ts;
            public int post_id;

        }
    }

}
