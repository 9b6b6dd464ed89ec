import com.pelsalio.ra.nms.netboot.LEBootPARPTableHandler;
import com.pelsalio.ra.nms.netboot.LEBootPDatabaseMgr;
import com.pelsalio.ra.nms.netboot.LEBootPServer;
import com.pelsalio.ra.nms.netboot.LETFTPServer;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEIPAddress;
import com.pelsalio.ra.nms.util.LEOctets;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;

/**
 * Example of the netboot library: serves TFTP read requests from the configured base directory
 * and answers BootP requests from the MACs listed in bootp.cfg, until Enter or Ctrl-C.
 */
public class NetbootExample
{
	public static void main(String[] args) throws Exception
	{
		// Level 40 makes the servers write bootplog.txt and tftplog.txt in the user app dir.
		LEDebug.getLog().setLogLevel(40);

		LETFTPServer tftp = LETFTPServer.GetServer();
		tftp.loadProperties();
		tftp.startServer();

		// The BootP server answers on the local host's address and broadcasts on its subnet (on
		// 255.255.255.255 when its interface is not found).
		InetAddress local = InetAddress.getLocalHost();
		String server = local.getHostAddress();
		String broadcast = "255.255.255.255";
		NetworkInterface nif = NetworkInterface.getByInetAddress(local);
		if (nif != null)
		{
			for (InterfaceAddress ia : nif.getInterfaceAddresses())
			{
				if (ia.getAddress().equals(local))
					broadcast = LEIPAddress.determineBroadcastAddress(server,
						new LEOctets(-1 << (32 - ia.getNetworkPrefixLength())).toString());
			}
		}
		LEBootPARPTableHandler bootp = new LEBootPARPTableHandler(
			LEBootPDatabaseMgr.GetManager().getDatabase(), server, InetAddress.getByName(broadcast));
		bootp.addObserver((o, arg) -> System.out.println("BootP: " + ((String[])arg)[0] + " gets " + ((String[])arg)[1]));

		System.out.println("TFTP on " + server + ":69 from " + tftp.getBaseDir() + ": "
			+ (tftp.isServerRunning() ? "running" : tftp.getErrorMessage()));
		System.out.println("BootP on " + server + ":67, replies to " + broadcast + ":68: "
			+ (LEBootPServer.GetServer().isServerRunning() ? "running" : LEBootPServer.GetServer().getErrorMessage()));
		System.out.println("Press Enter (or Ctrl-C) to stop.");

		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			bootp.disconnect();
			tftp.stopServer();
		}));
		System.in.read();
		System.exit(0);
	}
}
