/*
 * Submits a contest work. setFileInfo calls invalidate and then stores a file id and a local path.
 * getParams adds the id, a gid read from SharedValue and the file itself. The nested Result only
 * wraps a success flag.
 */
package master.network.impl;

import java.io.File;
import java.io.FileNotFoundException;

import master.inject.SharedValue;
import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSubContestVideo extends BaseRequest<RequestSubContestVideo.StructBean> {

    public static class StructBean extends BaseBean {

    }

    public String filePath;
    public String fileId;

    public void setFileInfo(String fileId, String filePath){
        // invalidate runs before the new values are stored.
        invalidate();
        this.fileId = fileId;
        this.filePath = filePath;
    }



    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=musicroom/index/addworks";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // Both values must be set; if either one is null, the request goes out with only the base
        // parameters and no fileid, gid or file.
        if (fileId != null && filePath != null) {
            params.put("fileid", fileId);
            // gid is read from SharedValue when getParams runs, not through a setter.
            params.put("gid", SharedValue.getValue());
            try {
                // A missing file is only printed, and fileid and gid stay in the request.
                params.putFile("v_pic_local", new File(filePath), "image/*");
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
