/*
 * Ends the current session. After the base request handles the result, onResult removes the stored
 * session id, clears LiveManager and posts a LoginEvent on the default EventBus so subscribers can
 * react to the change.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;
import master.live.manager.LiveManager;
import master.util.AppSettings;
import master.util.LoginUtil;

import de.greenrobot.event.EventBus;

public class RequestLogout extends BaseRequest<RequestLogout.DataBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=user/login/unlogin";
    }

    @Override
    public void retry() {
        super.retry();
    }

    @Override
    protected void onResult(boolean success, DataBean response) {
        super.onResult(success, response);
        AppSettings.removeUserSessionId();
        LiveManager.getInstance().clear();
        EventBus.getDefault().post(new LoginUtil.LoginEvent());
    }


    class DataBean extends BaseBean{

    }
}
