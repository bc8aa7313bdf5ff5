/*
 * Submits a work with an image. setUploadInfo stores a numeric upload id and a File and then calls
 * invalidate. getParams sends the id, two values read from ConfigStore, and the file as "pic". The
 * nested Result only wraps a success flag.
 */
package master.network.impl;

import java.io.File;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.util.ConfigStore;

public class RequestSubmitWorks extends BaseRequest<RequestSubmitWorks.StructBean>{

    /**
     * uploadId is a long that stays 0 until setUploadInfo runs, and it is put as a number rather
     * than as a string.
     */
    private  long uploadId;
    private File picture;

    public void setUploadInfo(long uploadId, File picture) {
        this.uploadId = uploadId;
        this.picture = picture;
        invalidate();
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4001/grade/subvideo";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("upload_id", uploadId);
        // aid comes from ConfigStore.getAppKey and ecid from ConfigStore.getUserName, and both are
        // read when getParams runs.
        params.put("aid", ConfigStore.getAppKey());
        params.put("ecid", ConfigStore.getUserName());
        try {
            params.putFile("pic", picture, "image/*");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static class StructBean extends BaseBean {
    }


    public static class Result {
        public final boolean success;

        public Result(boolean success) {
            this.success = success;
        }
    }

}
