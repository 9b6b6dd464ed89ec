/*
 * Starts the whole program through main, as if run from the command line, and inspects the frame
 * that LEUiUtils.GetBaseFrame gives back. Walking that frame with CWPanelTest.all, it collects the
 * showing button labels in tree order, the title-bar label, the instruction lines and the image
 * view's width, then reads the first line of the user's log file. The finally block detaches the
 * frame's window listeners before disposing it and clears the base frame, so the standalone close
 * handling does not end the test JVM.
 */
import com.pelsalio.ra.nms.ui.LEImageView;
import com.pelsalio.ra.nms.ui.LEMultiLineLabel;
import com.pelsalio.ra.nms.ui.LETitleBar;
import com.pelsalio.ra.nms.ui.LEUiUtils;
import com.pelsalio.ra.nms.util.LEAppInfo;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Job 1: the program opens the wizard window on its welcome page and starts its log.
 */
public class ConsoleWizardTest
{
	@Test
	public void startOpensTheWelcomePageAndTheLog() throws Exception
	{
		// The arguments are passed to main as they stand.
		ConsoleWizard.main(new String[] { "-g", "40" });
		Frame frame = LEUiUtils.GetBaseFrame();
		try
		{
			assertTrue(frame.isShowing());
			assertEquals(CWPanelTest.TEXT.getString("APPLICATION_NAME"), frame.getTitle());
			List<String> buttons = new ArrayList<>();
			StringBuilder instructions = new StringBuilder();
			String title = null;
			int imageWidth = 0;
			for (Component c : CWPanelTest.all(frame))
			{
				if (c instanceof Button && c.isShowing())
					buttons.add(((Button)c).getLabel());
				// Instruction lines are Labels two levels below an LEMultiLineLabel, joined by
				// single spaces to match the bundle's text.
				if (c instanceof Label && c.getParent().getParent() instanceof LEMultiLineLabel)
					instructions.append(instructions.length() > 0 ? " " : "").append(((Label)c).getText());
				if (c instanceof Label && c.getParent() instanceof LETitleBar)
					title = ((Label)c).getText();
				if (c instanceof LEImageView)
					imageWidth = c.getWidth();
			}
			assertEquals(List.of("Cancel", "< Back", "Next  >", "Configure", "Help..."), buttons);
			assertEquals(CWPanelTest.TEXT.getString("WELCOME_TITLE"), title);
			assertEquals(CWPanelTest.TEXT.getString("WELCOME_INST"), instructions.toString());
			assertEquals(120, imageWidth);
			// The log lives in the user's application directory, and its first line names the
			// program and its version.
			try (BufferedReader log = new BufferedReader(new FileReader(LEAppInfo.getUserAppDirPath("debuglog.txt"))))
			{
				assertEquals("ConsoleWizard 1.0p1", log.readLine());
			}
		}
		finally
		{
			// Standalone, closing the window ends the process: let go of the window quietly.
			for (WindowListener l : frame.getWindowListeners())
				frame.removeWindowListener(l);
			frame.dispose();
			// Clearing the base frame keeps the disposed frame from being handed to later code.
			LEUiUtils.SetBaseFrame(null);
		}
	}
}
