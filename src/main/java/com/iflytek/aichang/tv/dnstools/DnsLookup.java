/*
 * Resolves a host name with dnsjava and returns every answer record as text, one per line. lookup
 * asks for A, CNAME and NS records. resolveRecords follows each CNAME target with another CNAME
 * query and each NS target with an A query, and collects everything into one shared list.
 */
package com.iflytek.aichang.tv.dnstools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xbill.DNS.CNAMERecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.NSRecord;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Type;

public final class DnsLookup {

    /**
     * lookup a host
     *
     * @param host host
     * @return result
     */
    public static String lookup(String host) {
        StringBuilder builder = new StringBuilder();
        List<Record> records = null;
        try {
            // Any exception, such as a name that Name.fromString rejects, leaves records null, so
            // lookup returns an empty string instead of throwing. Records gathered before the
            // failure are lost, because records is assigned only when resolveRecords returns.
            records = resolveRecords(Name.fromString(host), new ArrayList<Record>(), Type.A, Type.CNAME, Type.NS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (records == null || records.isEmpty()) {
            return builder.toString();
        } else {
            for (Record r : records) {
                builder.append(r.toString() + "\n");
            }
            return builder.toString();
        }
    }

    private static List<Record> resolveRecords(Name hostname, List<Record> records, Integer... types) {
        for (Integer recordType : types) {
            Lookup lookup = new Lookup(hostname, recordType);
            lookup.run();
            // Unsuccessful results, such as host not found or no data, add nothing and raise
            // nothing.
            if (lookup.getResult() == Lookup.SUCCESSFUL) {
                Record[] answers = lookup.getAnswers();
                records.addAll(Arrays.asList(answers));
                // Recursive calls append to the same list, so a target's records come after the
                // batch that named it.
                for (Record record : answers) {
                    if (record instanceof CNAMERecord) {
                        resolveRecords(((CNAMERecord) record).getTarget(), records, Type.CNAME);
                    } else if (record instanceof NSRecord) {
                        resolveRecords(((NSRecord) record).getTarget(), records, Type.A);
                    }
                }
            }
        }
        return records;
    }
}
