// Stand-in for the IM SDK's MsgServiceObserve: tells observers on the main looper when recent contacts change.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    private final List<Observer<List<RecentContact>>> observers = new ArrayList<>();

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /**
     * MsgService passes its whole recent list here, while the SDK reports only the contacts that
     * changed.
     */
    void report(final List<RecentContact> changed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<RecentContact>> observer : new ArrayList<>(observers)) {
                    observer.onEvent(changed);
                }
            }
        });
    }
}
