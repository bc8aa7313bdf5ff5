/*
 * Fetches the initial session key through one shared instance. getParams returns null, so no
 * parameters are built, and onResult receives the raw string body instead of a parsed bean. A
 * usable body is stored through AppSettings.setSessionIdInit and then dispatchResult gets null;
 * any other body dispatches an error message.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.util.AppSettings;
import master.util.Logger;

public class RequestSession extends BaseRequest<RequestSession.DataBean> {

    private static final String TAG = RequestSession.class.getName();

    /**
     * The instance is created lazily by getInstance and then kept, so every caller reuses the same
     * request object.
     */
    private static RequestSession instance;

    public static RequestSession getInstance(){
        if(instance==null){
            instance = new RequestSession();
        }
        return instance;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=user/login/initappkey";
    }

    @Override
    protected RequestParams getParams() {
        return null;
    }

    @Override
    protected void onResult(boolean success, String response) {
        // The length check keeps substring in range: a five-character body yields its middle three
        // characters, and a body shorter than two goes to the error branch.
        if(success && response!=null && response.length()>=2){
            // the key arrives wrapped in one character on each side
            String key = response.substring(1, response.length()-1);
            AppSettings.setSessionIdInit(key);
            Logger.log(TAG, "session key received");
            dispatchResult(null);
        } else {
            // This branch passes a non-null message, while success passes null, so callers tell
            // the two outcomes apart by that argument.
            dispatchResult("数据格式错误");
        }
    }

    class DataBean extends BaseBean {

    }
}
