/*
 * Loads an income list page by page from a URL the caller supplies, optionally filtered by a
 * numeric type. Callers must call setUrl before the request runs, because getUrl only returns the
 * stored field. The reply gives int page totals, the rows in list, and the available filter types
 * in type.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestIncomeList extends BaseListRequest<RequestIncomeList.StructBean> {
    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected int getTotalPages(StructBean structBean) {
        return structBean.totalPage;
    }

    @Override
    protected int getTotalCount(StructBean structBean) {
        return structBean.totalCount;
    }

    @Override
    public List<?> getList(StructBean structBean) {
        return structBean.list;
    }

    public static class StructBean extends BaseBean {
        public int totalCount;
        public int totalPage;
        public List<TypeBean> type;
        public List<DataBean> list;

        public static class DataBean {
            public String info;
            public String paytime;
            public String price;
            public String type;
        }

        public static class TypeBean {
            public String title;
            public int type;
        }
    }

    private String url;
    private int type = LISTINT;

    /**
     * Sentinel value meaning no filter; type starts at this value.
     */
    public static final int LISTINT = -100;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams requestParams = super.getParams();
        // The type parameter is sent only when it differs from the sentinel. For example,
        // setType(2) sends type=2, while the default -100 leaves it out.
        if (type != LISTINT)
            requestParams.put("type", type);
        return requestParams;
    }
}
