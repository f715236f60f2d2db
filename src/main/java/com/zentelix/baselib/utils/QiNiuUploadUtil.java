/*
 * Uploads a batch of files to Qiniu storage one after another and reports the batch's outcome once
 * through a callback. uploadFiles joins the file ids into a task id, registers the list and
 * callback, fetches an upload token over HTTP, then starts the first file. The shared completion
 * handler marks each finished file UPLOAD_OK, picks the next unfinished file of the same task and
 * uploads it with the stored token, until none remain and success is reported. A failed upload
 * drops the task and reports its status code. All tasks share the instance maps and the single
 * token field, and getInstance must run first so that the static UploadManager exists.
 */
package com.zentelix.baselib.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zentelix.baselib.component.yueyunsdk.common.entities.FileParam;
import com.zentelix.baselib.okgo.callback.JsonCallback;
import com.zentelix.baselib.okgo.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QiNiuUploadUtil {

    /**
     * Every file passed to uploadFiles, keyed by its full file id; an entry is removed when that
     * file's upload succeeds.
     */
    private Map<String,FileParam> uploadMap=new HashMap<>();
    /**
     * Task id (the file ids joined together) to the task's file list; removed when the task
     * finishes or fails in the completion handler.
     */
    private Map<String,List<FileParam>> taskMap = new HashMap<>();
    /**
     * Task callbacks keyed by task id; the completion handler removes an entry before calling it,
     * so it gives each callback at most one final result.
     */
    private Map<String , TaskCallback> callbacks=new HashMap<>();
    /**
     * Token from the latest fetch; follow-on files of every task upload with whatever token is
     * stored when their turn comes.
     */
    private String mUploadToken;
    private Map<String,String> uploadingFileIds = new HashMap<>();
    private static UploadManager mUploadManager;
    private static final String TAG = "QiNiuUploadUtil";
    /**
     * One handler shared by every upload, which chains a task's files: each completion starts that
     * task's next file.
     */
    private UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
                // Failure: the task id is found by substring search on the extensionless key, and
                // the task and its callback are removed, so the task's remaining files are never
                // started; the callback gets the status code and false.
                if(!info.isOK()){
                    String taskId = getTaskId(key);
                    taskMap.remove(taskId);
                    TaskCallback callback = callbacks.remove(taskId);
                    if(callback!=null){
                        callback.callback(info.statusCode,false);
                    }
                }else {
                    // key is the stored name without extension, so the full id is looked up
                    // through uploadingFileIds instead.
                    String fileId = uploadingFileIds.remove(key);
                    FileParam fileParam = uploadMap.remove(fileId);
                    if(fileParam!=null){
                        fileParam.setFileId(key);
                        // UPLOAD_OK marks a file as uploaded, and getNextTask skips entries with
                        // this status.
                        fileParam.setUpStatus(FileParam.UPLOAD_OK);
                    }
                    // When no task id contains the file id, the list stays empty and getNextTask
                    // returns null, which leads into the finish branch.
                    String taskId = getTaskId(fileId);
                    List<FileParam> list=new ArrayList<>();
                    if (!TextUtils.isEmpty(taskId)) {
                        list = taskMap.get(taskId);
                    }
                    FileParam task = getNextTask(list);
                    if(task == null){
                        taskMap.remove(taskId);
                        TaskCallback callback = callbacks.remove(taskId);
                        if(callback!=null){
                            callback.callback(0,true);
                        }
                    }else {
                        // The stored key is the file id cut at its first "." (for example "b.png"
                        // becomes "b"); a file id with no "." makes indexOf return -1 and
                        // substring throw.
                        String nextFileName = task.getFileId().substring(0, task.getFileId().indexOf("."));
                        uploadingFileIds.put(nextFileName, task.getFileId());
                        // This progress handler is empty, so callProgress is only driven by the
                        // first file's upload from uploadFiles.
                        mUploadManager.put(task.getPath(), nextFileName, mUploadToken, mUpCompletionHandler, new UploadOptions(null, null, true, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                            }
                        }, null));
                    }
                }
        }
    };

    /**
     * Returns the first task id that contains the key as a substring, or null. Because task ids
     * are joined file ids, files "a.jpg" and "b.png" form task "a.jpgb.png", which the full id
     * "b.png" and the key "b" both match.
     */
    private String getTaskId(String key) {
        Iterator<String> iterator = taskMap.keySet().iterator();
        while (iterator.hasNext()){
            String next = iterator.next();
            if(next.contains(key)){
                return next;
            }
        }
        return null;
    }

    /**
     * Returns the first entry in list order that is not marked UPLOAD_OK. Returns null for a null or
     * empty list, or when all entries are done.
     */
    private FileParam getNextTask(List<FileParam> list) {
        if(list==null||list.isEmpty()){
            return null;
        }else{
            Iterator<FileParam> iterator = list.iterator();
            while (iterator.hasNext()){
                FileParam next = iterator.next();
                if(next.getUpStatus()!=FileParam.UPLOAD_OK){
                    return next;
                }
            }

        }
        return null;
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static QiNiuUploadUtil instance;

    private QiNiuUploadUtil() {
    }

    /**
     * The first call builds the shared UploadManager under the class lock; later calls return the
     * same instance without locking.
     */
    public static QiNiuUploadUtil getInstance(){
        if (instance==null) {
            synchronized (QiNiuUploadUtil.class){
                if (instance==null) {
                    // app.server (see README) sends the uploads to that host through a fixed zone.
                    String server = System.getProperty("app.server");
                    // With no property the default configuration is used; otherwise HTTPS is used
                    // when the value starts with "https", and the zone is fixed to the URI's
                    // host-and-port part.
                    Configuration config = server == null ? new Configuration.Builder().build() : new Configuration.Builder().useHttps(server.startsWith("https"))
                            .zone(new FixedZone(new String[]{Uri.parse(server).getAuthority()})).build();
                    mUploadManager = new UploadManager(config);
                    instance=new QiNiuUploadUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the task id, or "" for a null or empty list, in which case nothing is registered and
     * no callback is made. Two calls with the same ids in the same order produce the same task id,
     * and the later call replaces the earlier list and callback.
     */
    public String uploadFiles(final List<FileParam> fileParams,final TaskCallback callback) {
        String taskId = "";
        if (fileParams!=null&&!fileParams.isEmpty()) {
            Iterator<FileParam> iterator = fileParams.iterator();
            while (iterator.hasNext()){
                FileParam fileParam = iterator.next();
                taskId+=fileParam.getFileId();
                uploadMap.put(fileParam.getFileId(), fileParam);
            }
            taskMap.put(taskId , fileParams);
            callbacks.put(taskId, callback);
            // Only the first file is started here; the completion handler starts the others in
            // list order.
            final FileParam fileParam = fileParams.get(0);
            // The token fetch is asynchronous, so the task id is returned before any upload has
            // begun.
            OkGo.<BaseResponse<String>>get(Urls.getTokenForQiNiu).execute(new JsonCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> stringResponse) {
                        String filename = fileParam.getFileId().substring(0, fileParam.getFileId().indexOf("."));
                        mUploadToken = stringResponse.body().data;
                        // uploadingFileIds maps each key in flight to its file id, one per task.
                        uploadingFileIds.put(filename, fileParam.getFileId());
                        mUploadManager.put(fileParam.getPath(), filename, mUploadToken, mUpCompletionHandler, new UploadOptions(null, null, true, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                callback.callProgress(percent);
                            }
                        }, null));
                }

                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    super.onError(response);
                    ToastUtil.showMessage(response.code());
                    callback.callback(response.code(),false);
                }
            });
        }

        return taskId;
    }

    /**
     * retCode is 0 on success, the upload status code on upload failure, or the HTTP code when the
     * token fetch fails.
     */
    public interface TaskCallback{
        void callback(int retCode,boolean isSucc);
        void callProgress(double progress);
    }

}
