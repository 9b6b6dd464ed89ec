import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.util.LEDebug;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <code>ConsoleWizard</code> is the entry point used to start the wizard.
 */
public class ConsoleWizard {

  /**
   * <code>main</code> is the main entry point for the <code>Wizard</code> when
   * the <code>Wizard</code> is executed as an Application.
   *
   * @param args <code>String[]</code> Command line arguments.
   */
  public static void main(String args[]) 
  {
    // Default level 20 is set before setFlags(args) so a -g argument can replace it.
    LEAppInfo.setFlag("-g","20");
    LEAppInfo.setFlags(args);
    LEAppInfo.setAppName("ConsoleWizard");
    LEAppInfo.setAppVersion("1.0p1");
    LEAppInfo.setIsApplet(false);

    // initialize the logger
    try {
      String 
        logFilename = LEAppInfo.getUserAppDirPath("debuglog.txt");
      File
        logFile = new File(logFilename);
      LEDebug.initialize(new FileWriter(logFile));
    } catch (IOException e) {
      // Without a writable log file, logging goes to standard output.
      LEDebug.initialize(System.out);
      LEDebug.getLog().logln(20, e);
    }

    String
      level = LEAppInfo.getFlag("-g");
    if (level != null) {
      try {
        LEDebug.getLog().setLogLevel(Integer.parseInt(level));
      } catch (Exception e) {
        // A non-numeric -g falls back to level 20.
        LEDebug.getLog().setLogLevel(20);
      }
    } else {
      LEDebug.getLog().setLogLevel(20);
    }

    LEDebug.getLog().logln(20, LEAppInfo.getAppTitle());
    LEDebug.getLog().loglnTime(20);
    LEDebug.getLog().logln(20);

    try {
      // Exceptions from constructing CWPanel are logged, not rethrown.
      new CWPanel();
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }
}
