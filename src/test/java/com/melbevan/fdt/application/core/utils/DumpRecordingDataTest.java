/*
 * Checks that DumpRecordingData, started and stopped on a Recording named trip, writes
 * trip_recording.txt into the directory named by fdt.data.dir, with one line per event.
 */
package com.melbevan.fdt.application.core.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.melbevan.fdt.runtime.dataAcquisition.core.data.events.DaqEvent;
import com.melbevan.fdt.runtime.dataAcquisition.core.data.recording.Recording;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DumpRecordingDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		System.clearProperty("fdt.data.dir");
	}

	@Test
	public void startWritesRecordingFile() throws Exception {
		// Points output at the rule's temporary folder, which JUnit deletes after the test;
		// tearDown clears the property.
		System.setProperty("fdt.data.dir", folder.getRoot().getPath());
		DumpRecordingData dump = new DumpRecordingData(new Recording("trip", asList(new DaqEvent(1000, "RPM", "800"),
				new DaqEvent(1100, "SPEED", "12"), new DaqEvent(1200, "RPM", "820"))));
		dump.start();
		dump.stop();
		String text = new String(Files.readAllBytes(new File(folder.getRoot(), "trip_recording.txt").toPath()), "UTF-8");
		// The file opens with the platform line separator, but each event line ends in \n on any
		// platform; the second of three events, for example, gives "2 of 3 @1100, [SPEED] = 12"
		// after two spaces.
		assertEquals(System.lineSeparator() + "  1 of 3 @1000, [RPM] = 800\n  2 of 3 @1100, [SPEED] = 12\n"
				+ "  3 of 3 @1200, [RPM] = 820\n", text);
	}
}
