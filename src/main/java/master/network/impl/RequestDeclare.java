/*
 * Fetches the activity declaration text. It sends no parameters beyond the base ones, and the
 * reply nests the text as data.declare, with a title and content.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/**
 * 获取活动声明内容
 *
 */
public class RequestDeclare extends BaseRequest<RequestDeclare.StructBean> {
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=user/android/staticinfo";
    }


    public class StructBean extends BaseBean {

        /**
         * data : {"declare":{"title":"声明","content":"文本"}}
         */

        public DataBean data;

        /**
         * Callers reach the text through data.declare.title and data.declare.content.
         */
        public class DataBean {
            /**
             * title : 声明
             * content : 文本
             */

            public DeclareBean declare;

            public class DeclareBean {
                public String title;
                public String content;
            }
        }
    }
}
