/*
 * Loads the selectable professions as a list request that always treats the reply as one page.
 * onResult first lets the base class handle the result, then keeps the parsed datas list in majors
 * so callers can read it after the response.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

public class RequestFindMajor extends BaseListRequest<RequestFindMajor.StructBean> {

    @Override
    protected int getTotalPages(StructBean result) {
        return 1;
    }

    @Override
    protected int getTotalCount(StructBean result) {
        // Counts the rows in datas, so datas must be non-null when this runs.
        return result.datas.size();
    }

    @Override
    public List<?> getList(StructBean structBean) {
        return structBean.datas;
    }

    public List<StructBean.DataBean> majors;

    @Override
    protected void onResult(boolean isRefresh, StructBean result) {
        super.onResult(isRefresh, result);
        majors = result.datas;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/professionselect";
    }

    public class StructBean extends BaseBean {
        public List<DataBean> datas;

        public class DataBean {
            public long typeid;
            public String title;
            public String icon;
        }
    }
}
