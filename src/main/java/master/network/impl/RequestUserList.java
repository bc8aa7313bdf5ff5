/*
 * Requests one page of the user list with no parameters beyond the base ones. The three overrides
 * give BaseListRequest the page count, the row count and the rows; each ItemBean holds two intro
 * strings, a time and a picture.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

/**
 * 我的用户列表
 */
public class RequestUserList extends BaseListRequest<RequestUserList.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shouyi/listmyuser";
    }

    /**
     * These read the counts straight from the reply; if the reply lacks them, they are 0 because
     * the fields are int.
     */
    @Override
    protected int getTotalPages(StructBean result) {
        return result.total_pages;
    }

    @Override
    protected int getTotalCount(StructBean result) {
        return result.total_count;
    }

    @Override
    public List<?> getList(StructBean result) {
        return result.list;
    }

    public static class StructBean extends BaseBean {
        public int total_count;
        public int total_pages;
        public List<ItemBean> list;
    }

    public static class ItemBean {
        public String intro_0;
        public String intro_1;
        public String time;
        public String picture;
    }
}
