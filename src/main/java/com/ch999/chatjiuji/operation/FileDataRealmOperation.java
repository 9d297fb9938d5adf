/*
 * Keeps pending image-upload rows in Realm through one shared instance. Rows are saved with
 * insertOrUpdate, listed per user and target while their state is anything but 2, and moved to a
 * new state by session id once the upload settles. All calls use the Realm from the base class,
 * which Realm ties to the thread that opened it.
 */
package com.ch999.chatjiuji.operation;

import com.ch999.chatjiuji.database.FileDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Images being sent, until their upload and sending finish.
 */
public class FileDataRealmOperation extends RealmOperation {
    private static FileDataRealmOperation instance;

    public static synchronized FileDataRealmOperation getInstance() {
        // Created on first use; synchronized so two callers can't each build one.
        if (instance == null) instance = new FileDataRealmOperation();
        return instance;
    }

    /** The user's images to the target that are not sent yet. */
    public List<FileDataBean> getCurrentConFiles(String userName, String targetId) {
        List<FileDataBean> out = new ArrayList<>();
        for (FileDataBean f : realm.where(FileDataBean.class).equalTo("userName", userName).equalTo("targetId", String.valueOf(targetId)).findAll()) {
            // Any state other than 2 counts as not yet sent, so failed rows (1) stay listed next
            // to pending ones (0).
            if (f.getState() != 2) out.add(f);
        }
        return out;
    }

    public boolean insertOrUpdate(FileDataBean bean) {
        try {
            realm.executeTransaction(r -> r.insertOrUpdate(bean));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Marks the upload of that session: 1 failed, 2 sent. */
    public void setState(int sessionId, int state) {
        // Scans every row and matches the session id in Java, opening one transaction per matching
        // row; with no match the store is left as it was.
        for (FileDataBean f : realm.where(FileDataBean.class).findAll()) {
            if (f.getSessionId() == sessionId) {
                realm.executeTransaction(r -> f.setState(state));
            }
        }
    }
}
