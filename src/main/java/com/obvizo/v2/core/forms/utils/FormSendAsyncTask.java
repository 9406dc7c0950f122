/*
 * Posts a form in two stages off the main thread: first the JSON answers, then each attached file
 * as its own upload tied to the response id that the first call returns. A non-cancelable
 * ProgressDialog stays up from onPreExecute to onPostExecute. It gets a horizontal bar only when
 * files exist, fed through publishProgress by each upload's listener. The listener is held weakly
 * and gets the boolean result and the server's "message" text once the dialog is gone. The result
 * is true only for a 2XX reply with parseable JSON whose "stat" is not "error" and a successful
 * upload of every file.
 */
package com.obvizo.v2.core.forms.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBFileToUpload;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormSendAsyncTask extends AsyncTask<String, Integer, Boolean> {

     private static final String TAG = "FormSendAsyncTask";

     /**
      * Weak so the running task does not keep the caller alive; if it has been collected, the
      * result is simply dropped.
      */
     private WeakReference<OnSendFormListener> mOnSendFormListenerRef;

     private ProgressDialog mProgressDialog;
     private Map<String, GBFileToUpload> mFilesToSend;
     /**
      * Filled in doInBackground and read in onPostExecute; stays null when the request fails
      * before the JSON is parsed.
      */
     private String mResponseMessage;
     private String mSectionId;

    public FormSendAsyncTask(Context context, String sectionId, Map<String, GBFileToUpload> filesToSendMap, OnSendFormListener listener) {
        mProgressDialog = new ProgressDialog(context);
        // A shallow copy, so later changes to the caller's map do not alter which files this task
        // uploads.
        mFilesToSend = new HashMap<>(filesToSendMap);
        mOnSendFormListenerRef = new WeakReference<>(listener);
        mSectionId = sectionId;

        mProgressDialog.setMessage(Languages.getPullToRefreshLoading()); // "Loading" translation
        mProgressDialog.setCancelable(false);
        // Without files the dialog keeps its default spinner style, since no progress is ever
        // published.
        if (mFilesToSend.size() > 0) {
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.splash_progress));
            // A null format hides the numeric counter beside the bar.
            mProgressDialog.setProgressNumberFormat(null);
        }
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first argument is read; it is the form's JSON string.
        String jsonData = params[0];

        // Posts to base URL + "/apiv3/submitForm/" + section id + "/", with the JSON sent under
        // "datas".
        HttpResult httpResult = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/apiv3/submitForm" + "/" + mSectionId + "/", getSendFormParams(jsonData));

        if(!httpResult.is2XX())
        {
            GBLog.w(TAG, "Impossible to submit POST request");
            return Boolean.FALSE;
        }

        String response = null;
        JSONObject jsonObj = null;

        try {
            response = Utils.getTextFromStream(httpResult.getDownloadStream());
            jsonObj = new JSONObject(response);
        } catch (JSONException e) {
            GBLog.e(TAG, "error while parsing response", e);
        }

        // An unparsable reply returns false with no message, so the fragment falls back to its
        // generic error text.
        if (jsonObj == null) {
            return Boolean.FALSE;
        }

        GBLog.d(TAG, "response received = " + jsonObj.toString());
        String status = jsonObj.optString("stat");

        // Retrieve message from back response
        mResponseMessage = jsonObj.optString("message");

        // The message is already stored, so an "error" status still carries the server's text to
        // the listener; any other status, including an absent one, which optString returns as "",
        // goes on as success.
        if ("error".contentEquals(status))
            return Boolean.FALSE;
        if ("pending".contentEquals(status)) {
            // a pending status is handled like a success
        }


        // optString gives "" when "id_reponse" is missing, and that value is still sent with each
        // file.
        String responseID = jsonObj.optString("id_reponse");
        GBLog.i(TAG, "id response = " + responseID);

        boolean isSendingOK = true;

        // Only send files if JSON answer received above was OK
        for(Map.Entry<String, GBFileToUpload> entry: mFilesToSend.entrySet()) {
            // After the first failed upload the remaining entries are skipped, not sent; HashMap
            // iteration order decides which files went first.
            if (isSendingOK)
                isSendingOK = doSubmitItemForm(responseID, entry.getKey(), entry.getValue());
            else
                isSendingOK = false;
        }

        // With no files the loop never runs, so a good JSON reply alone returns true.
        return isSendingOK;
    }

     @Override
     protected void onPostExecute(Boolean aBoolean) {
         try {
             // dismiss throws IllegalArgumentException when the dialog's window is already gone,
             // e.g. after the activity was destroyed during the upload.
             mProgressDialog.dismiss();
         } catch (IllegalArgumentException e) {
             // The window it was attached to has already been removed.
         }
         if (mOnSendFormListenerRef.get() != null) {
             mOnSendFormListenerRef.get().onSendFormFinished(aBoolean, mResponseMessage);
         }

     }

     @Override
     protected void onProgressUpdate(Integer... values) {
         // values[0] is a percentage of the current file, so the bar starts over for each file.
         mProgressDialog.setProgress(values[0]);
     }

     /**
      * Builds the fields for the main submission: JSON data, platform, file count, app version,
      * sandbox flag and stored UDID.
      */
     private Map<String, String> getSendFormParams(String jsonData) {
        Map<String, String> params = new HashMap<>();
        params.put("datas", jsonData);
        params.put("platform", "android");
        params.put("nbFilesUploaded", String.valueOf(mFilesToSend.size()));

        // get application version
        try {
            // Any failure here only omits "version"; the request still goes out.
            PackageInfo pInfo = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            params.put("version", "" + versionCode);
        } catch (Exception e) {
            GBLog.e(TAG, "version code impossible to get", e);
        }

        if (GBApplication.isSandboxApp()) {
            params.put("local", "1");
        }

        // The UDID comes from the stats preferences file, whose name carries the sandbox prefix;
        // when none is stored, "udid" is left out.
        String udid = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString("UDID", null);
        if(udid!=null) {
            params.put("udid", udid);
        }

        return params;
    }

    /**
     * Uploads one file for the given field id and returns true only when the upload gets a 2XX
     * reply whose first line parses as JSON with a "stat" other than "error".
     */
    private boolean doSubmitItemForm(String responseID, String filefieldId, GBFileToUpload gbFileToUpload) {

        boolean res = true;

        try {

            final long totalSize = gbFileToUpload.getFileTotalSize();

            gbFileToUpload.setListener(new GBFileToUpload.GBProgressSubmitListener() {
                @Override
                public void transferred(long fileSubmitted) {
                    // Float division keeps the fraction, e.g. 512 of 2048 bytes gives 0.25 × 100 =
                    // 25.
                    publishProgress((int) ((float) fileSubmitted / totalSize * 100.0F));
                }
            });

            HttpResult httpResult = GBNetworkManager.instance().postWithGBFileToUpload(GBLinksManager.getAppBaseURL() + "/apiv3/submitItemForm" + "/" + mSectionId + "/", getSubmitFormItemParams(responseID, filefieldId), 90000, "file", gbFileToUpload);
            if(!httpResult.is2XX()) {
                GBLog.w(TAG, "Impossible to submit POST request");
                return false;
            }

            // stream response
            InputStream inputStream = httpResult.getDownloadStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            // Only the first line of the reply is read; it must hold the whole JSON status object.
            String currentLine = in.readLine();

            in.close();

            GBLog.d(TAG, "String paragraph_id received : " + currentLine);
            res = getResponseStatusBoolean(currentLine);
        }
        catch (Exception e) {
            // Any exception during the upload or while reading the reply counts as a failed file.
            GBLog.e(TAG, "Eror while doing VideoUpload ", e);
            res = false;
        }

        return res;
    }

    /**
     * Null or non-JSON input returns false; parsed JSON with no "stat" returns true, since "" is
     * not "error".
     */
    private static boolean getResponseStatusBoolean(String responseString) {

        if (responseString != null) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                String status = jsonObject.optString("stat");
                return !status.contentEquals("error");

            } catch (JSONException e) {
                return false;
            }
        }
        return false;
    }


     /**
      * Same platform, count, version and sandbox fields as the main submission, without "datas" or
      * "udid", plus the field id and the response id that link the file to the stored answers.
      */
     private Map<String, String> getSubmitFormItemParams(String responseID, String filefieldId) {

        Map<String, String> itemParams = new HashMap<>();

        itemParams.put("platform", "android");
        itemParams.put("nbFilesUploaded", String.valueOf(mFilesToSend.size()));

        // get application version
        try {
            PackageInfo pInfo = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            itemParams.put("version", "" + versionCode);
        } catch (Exception e) {
            GBLog.e(TAG, "version code impossible to get", e);
        }

        if (GBApplication.isSandboxApp()) {
            itemParams.put("local", "1");
        }

        itemParams.put("id_field", filefieldId);
        itemParams.put("id_reponse", responseID);

        return itemParams;
    }


    /**
     * Implemented by the preview fragment; it receives the final result and the server's
     * "message", which may be null.
     */
    public interface OnSendFormListener {
        void onSendFormFinished(boolean success, String message);
    }
}
