package com.daldalin.io.connection;

/**
 * Traffic counters of a connection: bytes on the wire each way, their rate over the last second
 * and whether the last request reached the server.
 */
public final class ConnectionStatistics {

	private long inputBytes;
	private long outputBytes;
	private double inputBps;
	private double outputBps;
	private long windowStart = System.currentTimeMillis();
	private long windowInput;
	private long windowOutput;
	private boolean online;

	/**
	 * Adds bytes received and sent.
	 */
	public synchronized void count(long input, long output) {
		roll();
		inputBytes += input;
		outputBytes += output;
		windowInput += input;
		windowOutput += output;
	}

	public synchronized void setOnline(boolean online) {
		this.online = online;
	}

	public synchronized boolean isOnline() {
		return online;
	}

	public synchronized long getInputBytesCount() {
		return inputBytes;
	}

	public synchronized long getOutputBytesCount() {
		return outputBytes;
	}

	public synchronized double getInputBps() {
		roll();
		return inputBps;
	}

	public synchronized double getOutputBps() {
		roll();
		return outputBps;
	}

	/**
	 * Closes the current rate window once it is a second old.
	 */
	private void roll() {
		long elapsed = System.currentTimeMillis() - windowStart;
		if (elapsed >= 1000) {
			inputBps = windowInput * 1000d / elapsed;
			outputBps = windowOutput * 1000d / elapsed;
			windowInput = 0;
			windowOutput = 0;
			windowStart += elapsed;
		}
	}

	@Override
	public synchronized String toString() {
		roll();
		return "online=" + online + " in=" + inputBytes + " out=" + outputBytes + " inBps=" + inputBps + " outBps=" + outputBps;
	}

}
