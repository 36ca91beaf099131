/*
 * Writes every event in a recording's stream to a text file in the installation data directory on
 * a background HmiThread. start keeps at most one live thread; stop interrupts that thread and
 * waits for it; run opens a stream view, formats all available events into one in-memory buffer
 * and writes it in a single pass. The file is named after the recording, so dumping it again
 * overwrites the earlier file.
 */
package com.melbevan.fdt.application.core.utils;

import com.melbevan.fdt.hmi.core.HmiThread;
import com.melbevan.fdt.hmi.core.application.Installation;
import com.melbevan.fdt.runtime.dataAcquisition.core.data.events.DaqEvent;
import com.melbevan.fdt.runtime.dataAcquisition.core.data.recording.Recording;
import com.melbevan.fdt.runtime.dataAcquisition.core.data.stream.Stream;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DumpRecordingData implements Runnable {
	private static final transient Logger LOG = LoggerFactory.getLogger(DumpRecordingData.class);
	private Recording recording;
	private Thread thread = null;

	public DumpRecordingData(Recording recording) {
		this.recording = recording;		
	}

	/**
	 * A dead thread is discarded so a new one can start; while one is alive no second thread is
	 * created.
	 */
	public void start() {
		if (thread != null) {
			if (!thread.isAlive()) {
				thread = null;
			}
		}

		if (thread == null) {
			thread = new HmiThread(this);
			thread.start();
		}
	}

	/**
	 * Waits for the thread after interrupting it; an interrupt of the caller during the wait is
	 * ignored, and the reference is dropped either way.
	 */
	public void stop() {
		if (thread != null) {
			if (thread.isAlive()) {
				thread.interrupt();
				try {
					thread.join();
				} catch (InterruptedException e) {
					// OK
				}
			}
		}

		thread = null;
	}

	@Override
	public void run() {
		LOG.info("Dump Data Recording thread started...");
		try {
			Stream stream = recording.createStreamView();
			dumpStream(stream);
		} catch (Exception e) {
			// A failure while opening or reading the stream ends the run with an info log, and no
			// file is written.
			LOG.info("Dump Data Recording failed",  e);
		}
		
		LOG.info("Recording thread ended.");

	}

	private void dumpStream(Stream stream) throws Exception {
		// Read once, so the "of N" figure stays fixed while events are consumed.
		int total = stream.getAvailable();
		int count = 1;
		StringBuilder dataBuffer = new StringBuilder();
		
		while (stream.getAvailable() > 0) {
			DaqEvent event = stream.read();
			long timeStamp = event.getTimestamp();
			// Pads the running count to three characters: 7 becomes "  7", 42 becomes " 42" and
			// 123 stays "123"; counts above 999 are wider.
			if (count < 10) {
				dataBuffer.append("  " + count++);
			} else if (count < 100) {
				dataBuffer.append(" "  + count++);
			} else {
				dataBuffer.append(count++);
			}
			dataBuffer.append(" of " + total + " @" + timeStamp);
			dataBuffer.append(", [" + event.getType() + "] = " + event.toString()+"\n");
		}
		writeRawdataToFile(dataBuffer);
	}

	public void writeRawdataToFile(StringBuilder dataBuffer) {
		LOG.info("Start writing data to the text file");
		File filePath = this.retrieveFilenamePath();
		// Writes UTF-8, starting with a line separator before the dump text.
		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8"));) {
			bw.newLine();
			bw.write(dataBuffer.toString());
			bw.close();
		} catch (IOException ex) {
			LOG.error("writeRawdataToFile failed", ex);
		}
	}

	public File retrieveFilenamePath() {
		File dataDirectory = Installation.getDataDirectory();
		// A recording named Run1 gives Run1_recording.txt.
		String fileName = recording.getName()+ "_" + "recording";
		File filePath = new File(dataDirectory, fileName + ".txt");
		return filePath;
	}
}
