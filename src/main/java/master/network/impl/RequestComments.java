/*
 * Fetches a page of comments for one video course and splits inline image markup out of each
 * comment's text. setCommentTarget supplies the tvid and object type, and getParams sends them
 * with the fixed comment type. The list base class reads items and paging totals through getList,
 * getTotalPages and getTotalCount. getList goes through getComments, so every returned item
 * already has its images list filled.
 */
package master.network.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 评论列表
 *
 */
public class RequestComments extends BaseListRequest<RequestComments.StructBean> {
    /**
     * Always sent as the type parameter; no setter changes it.
     */
    public static final int TYPE_COMMENT = 0;
    public String tvid;
    private int objType;

    public void setCommentTarget(String tvid, int objType) {
        this.tvid = tvid;
        this.objType = objType;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/gettvcoursecomment";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("tvid", tvid);
        params.put("type", TYPE_COMMENT);
        params.put("obj_type", objType);
        return params;
    }

    @Override
    public List<?> getList(StructBean obj) {
        return getComments(obj);
    }

    protected int getTotalPages(StructBean struct) {
        return struct.total_pages;
    }

    protected int getTotalCount(StructBean struct) {
        return struct.total_count;
    }

    /**
     * 将内容中的 [img]...[/img] 拆分到 images 列表，content 只保留第一段文字
     */
    public List<?> getComments(StructBean struct) {
        // Items are changed in place, so the list returned is the same list object that struct
        // holds.
        List<StructBean.CommentBean> items = struct.list;
        String[] contents;
        for (StructBean.CommentBean item : items) {
            // Splitting on the opening tag leaves the text before the first image at index 0. Each
            // later element holds an image URL, followed by [/img] and any text that comes after
            // it.
            contents = item.content.split("\\[img\\]");
            item.images = new ArrayList<String>();

            for (int i = 0; i < contents.length; i++) {
                if (0 == i) {
                    item.content = contents[0];
                } else {
                    String first = contents[i];
                    // Example: "nice[img]a.png[/img]ok" splits into "nice" and "a.png[/img]ok".
                    // content becomes "nice", images gets "a.png", and the trailing "ok" is
                    // dropped.
                    int index = first.indexOf("[/img]");
                    String imageUrl = first.substring(0, index);
                    item.images.add(imageUrl);
                }
            }
        }

        return items;
    }

    public static class StructBean extends BaseBean {
        public int total_pages;
        public int total_count;
        public List<CommentBean> list;

        public static class CommentBean implements Serializable {
            public String content;
            public int index;
            public long uid;
            public long reply_uid;
            public int rpid;
            public String reply_username;
            public String username;
            public String photo;
            public int ptid;
            public long creatime;
            public int certify;

            /**
             * Not read from the reply but filled by getComments; comments with no image tags end
             * up with an empty list.
             */
            public ArrayList<String> images;
        }
    }
}
