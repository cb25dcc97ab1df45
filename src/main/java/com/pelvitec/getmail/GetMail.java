/*
 * Shows a splash image on a full-screen canvas with Go and Exit commands, and the fire key also
 * triggers Go. Go passes the URL in the download_url application property to the platform and
 * closes the MIDlet when the platform says it must exit first. Any exception raised while doing so
 * shows an alert, after which the display returns to the canvas.
 */
package com.pelvitec.getmail;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GetMail extends MIDlet implements CommandListener {

	public Display display = Display.getDisplay(this);
	public Command goCommand;
	public Command exitCommand;

	public Canvas canvas = new Canvas() {
		public Image snapshot = null;

		{
			try {
				// Any load failure leaves snapshot null, so paint falls back to the centred text.
				snapshot = Image.createImage("/snapshot.png");
			} catch (Exception e) {
			}
		}

		public final void paint(Graphics g) {
			if (snapshot != null) {
				g.drawImage(snapshot, 0, 0, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString("Sorry!", getWidth() / 2, getHeight() / 2,
						Graphics.TOP | Graphics.HCENTER);
			}
		}

		public final void keyPressed(int keyCode) {
			// The fire key acts like the "Go" command
			if (getGameAction(keyCode) == FIRE) {
				// The canvas is passed as the displayable, but commandAction only compares the
				// command.
				commandAction(goCommand, this);
			} else
				super.keyPressed(keyCode);
		}

	};

	public GetMail() {
		exitCommand = new Command("Exit", Command.EXIT, 5);
		goCommand = new Command("Go", Command.OK, 1);
		canvas.addCommand(goCommand);
		canvas.addCommand(exitCommand);
		canvas.setCommandListener(this);
	}

	public void startApp() throws MIDletStateChangeException {
		display.setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == exitCommand) {
			destroyApp(false);
		} else if (command == goCommand) {
			try {
				boolean mustExit = platformRequest(getAppProperty("download_url"));
				// platformRequest returns false when the request can be handled while the MIDlet
				// keeps running, so the MIDlet stays open.
				if (!mustExit) {
					return;
				}
				destroyApp(true);
			} catch (Exception ex) {
				Alert alert = new Alert("Please try again",
						"Unable to process request at this time. Please try again later.",
						null, AlertType.INFO);
				// FOREVER keeps the alert up until the user dismisses it, and only then is the
				// canvas shown again.
				alert.setTimeout(Alert.FOREVER);
				display.setCurrent(alert, canvas);
			}
		}
	}
}
