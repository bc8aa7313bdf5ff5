/*
 * Posts either a new comment on a target or a reply to an existing comment, with replyUid choosing
 * which. setCommentParams must run before the request, because getUrl and getParams both read the
 * stored fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestAddComment extends BaseRequest<RequestAddComment.DataBean>{

    private String content;
    private long replyUid;//被回复人的id
    public String targetId;//课程id
    private int postId;//被回复评论id
    private int objType;//评论对象

    private static final String DEFAULT_PAGE_SIZE = "100";
    /**
     * Values for objType; they are sent only with a top-level comment.
     */
    public static final int OBJ_TYPE_COURSE = 0;
    public static final int OBJ_TYPE_LIVE = 2;

    public static final int OBJ_TYPE_VIDEO = 4;

    public class DataBean extends BaseBean{
    }

    public void setCommentParams(int objType, String targetId, String content,
                                 long replyUid, int postId) {
        this.objType = objType;
        this.targetId = targetId;
        this.content = content;
        this.replyUid = replyUid;
        this.postId = postId;
    }


    @Override
    protected String getUrl() {

        // A replyUid of 0 means a top-level comment, sent to the comment endpoint with obj_type;
        // any other value, e.g. 42, routes to the reply endpoint with reply_uid and post_id.
        if (replyUid == 0){

            return "http://203.0.113.10/?urlparam=mobile4000/course/addtvcoursecomment";

        }else{
            return "http://203.0.113.10/?urlparam=mobile3/index/addreplay";
        }
    }

    @Override
    protected RequestParams getParams() {
        final RequestParams params = super.getParams();

        params.put("id",targetId);

        params.put("content",content);

        // Must test the same condition as getUrl, or one endpoint's parameters go to the other.
        if (replyUid == 0){
            params.put("obj_type",objType);
        }else {
            params.put("reply_uid",replyUid);
            params.put("post_id",postId);
        }

        return params;
    }
}
