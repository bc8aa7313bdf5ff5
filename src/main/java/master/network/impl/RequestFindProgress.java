/*
 * Fetches learning-progress content items with no extra parameters. After the base class processes
 * the reply, onResult copies its datas list into dataList, where callers read it. dataList stays
 * null until a result arrives.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/**
 * 学习进度
 */


public class RequestFindProgress extends BaseRequest<RequestFindProgress.StructBean> {

    public List<StructBean.DataBean> dataList;

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/teachcontentselect";
    }

    @Override
    protected void onResult(boolean isRefresh, StructBean result) {
        super.onResult(isRefresh, result);
        dataList = result.datas;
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
