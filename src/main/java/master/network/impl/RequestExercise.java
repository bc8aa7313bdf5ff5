/*
 * Loads the after-class exercises for one video. setVideoIds stores tvid and vid and starts the
 * request at once, and getParams sends both. onResult keeps the parsed reply in result after the
 * base handling. Each ItemBean is one question, with its answer choices and its correct answers as
 * string lists.
 */
package master.network.impl;

import java.io.Serializable;
import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 课后练习
 *
 */
public class RequestExercise extends BaseRequest<RequestExercise.StructBean> implements Serializable {

    public String vid;
    public String tvid;
    /**
     * Null until the first result arrives; each later result overwrites it.
     */
    public StructBean result;

    public void setVideoIds(String tvid, String vid) {
        this.tvid = tvid;
        this.vid = vid;
        execute();
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=video/subject/video";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("tvid", tvid);
        params.put("vid", vid);
        return params;
    }

    @Override
    protected void onResult(boolean fromMemory, StructBean object) {
        super.onResult(fromMemory, object);
        result = object;
    }

    public static class StructBean extends BaseBean implements Serializable {

        public List<ItemBean> list;

        public static class ItemBean implements Serializable {

            public String id;

            public String tvid;

            public String time;

            public String question;

            public List<String> answer;

            public List<String> right_answer;
        }
    }
}
