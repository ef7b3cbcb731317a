// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

/** The result of a request; errorCode 200 means success. */
public class ECError {

    public static final int SUCCESS = 200;
    /** A login without an account (no user id): there is nothing to retry. */
    public static final int NO_ACCOUNT = 100;
    /** The account is not logged in (the plugin uses the same code for that). */
    public static final int NOT_LOGGED_IN = 170000;
    /** A text message longer than {@link #MAX_TEXT_LENGTH} characters. */
    public static final int TEXT_TOO_LONG = 170001;
    public static final int MAX_TEXT_LENGTH = 2048;
    /** A required argument is missing. */
    public static final int BAD_ARGUMENT = 170002;
    /** A file could not be uploaded, downloaded, recorded or converted. */
    public static final int FILE_FAILED = 170010;
    /** Reported to the connect listener when the same account logs in again elsewhere. */
    public static final int KICKED_OFF = 175004;
    public static final int MESSAGE_NOT_FOUND = 580010;
    /** A message can be revoked only by its sender and within two minutes. */
    public static final int REVOKE_TOO_LATE = 580033;
    public static final int NO_PERMISSION = 590010;
    public static final int ALREADY_MEMBER = 590017;
    public static final int GROUP_NOT_FOUND = 590019;
    public static final int NOT_MEMBER = 590020;

    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ECError{" + errorCode + ", " + errorMsg + "}";
    }
}
