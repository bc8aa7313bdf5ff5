/*
 * Looks up search keyword suggestions. setKeywords stores the text, getParams sends it as
 * "keywords", and the reply lists the matching entries together with paging totals.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSearchKeyWords extends BaseRequest<RequestSearchKeyWords.StructBean> {

    /**
     * This field is package-private and has no default, so if setKeywords is never called it is
     * passed to params.put as null.
     */
    String keywords; 

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/getsearchkeyswords";
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    protected RequestParams getParams() {
      RequestParams  params = super.getParams();
        params.put("keywords", keywords);
        return params;
    }

    public static class StructBean extends BaseBean {

        /**
         * total_count and total_pages are ints, while entry fields such as sk_weight and
         * sk_creatime stay strings.
         */
        public int total_count;
        public int total_pages;
        public List<ListBean> list;

        public static class ListBean {

            public String sk_id;
            public String sk_pinyin;
            public String sk_name;
            public String sk_firstletter;
            public String sk_state;
            public String sk_creatime;
            public String sk_updatime;
            public String sk_weight;
        }
    }
}
