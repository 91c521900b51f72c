/*
 * Task posted to the handler on each simulated step, forwarding the current simulated byte count
 * to the handler with code 9.
 */
package com.jallaren.antivirus.virusdbupdate;

import com.jallaren.antivirus.common.CommonUtils;

class ProgressUpdateRunnable implements Runnable {
    final ProgressSimulationRunnable simulation;

    ProgressUpdateRunnable(ProgressSimulationRunnable simulation) {
        this.simulation = simulation;
    }

    public void run() {
        CommonUtils.sendMessage(simulation.activity.handler, 9, simulation.activity.downloadedBytes);
    }
}
