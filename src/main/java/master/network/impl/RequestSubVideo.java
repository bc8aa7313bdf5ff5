/*
 * Submits an upload together with an image file. setFileInfo calls invalidate and then stores the
 * upload id and a local path, and getParams sends them as "upload_id" and a "pic" file part. The
 * nested Result only wraps a success flag.
 */
package master.network.impl;

import java.io.File;
import java.io.FileNotFoundException;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSubVideo extends BaseRequest<RequestSubVideo.StructBean> {


    public static class StructBean extends BaseBean {


    }

    public String filePath;
    public String uploadId;

    /**
     * The fileId argument is stored in uploadId and is sent under "upload_id".
     */
    public void setFileInfo(String fileId, String filePath){
        invalidate();
        this.uploadId = fileId;
        this.filePath = filePath;
    }



    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/odeum/subvideo";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // If either value is null, neither upload_id nor the file is sent.
        if (uploadId != null && filePath != null) {
            params.put("upload_id", uploadId);
            // A missing file is only printed, and upload_id has already been added.
            try {
                params.putFile("pic", new File(filePath), "image/*");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public static class Result {
        public final boolean success;

        public Result(boolean success) {
            this.success = success;
        }
    }
}
