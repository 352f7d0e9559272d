package com.daldalin.io.listener;

import com.daldalin.io.connection.ConnectionStatistics;

/**
 * Told when the traffic counters or the online state change, at most about once a second. Called on a background thread of the io library.
 */
public interface StatisticsListener {

	/**
	 * Handles the event.
	 * 
	 * @param statistics event data
	 */
	void handle(ConnectionStatistics statistics);

}
