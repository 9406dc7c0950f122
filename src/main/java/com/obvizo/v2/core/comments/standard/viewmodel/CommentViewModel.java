/*
 * Lets any observer of getCommentReportStatus follow a comment report. sendReportRequest publishes
 * SENDING at once, posts to the report url on a background thread, then publishes SUCCESS or ERROR
 * with the server's message or a fallback.
 */
package com.obvizo.v2.core.comments.standard.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvizo.v2.core.comments.standard.manager.ReportState;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;

import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared by a comment list and its cells: reports a comment to the app's server
 * (POST &lt;app base url&gt;/comments/report/&lt;sectionId&gt;/&lt;commentId&gt;/) and publishes the answer.
 */
public class CommentViewModel extends ViewModel {

    /**
     * One thread shared by all instances: reports queue up and are sent one at a time, in the
     * order they were asked for.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final MutableLiveData<ReportState> mCommentReportStatus = new MutableLiveData<>();

    public LiveData<ReportState> getCommentReportStatus() {
        return mCommentReportStatus;
    }

    public void sendReportRequest(final String sectionId, final String commentId) {
        // setValue must run on the main thread, so sendReportRequest has to be called from it; the
        // background thread below uses postValue instead.
        mCommentReportStatus.setValue(new ReportState(ReportState.State.SENDING, null));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpResult result = GBNetworkManager.instance().post(
                        GBLinksManager.getAppBaseURL() + "/comments/report/" + sectionId + "/" + commentId + "/", null);
                String message = null;
                try {
                    message = new JSONObject(result.getBody()).optString("message", null);
                } catch (Exception e) {
                    // no message in the answer
                }
                if (result.is2XX()) {
                    // On success a missing message becomes an empty string, on failure the
                    // localized error title, so getMessage is never null once the answer is in.
                    mCommentReportStatus.postValue(new ReportState(ReportState.State.SUCCESS, message != null ? message : ""));
                } else {
                    mCommentReportStatus.postValue(new ReportState(ReportState.State.ERROR, message != null ? message : Languages.getErrorTitle()));
                }
            }
        });
    }
}
