/*
 * All values are fixed in the constructors and getParams sends them unchanged, so one instance
 * serves one report. The offline and failure paths store only tvid, id, lasttime and time;
 * duration and isOnline are not kept.
 */
package master.network.impl;

import master.app.AppApplication;
import master.data.db.download.DownloadDao;
import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.util.NetworkStatusIndicator;

/**上报播放进度，无网络或请求失败时将进度写入数据库*/

public class RequestAddPlayTime extends BaseRequest<RequestAddPlayTime.DataBean> {

    private String tvid;
    private String id;
    private int duration;
    private int time;
    private int lasttime;
    private boolean isOnline;

    /**默认按网络课程处理*/
    public RequestAddPlayTime(String tvid, String id, int duration, int time, int lasttime) {
        this.tvid = tvid;
        this.id = id;
        this.time = time;
        this.lasttime = lasttime;
        this.duration = duration;
        this.isOnline = true;
    }

    /**本地及网络课程分隔对待
     * @param isOnline true代表网络课程*/
    public RequestAddPlayTime(String tvid, String id, int duration, int time, int lasttime, boolean isOnline) {
        this.tvid = tvid;
        this.id = id;
        this.time = time;
        this.lasttime = lasttime;
        this.duration = duration;
        this.isOnline = isOnline;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=user/android/updatewatchtime";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("tvid", tvid);
        params.put("id", id);
        params.put("duration", duration);
        params.put("time", time);
        params.put("lasttime", lasttime);
        // Sent as 1 or 0, not as a boolean.
        params.put("isonline", isOnline ? 1 : 0);

        return params;
    }

    @Override
    public void execute() {
        // Checked before sending, so with no network the progress is queued locally and no request
        // is made at all.
        if (!NetworkStatusIndicator.isNetworkConnected(AppApplication.getInstance())){
            DownloadDao.getInstance(AppApplication.getInstance()).addUnsubmitPlaytime(tvid, id, lasttime, time);
        }else {
            super.execute();
        }
    }

    @Override
    protected void onFailure() {
        // The base failure handling runs first, then the same four values are stored just as in
        // the offline path.
        super.onFailure();
        DownloadDao.getInstance(AppApplication.getInstance()).addUnsubmitPlaytime(tvid, id, lasttime, time);
    }

    /**
     * Empty reply bean; nothing from the reply is read.
     */
    class DataBean extends BaseBean {

    }
}
