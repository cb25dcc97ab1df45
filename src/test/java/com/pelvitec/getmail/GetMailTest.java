/*
 * Tests the GetMail MIDlet by starting it in a headless emulator and driving key presses and
 * commands through its display. The emulator is wrapped in a Mockito spy so that platform requests
 * can be checked or made to fail. Each test relies on setup having waited until the MIDlet's
 * canvas is on screen.
 */
package com.pelvitec.getmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

public class GetMailTest {

	public GetMail getMail;
	public DisplayAccess device;
	public MicroEmulator emulator;

	@Before
	public void start() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system",
				"com.pelvitec.getmail.GetMail", "--propertiesjad", "GetMail.jad" });
		getMail = (GetMail) MIDletBridge.getCurrentMIDlet();
		device = MIDletBridge.getMIDletAccess(getMail).getDisplayAccess();
		// The spy has to be registered through setMicroEmulator, or verify and doThrow would act
		// on an emulator the MIDlet never calls.
		emulator = spy(MIDletBridge.getMicroEmulator());
		MIDletBridge.setMicroEmulator(emulator);
		// Polls at most 100 times, 20 ms apart, so it waits about two seconds for the canvas to
		// become current.
		for (int i = 0; i < 100 && device.getCurrent() != getMail.canvas; i++) {
			Thread.sleep(20);
		}
		assertEquals(getMail.canvas, device.getCurrent());
	}

	@Test
	public void startShowsSnapshot() throws Exception {
		// Reads the public snapshot field by reflection.
		assertNotNull(getMail.canvas.getClass().getField("snapshot").get(getMail.canvas));
	}

	@Test
	public void fireKeyOpensDownloadUrl() {
		device.keyPressed(getMail.canvas.getKeyCode(Canvas.FIRE));
		verify(emulator).platformRequest("http://localhost:8080/mail.jad");
		assertEquals(getMail, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void goExitsOrAlerts() {
		// A failing platform request must leave an Alert on screen, while a succeeding one must
		// end the MIDlet.
		doThrow(new RuntimeException()).when(emulator).platformRequest(anyString());
		device.commandAction(getMail.goCommand, getMail.canvas);
		assertTrue(device.getCurrent() instanceof Alert);
		doReturn(true).when(emulator).platformRequest(anyString());
		device.commandAction(getMail.goCommand, getMail.canvas);
		assertNotSame(getMail, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void exitEndsGetMail() {
		device.commandAction(getMail.exitCommand, getMail.canvas);
		assertNotSame(getMail, MIDletBridge.getCurrentMIDlet());
	}
}
