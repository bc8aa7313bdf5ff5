/*
 * Registers an examinee for an admission ticket by sending the personal details and two image
 * files given to setExamineeInfo. setExamineeInfo only stores the values and getParams reads them
 * when the request is built, so it must be called first; fields never set reach params as null or
 * 0.
 */
package master.network.impl;

import java.io.File;
import java.io.FileNotFoundException;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 准考证注册报名
 */
public class RequestAddExaminee extends BaseRequest<RequestAddExaminee.StructBean>{
    private String truename;//考生姓名
    private String phone;//联系电话
    private String idcard;//身份证号
    private int sex;//性别
    private String nationality;//国籍
    private String ethnic;//民族
    private File photo;
    private File cardphoto;
    private String birthday;//出生日期
    private String address;//现居地
    private int ctid;//准考证ID
    private String postcode;//邮编

    public void setExamineeInfo(String truename,
                           String phone,
                           String idcard,
                           int sex,
                           String nationality,
                           String ethnic,
                           File photo,
                           File cardphoto,
                           String birthday,
                           String address,
                           int ctid,
                           String postcode) {
        this.truename = truename;
        this.phone = phone;
        this.idcard = idcard;
        this.sex = sex;
        this.nationality = nationality;
        this.ethnic = ethnic;
        this.photo = photo;
        this.cardphoto = cardphoto;
        this.birthday = birthday;
        this.address = address;
        this.ctid = ctid;
        this.postcode = postcode;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4001/grade/addexaminee";
    }
    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("truename",truename);
        params.put("phone",phone);
        params.put("idcard",idcard);
        params.put("sex",sex);
        params.put("nationality",nationality);
        params.put("ethnic",ethnic);
        // Each file has its own try, so a missing photo only prints a stack trace and does not
        // stop cardphoto or the later text fields from being added.
        try {
            params.putFile("photo", photo, "image/*");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            params.putFile("cardphoto", cardphoto, "image/*");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("birthday",birthday);
        params.put("address",address);
        params.put("ctid",ctid);
        params.put("postcode",postcode);
        return params;
    }

    /**
     * Empty reply bean: only the shared BaseBean fields are read.
     */
    public class StructBean extends BaseBean{

    }
}
