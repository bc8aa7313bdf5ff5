/*
 * Submits a certification form made of text fields and two photos. setAuthInfo stores all six
 * values in one call. getParams sends the text as "realname", "classroom", "school" and
 * "certify_type", then attaches both files as "image/jpg". Each file is attached in its own try
 * block, so a missing first photo does not stop the second one.
 */
package master.network.impl;

import java.io.File;
import java.io.FileNotFoundException;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestStudentAuth extends BaseRequest<RequestStudentAuth.StructBean> {


    /**
     * 真实姓名
     */
    private String realName;

    private String classroom;

    private String school;

    /**
     * picture1 is uploaded as "v_pic_local_1" and picture2 as "v_pic_local_2".
     */
    private File picture1;

    private File picture2;

    private String certifyType;

    /**
     * certifyType comes last in the argument list, but it is sent with the text fields, ahead of
     * the files.
     */
    public void setAuthInfo(String realName, String classroom, String school, File picture1, File picture2,String certifyType) {
        this.realName = realName;
        this.classroom = classroom;
        this.school = school;
        this.picture1 = picture1;
        this.picture2 = picture2;
        this.certifyType = certifyType;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("realname", realName);
        params.put("classroom", classroom);
        params.put("school", school);
        params.put("certify_type", certifyType);
        // A FileNotFoundException is only printed, so the request still goes out with whatever
        // parts were already added.
        try {
            params.putFile("v_pic_local_1", picture1, "image/jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            params.putFile("v_pic_local_2", picture2, "image/jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/mycenter/addgreencertify";
    }

    public class StructBean extends BaseBean{

    }

}
