/*
 * Fetches the list of patches, each an id and a download url. There is no setter, so every
 * instance sends the same fixed "vname" value.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/** 热更新补丁
 */
public class RequestPatch extends BaseListRequest<RequestPatch.StructBean> {
    public static class StructBean extends BaseBean{
        static public class ItemBean {
            public String id;
            public String url;
        }
        public List<ItemBean> list;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=upgrade/android/patchinginfo";
    }

    @Override
    public List<?> getList(StructBean bean) {
        // Returns the list field as it is, null included.
        return bean.list;
    }
    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        info.put("vname","1.1.1");
        return info;
    }

}
