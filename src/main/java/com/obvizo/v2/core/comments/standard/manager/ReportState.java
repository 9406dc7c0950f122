package com.obvizo.v2.core.comments.standard.manager;

/**
 * Where a comment report stands, with the message to show once it is answered.
 */
public class ReportState {

    public enum State {
        SENDING,
        SUCCESS,
        ERROR
    }

    private final State mReportState;
    private final String mMessage;

    public ReportState(State reportState, String message) {
        mReportState = reportState;
        // message is null while SENDING; CommentViewModel gives an empty string on a success
        // without a message.
        mMessage = message;
    }

    public State getReportState() {
        return mReportState;
    }

    public String getMessage() {
        return mMessage;
    }
}
