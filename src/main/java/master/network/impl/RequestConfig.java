/*
 * Fetches app-wide configuration through one shared request object. getInstance creates that
 * object on its first call and returns the same one afterwards, so every caller shares that
 * request and its state. The reply nests common settings and Android-specific settings under info.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/**
 * 获取app配置信息
 *
 */

public class RequestConfig extends BaseRequest<RequestConfig.StructBean> {

    /**
     * The single instance handed out by getInstance; nothing here ever clears it.
     */
    private static RequestConfig instance;

    public static RequestConfig getInstance() {
        if (instance == null) {
            instance = new RequestConfig();
        }
        return instance;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=together/index/config";
    }

    public class StructBean extends BaseBean {
        public InfoBean info;

        public class InfoBean {

            public CommonBean common;
            public AndroidBean andriod;

            public class CommonBean {

                public String phone_custom_service;
                public int classroom_push;
            }

            public class AndroidBean {
                /**
                 * max_num_show_noticepush : 5
                 * open_exercise : 0
                 */

                public int max_num_show_noticepush;
                public int open_exercise;
            }
        }
    }
}
