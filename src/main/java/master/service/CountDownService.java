/*
 * Runs countdown timers that callers create and cancel through the static start helpers, each of
 * which starts the service with a command code and a Parcelable request. onStartCommand sends the
 * code to add, delete or cancel-by-tag. All three work on timersByTag, which maps a tag to a
 * SparseArray of timers indexed by timer id, so a tag plus an id names one timer. Each timer is a
 * CountDownTimerImpl, whose CountDownTick and CountDownFinish events carry the same tag and
 * timerId so subscribers can tell timers apart. Destroying the service cancels every timer still
 * held.
 */
package master.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Started service holding countdown timers keyed by tag and timer id. Commands arrive in the "cmd"
 * and "data" extras; ticks and finishes are handed to EventBus.getDefault().post().
 */
public class CountDownService extends Service {

    /**
     * A missing "cmd" extra reads as 0, which matches no code and is ignored.
     */
    public static final int CMD_ADD = 1;
    public static final int CMD_DEL = 2;
    public static final int CMD_CANCEL_TAG = 3;
    private long latestTime;
    /**
     * Entries are removed only by cancelByTag, so a tag whose timers were all deleted one by one
     * keeps an empty array here.
     */
    private Map<String, SparseArray<CountDownTimer>> timersByTag;

    public CountDownService() {
        timersByTag = new HashMap<>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service itself, which the default return
        // value of super.onStartCommand allows; there is then no command to run.
        if (intent != null) {
            switch (intent.getIntExtra("cmd", 0)) {
                case CMD_ADD:
                    addTimer((CountDownAdd) intent.getParcelableExtra("data"));
                    break;
                case CMD_DEL:
                    delTimer((CountDownDel) intent.getParcelableExtra("data"));
                    break;
                case CMD_CANCEL_TAG:
                    handleCancelTag((CountDownCancelTag) intent.getParcelableExtra("data"));
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops each timer's pending callbacks, so no ticks or finishes are posted
        // after the service is gone.
        cancelAll();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public static void startAdd(Context context, CountDownAdd data) {
        Intent intent = new Intent(context, CountDownService.class);
        intent.putExtra("cmd", CMD_ADD);
        intent.putExtra("data", data);
        context.startService(intent);
    }

    public static void startDel(Context context, CountDownDel data) {
        Intent intent = new Intent(context, CountDownService.class);
        intent.putExtra("cmd", CMD_DEL);
        intent.putExtra("data", data);
        context.startService(intent);
    }

    /**
     * Unlike the other two helpers, any exception while building or starting the intent is printed
     * and swallowed, so callers never see it.
     */
    public static void startCancelTag(Context context, CountDownCancelTag data) {
        try {
            Intent intent = new Intent(context, CountDownService.class);
            intent.putExtra("cmd", CMD_CANCEL_TAG);
            intent.putExtra("data", data);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding with a tag and id already in use cancels and replaces the old timer, so one timer at
     * most runs per pair. E.g. adding ("a", 3, 60) twice restarts that countdown from 60 s.
     */
    private void addTimer(CountDownAdd addRequest) {
        SparseArray<CountDownTimer> sparseArray = timersByTag.get(addRequest.tag);
        CountDownTimer countDownTimer;
        if (sparseArray != null) {
            countDownTimer = sparseArray.get(addRequest.timerId);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                sparseArray.remove(addRequest.timerId);
            }
        }
        countDownTimer = new CountDownTimerImpl(addRequest);
        countDownTimer.start();
        if (sparseArray == null) {
            sparseArray = new SparseArray<>();
            timersByTag.put(addRequest.tag, sparseArray);
        }
        sparseArray.put(addRequest.timerId, countDownTimer);
    }

    /**
     * An unknown tag or id does nothing, and the tag's array stays in the map even when this
     * empties it.
     */
    private void delTimer(CountDownDel delRequest) {
        SparseArray<CountDownTimer> sparseArray = timersByTag.get(delRequest.tag);
        if (sparseArray != null) {
            CountDownTimer countDownTimer = sparseArray.get(delRequest.timerId);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                sparseArray.remove(delRequest.timerId);
            }
        }
    }

    private void handleCancelTag(CountDownCancelTag data) {
        cancelByTag(data.tag);
    }

    /**
     * Cancels every timer under the tag and then drops the whole entry, so a later add for that
     * tag starts a new array.
     */
    private void cancelByTag(String tag) {
        SparseArray<CountDownTimer> sparseArray = timersByTag.get(tag);
        if (sparseArray != null) {
            for (int i = 0; i < sparseArray.size(); i++) {
                CountDownTimer countDownTimer = sparseArray.valueAt(i);
                countDownTimer.cancel();
            }
            timersByTag.remove(tag);
        }
    }

    private void cancelAll() {
        // iterate over a copy, cancelByTag removes entries from the map
        for (String tag : new ArrayList<>(timersByTag.keySet())) {
            cancelByTag(tag);
        }
        timersByTag.clear();
    }

    private boolean advanceTime(long millis) {
        if (latestTime < millis) {
            latestTime = millis;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request for addTimer with durationSeconds as total length and intervalSeconds as tick
     * spacing, both in seconds. The three-argument constructor leaves the interval at 1 s.
     */
    public static class CountDownAdd implements Parcelable {
        public String tag;
        public int timerId;
        public long durationSeconds;
        public int intervalSeconds;

        public CountDownAdd(String tag, int timerId, long durationSeconds) {
            this.intervalSeconds = 1;
            this.tag = tag;
            this.timerId = timerId;
            this.durationSeconds = durationSeconds;
        }

        public CountDownAdd(String tag, int timerId, long durationSeconds, int intervalSeconds) {
            this.intervalSeconds = 1;
            this.tag = tag;
            this.timerId = timerId;
            this.durationSeconds = durationSeconds;
            this.intervalSeconds = intervalSeconds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order tag, timerId, durationSeconds, intervalSeconds must match the read order
         * in the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tag);
            dest.writeInt(this.timerId);
            dest.writeLong(this.durationSeconds);
            dest.writeInt(this.intervalSeconds);
        }

        protected CountDownAdd(Parcel in) {
            this.intervalSeconds = 1;
            this.tag = in.readString();
            this.timerId = in.readInt();
            this.durationSeconds = in.readLong();
            this.intervalSeconds = in.readInt();
        }

        public static final Creator<CountDownAdd> CREATOR = new Creator<CountDownAdd>() {

            @Override
            public CountDownAdd createFromParcel(Parcel source) {
                return new CountDownAdd(source);
            }

            @Override
            public CountDownAdd[] newArray(int size) {
                return new CountDownAdd[size];
            }
        };
    }

    /**
     * Names one timer to delete by tag and timerId.
     */
    public static class CountDownDel implements Parcelable {
        public String tag;
        public int timerId;

        public CountDownDel(String tag, int timerId) {
            this.tag = tag;
            this.timerId = timerId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tag);
            dest.writeInt(this.timerId);
        }

        protected CountDownDel(Parcel in) {
            this.tag = in.readString();
            this.timerId = in.readInt();
        }

        public static final Creator<CountDownDel> CREATOR = new Creator<CountDownDel>() {

            @Override
            public CountDownDel createFromParcel(Parcel source) {
                return new CountDownDel(source);
            }

            @Override
            public CountDownDel[] newArray(int size) {
                return new CountDownDel[size];
            }
        };
    }

    /**
     * Names a tag whose timers are all cancelled together.
     */
    public static class CountDownCancelTag implements Parcelable {
        public String tag;

        public CountDownCancelTag(String tag) {
            this.tag = tag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tag);
        }

        protected CountDownCancelTag(Parcel in) {
            this.tag = in.readString();
        }

        public static final Creator<CountDownCancelTag> CREATOR = new Creator<CountDownCancelTag>() {

            @Override
            public CountDownCancelTag createFromParcel(Parcel source) {
                return new CountDownCancelTag(source);
            }

            @Override
            public CountDownCancelTag[] newArray(int size) {
                return new CountDownCancelTag[size];
            }
        };
    }

    /**
     * Posted on every tick with the time left in whole seconds.
     */
    public static class CountDownTick implements Parcelable {
        public long remainingSeconds;
        public String tag;
        public int timerId;

        public CountDownTick(String tag, int timerId, long remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
            this.tag = tag;
            this.timerId = timerId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.remainingSeconds);
            dest.writeString(this.tag);
            dest.writeInt(this.timerId);
        }

        protected CountDownTick(Parcel in) {
            this.remainingSeconds = in.readLong();
            this.tag = in.readString();
            this.timerId = in.readInt();
        }

        public static final Creator<CountDownTick> CREATOR = new Creator<CountDownTick>() {

            @Override
            public CountDownTick createFromParcel(Parcel source) {
                return new CountDownTick(source);
            }

            @Override
            public CountDownTick[] newArray(int size) {
                return new CountDownTick[size];
            }
        };
    }

    /**
     * Posted once when a timer runs out; cancelling, replacing or deleting a timer stops it, so
     * none is posted then.
     */
    public static class CountDownFinish implements Parcelable {
        public String tag;
        public int timerId;

        public CountDownFinish(String tag, int timerId) {
            this.tag = tag;
            this.timerId = timerId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tag);
            dest.writeInt(this.timerId);
        }

        protected CountDownFinish(Parcel in) {
            this.tag = in.readString();
            this.timerId = in.readInt();
        }

        public static final Creator<CountDownFinish> CREATOR = new Creator<CountDownFinish>() {

            @Override
            public CountDownFinish createFromParcel(Parcel source) {
                return new CountDownFinish(source);
            }

            @Override
            public CountDownFinish[] newArray(int size) {
                return new CountDownFinish[size];
            }
        };
    }

    private static class CountDownTimerImpl extends CountDownTimer {
        private final CountDownAdd addRequest;

        public CountDownTimerImpl(CountDownAdd addRequest) {
            // Converts seconds to the milliseconds CountDownTimer expects, e.g. durationSeconds 60
            // and intervalSeconds 1 give 60,000 ms ticking every 1,000 ms.
            super(addRequest.durationSeconds * 1000, addRequest.intervalSeconds * 1000);
            this.addRequest = addRequest;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59,998 ms left reports 59, not 60.
            EventBus.getDefault().post(new CountDownTick(addRequest.tag, addRequest.timerId, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            EventBus.getDefault().post(new CountDownFinish(addRequest.tag, addRequest.timerId));
        }
    }
}
