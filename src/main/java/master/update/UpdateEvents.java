/*
 * Groups the payload classes passed over EventBus during an update; in the shown code
 * UpdateManager posts UserChoiceEvent when the update prompt is answered and InstallFileEvent when
 * installing is confirmed.
 */
package master.update;

import master.network.base.NetworkRequest;

public class UpdateEvents {

    public static class CheckStartEvent {

    }

    public static class CheckResultEvent {
        public NetworkRequest.RequestStatus info;
        public boolean success;

        public CheckResultEvent(NetworkRequest.RequestStatus info, boolean success) {
            this.info = info;
            this.success = success;
        }
    }

    /**
     * filePath comes from the install dialog's "file_path" argument.
     */
    public static class InstallFileEvent {
        public String filePath;

        public InstallFileEvent(String filePath) {
            this.filePath = filePath;
        }
    }

    /**
     * confirmed is true for the OK button and false for cancel.
     */
    public static class UserChoiceEvent {
        public final boolean confirmed;

        public UserChoiceEvent(boolean confirmed) {
            this.confirmed = confirmed;
        }
    }

    public static class ForceFlagEvent {
        public boolean force;

        public ForceFlagEvent(boolean force) {
            this.force = force;
        }
    }

    public enum DownloadStatus {
        Downloading, Finish, Fail
    }

    public static class DownloadProgress {
        public String path;
        public int progress;
        public DownloadStatus status;

        /**
         * The progress constructor always marks the state as Downloading.
         */
        public DownloadProgress(String path, int progress) {
            this.path = path;
            this.progress = progress;
            this.status = DownloadStatus.Downloading;
        }

        /**
         * The status constructor leaves progress at 0, so Finish or Fail events carry no progress
         * value.
         */
        public DownloadProgress(String path, DownloadStatus status) {
            this.path = path;
            this.status = status;
        }
    }


}
