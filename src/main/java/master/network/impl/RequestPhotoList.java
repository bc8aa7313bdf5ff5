/*
 * Fetches the paged list of saved images, each holding only a path. ImageBean is nested in the
 * request class rather than in Bean. The accessors at the end give the page totals and list to
 * BaseListRequest, and no parameters are added.
 */
package master.network.impl;

import java.util.ArrayList;
import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

/** 图片管理列表
 */
public class RequestPhotoList extends BaseListRequest<RequestPhotoList.Bean> {
    public static class Bean extends BaseBean{

        public int total_count;
        public int total_pages;
        public ArrayList<ImageBean> list;

    }
    public static class ImageBean{
        public String path;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/mycenter/listqrcode";
    }


    protected int getTotalPages(Bean bean){ return bean.total_pages;}
    protected int getTotalCount(Bean bean){ return bean.total_count;}
    public List<?> getList(Bean bean){ return bean.list;}
}
