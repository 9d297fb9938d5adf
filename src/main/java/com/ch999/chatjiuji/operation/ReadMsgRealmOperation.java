/*
 * Builds unsent-image markers from stored upload rows. Each row whose state is still 0 becomes a
 * ReadMsgBean that carries its session id and target id and is flagged as unsent.
 */
package com.ch999.chatjiuji.operation;

import com.ch999.chatjiuji.database.FileDataBean;
import com.ch999.chatjiuji.database.ReadMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads that have not finished: every image still being sent.
 */
public class ReadMsgRealmOperation extends RealmOperation {
    private static ReadMsgRealmOperation instance;

    public static synchronized ReadMsgRealmOperation getInstance() {
        if (instance == null) instance = new ReadMsgRealmOperation();
        return instance;
    }

    public List<ReadMsgBean> getAllUNSend() {
        List<ReadMsgBean> out = new ArrayList<>();
        // Only state 0 counts, with no filter on user; rows set to 1 or 2 by
        // FileDataRealmOperation.setState are left out.
        for (FileDataBean f : realm.where(FileDataBean.class).equalTo("state", 0).findAll()) {
            ReadMsgBean b = new ReadMsgBean();
            b.setSessionId(f.getSessionId());
            b.setTargetId(f.getTargetId());
            b.setUnSend(true);
            out.add(b);
        }
        return out;
    }
}
