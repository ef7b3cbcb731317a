// Stand-in only, not part of the SDK's surface: a read-only view of the messages the in-process
// messaging service (ECService) accepted, for the stand-in of the service's REST API
// (stubs.imrest.ImRestServer), which answers message history and read receipts from them.
package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ECServiceRecords {

    /** One accepted message: a copy of it as sent (its files uploaded), its receivers and readers. */
    public static final class Record {
        public final ECMessage message;
        public final List<String> receivers;
        public final List<String> readers;

        Record(ECMessage message, List<String> receivers, List<String> readers) {
            this.message = message;
            this.receivers = receivers;
            this.readers = readers;
        }
    }

    private ECServiceRecords() {
    }

    /** The messages the service still holds (revoked and deleted ones are gone), oldest first. */
    public static List<Record> sentMessages() {
        List<Record> records = new ArrayList<Record>();
        synchronized (ECService.LOCK) {
            for (ECService.Sent sent : ECService.MESSAGES.values()) {
                records.add(new Record((ECMessage) sent.message.clone(), new ArrayList<String>(sent.to),
                        new ArrayList<String>(sent.readers)));
            }
        }
        Collections.sort(records, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                return Long.compare(a.message.getMsgTime(), b.message.getMsgTime());
            }
        });
        return records;
    }
}
