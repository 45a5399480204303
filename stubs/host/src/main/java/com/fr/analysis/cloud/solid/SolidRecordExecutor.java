// Stand-in of the host platform's solid record executor: runs its job at the start of every next day.
package com.fr.analysis.cloud.solid;

import com.fr.log.FineLoggerFactory;
import com.fr.third.jodd.datetime.JDateTime;

import java.util.Timer;
import java.util.TimerTask;

public class SolidRecordExecutor {

    private static final long DAY = 24L * 60L * 60L * 1000L;

    private final Runnable job;
    private Timer timer;

    public SolidRecordExecutor(Runnable job) {
        this.job = job;
    }

    /**
     * Drops the pending run and schedules the job daily from the next day start.
     */
    public synchronized void restart() {
        stop();
        JDateTime next = new JDateTime();
        next.setTime(0, 0, 0, 0);
        timer = new Timer("solid-record", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    job.run();
                } catch (RuntimeException e) {
                    FineLoggerFactory.getLogger().error("solid record job failed", e);
                }
            }
        }, next.addDay(1).convertToDate(), DAY);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
