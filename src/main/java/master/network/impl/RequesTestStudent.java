/*
 * Fetches examinee admission-ticket records as a paged list: getTotalPages, getTotalCount and
 * getList hand BaseListRequest the reply's page count, total count and DataBean rows.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

/**
 * 获取学生准考证信息
 */
public class RequesTestStudent extends BaseListRequest<RequesTestStudent.StructBean> {
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4001/grade/examinee";
    }

    protected int getTotalPages(StructBean response){
        return response.totalPage;
    }

    protected int getTotalCount(StructBean response){
        return response.totalCount;
    }
    /**
     * Returns the rows as a wildcard list, so callers cast items back to StructBean.DataBean.
     */
    public List<?> getList(StructBean response){
        return response.list;
    }
    public class StructBean extends BaseBean{

        public int totalPage;
        public int totalCount;
        /**
         * Carried in the reply but not read by any paging method here.
         */
        public boolean is_merchant;
        public List<DataBean> list;

        public class DataBean {

            public String truename;
            public String idcard;
            public String photo;
            public String apply_info;
            public String eid;
            public boolean can_edit;
            public boolean is_chinese;
            public String phone;
        }
    }
}
