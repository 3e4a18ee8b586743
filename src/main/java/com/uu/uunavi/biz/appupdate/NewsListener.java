package com.uu.uunavi.biz.appupdate;

/**
 * 版本更新消息的监听。UpdateManager reports the result of an update check through the first
 * five methods; each screen overrides the names it shows: a new version reaches onNewVersion,
 * onNewsAvailable and either onNewVersionFound (optional) or onForceUpdate (required or
 * mandatory), no update reaches onNoNewVersion, and a loaded check reaches onCheckFinished.
 */
public abstract class NewsListener {

    public void onUpdateInfoLoaded() {
        onCheckFinished();
    }

    public void onNoUpdate() {
        onNoNewVersion();
    }

    public void onOptionalUpdate() {
        onNewVersionAvailable(false);
    }

    public void onRequiredUpdate() {
        onNewVersionAvailable(true);
    }

    public void onMandatoryUpdate() {
        onNewVersionAvailable(true);
    }

    private void onNewVersionAvailable(boolean force) {
        onNewVersion();
        onNewsAvailable();
        if (force) {
            onForceUpdate();
        } else {
            onNewVersionFound();
        }
    }

    public void onNewVersion() {
    }

    public void onNewsAvailable() {
    }

    public void onNewVersionFound() {
    }

    public void onForceUpdate() {
    }

    public void onNoNewVersion() {
    }

    public void onCheckStart() {
    }

    public void onCheckFinished() {
    }

    public void onCheckFailed() {
    }

    public void onDownloadStart() {
    }

    public void onDownloadFinish() {
    }

    public void onDownloadFinished() {
    }

    public void onUpdateDismissed() {
    }
}
