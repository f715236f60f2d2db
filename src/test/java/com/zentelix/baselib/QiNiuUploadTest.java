/*
 * Checks that two uploadFiles batches on the shared QiNiuUploadUtil instance can overlap, with the
 * second started before the first has reported. Each batch must reach its own callback exactly
 * once with success, and every FileParam must end marked UPLOAD_OK. The test writes small
 * temporary files, hands each batch a callback that collects results, then idles until both result
 * lists are filled.
 */
package com.zentelix.baselib;

import static org.junit.Assert.assertEquals;

import com.zentelix.baselib.component.yueyunsdk.common.entities.FileParam;
import com.zentelix.baselib.utils.QiNiuUploadUtil;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Uploads to the backend stand-in's Qiniu form upload, as the publish and profile screens start them.
 */
public class QiNiuUploadTest extends AppTestCase {

    /**
     * Writes the file id's own bytes into a fresh temp .jpg, so each upload has distinct,
     * non-empty content. It then wraps the path and id in a FileParam.
     */
    private static FileParam file(String fileId) throws IOException {
        File file = File.createTempFile("upload", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(fileId.getBytes());
        }
        FileParam param = new FileParam();
        param.setPath(file.getPath());
        param.setFileId(fileId);
        return param;
    }

    /**
     * Records only the success flag of each final callback and ignores progress. A list holding a
     * single true therefore means the batch ended once and succeeded.
     */
    private static QiNiuUploadUtil.TaskCallback collect(final List<Boolean> results) {
        return new QiNiuUploadUtil.TaskCallback() {
            @Override
            public void callback(int retCode, boolean isSucc) {
                results.add(isSucc);
            }

            @Override
            public void callProgress(double progress) {
            }
        };
    }

    @Test
    public void secondBatchStartedDuringTheFirstLetsBothFinish() throws IOException {
        login("13900000001");
        List<FileParam> first = Arrays.asList(file("a1.jpg"), file("a2.jpg"));
        List<FileParam> second = Collections.singletonList(file("b1.jpg"));
        List<Boolean> firstResult = new ArrayList<>();
        List<Boolean> secondResult = new ArrayList<>();
        QiNiuUploadUtil.getInstance().uploadFiles(first, collect(firstResult));
        QiNiuUploadUtil.getInstance().uploadFiles(second, collect(secondResult));

        // Waits for both lists before asserting, so neither batch can still be running when its
        // results are checked.
        idleUntil(() -> !firstResult.isEmpty() && !secondResult.isEmpty());
        assertEquals(Collections.singletonList(true), firstResult);
        assertEquals(Collections.singletonList(true), secondResult);
        for (FileParam param : Arrays.asList(first.get(0), first.get(1), second.get(0))) {
            assertEquals(FileParam.UPLOAD_OK, param.getUpStatus());
        }
    }
}
