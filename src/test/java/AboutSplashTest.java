/*
 * Builds the About window on the event thread, checks its title, size, top-most and fixed-size
 * state and icon, then closes it and checks that it was disposed.
 */
import static org.junit.Assert.*;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AboutSplashTest {

	@Test
	public void opensAndClosesTheAboutWindow() throws Exception{
		// The one-slot array carries the window out of the lambda, which can only capture
		// effectively final locals.
		AboutSplash[] about = new AboutSplash[1];
		SwingUtilities.invokeAndWait(() -> about[0] = new AboutSplash());
		AboutSplash a = about[0];
		assertTrue(a.isShowing());
		assertEquals("About", a.getTitle());
		assertEquals(402, a.getWidth());
		assertEquals(410, a.getHeight());
		assertTrue(a.isAlwaysOnTop());
		assertFalse(a.isResizable());
		assertNotNull(a.getIconImage());

		SwingUtilities.invokeAndWait(() -> a.dispatchEvent(new WindowEvent(a, WindowEvent.WINDOW_CLOSING)));
		assertFalse(a.isDisplayable());
	}
}
