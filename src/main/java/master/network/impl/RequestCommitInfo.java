/*
 * Submits a refund request with an id, a description and an optional picture. With a picture,
 * BaseRequest sends a multipart form; without one, a plain urlencoded form.
 */
package master.network.impl;

import java.io.File;
import java.io.FileNotFoundException;

import master.network.base.RequestParams;
import master.network.base.RequestStatusBase;
import master.network.bean.BaseBean;

/**
 * 提交退款申请，图片可不传（沿用已上传的）
 */
public class RequestCommitInfo extends RequestStatusBase {

    /**
     * The narrowed return type sets the parse type to StructBean for getBeanType().
     */
    @Override
    public StructBean getData() {
        return (StructBean) super.getData();
    }
    private String id;
    private String desc;
    private File picture;

    public void setParams(String id, String desc, File picture) {
        this.id = id;
        this.desc = desc;
        this.picture = picture;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/dorefundorder";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("id", id);
        params.put("refunds_desc", desc);
        try {
            // A null picture leaves the part out, and the type is fixed as image/jpeg whatever the
            // file holds.
            if (picture != null) {
                params.putFile("picture", picture, "image/jpeg");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static class StructBean extends BaseBean {
    }
}
