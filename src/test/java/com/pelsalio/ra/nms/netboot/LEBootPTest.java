/*
 * Builds BootP handlers and checks the replies they give through the shared LEBootPServer
 * singleton: an IP handler with one fixed address, and an ARP-table handler built from text lines
 * or a Hashtable. ask sends a hand-built request from a loopback client socket to the server port,
 * starting the server if needed, and waits on port68 for the reply that carries its hardware
 * address. close stops the singleton after every test, so each test's handler is served afresh.
 * The database test writes bootp.cfg before the manager's first use, then checks parsing,
 * normalizing, refusing bad entries, observer notices and saving.
 */
package com.pelsalio.ra.nms.netboot;

import static org.junit.Assert.*;

import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.util.LEOctets;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BootP handlers answering requests through the shared server, and the bootp.cfg database. Replies
 * go to the loopback broadcast address 127.255.255.255 port 68, where a socket bound to that
 * address receives them.
 */
public class LEBootPTest
{
	/**
	 * MAC1 in upper case is also written to bootp.cfg, which shows that it is stored in lower
	 * case.
	 */
	private static final String MAC1 = "00:c0:05:01:02:03", MAC2 = "00:c0:05:0a:bc:de";
	private InetAddress broadcast;
	private DatagramSocket client, port68;

	@Before
	public void open() throws Exception
	{
		broadcast = InetAddress.getByName("127.255.255.255");
		client = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		// Up to 21 binds are tried, 500 ms apart, before the last BindException is rethrown.
		for (int i = 0; port68 == null; i++)
		{
			try
			{
				// The socket is created unbound so that address reuse can be set before bind,
				// where it takes effect.
				port68 = new DatagramSocket(null);
				port68.setReuseAddress(true);
				port68.bind(new InetSocketAddress(broadcast, LEBootPServer.CLIENT_PORT));
			}
			catch (BindException busy) // another test run holds port 68: retry
			{
				port68.close();
				port68 = null;
				if (i == 20) throw busy;
				Thread.sleep(500);
			}
		}
		// The 2 s timeout ends each receive, so ask can report an unanswered request as null.
		port68.setSoTimeout(2000);
	}

	@After
	public void close()
	{
		// Stopping the singleton lets the next test's ask start it again.
		LEBootPServer.GetServer().stopServer();
		client.close();
		port68.close();
	}

	/** Sends a request from the MAC to the server's address and returns the reply, or null. */
	private LEBootPPacket ask(String mac) throws Exception
	{
		// Waits only when the server is not running, sleeping before each start attempt, at most
		// 20 times.
		for (int i = 0; i < 20 && !LEBootPServer.GetServer().isServerRunning(); i++)
		{
			Thread.sleep(500); // port 67 busy with another test run: retry
			LEBootPServer.GetServer().startServer();
		}
		LEBootPPacket rq = new LEBootPPacket();
		rq.setRequest();
		rq.setHardware((byte)1, (byte)6);
		byte[] hw = new byte[6];
		// Takes two hex digits at every third position; "00:c0:05:0a:bc:de" gives 00 c0 05 0a bc
		// de, so the MAC must be in exact colon form.
		for (int i = 0; i < 6; i++) hw[i] = (byte)Integer.parseInt(mac.substring(3 * i, 3 * i + 2), 16);
		rq.setClientHardwareAddress(hw);
		byte[] vend = new byte[LEBootPPacket.VENDOR_INFO_LENGTH];
		// Distinct bytes, so the reply's echo shows the whole vendor area was read.
		for (int i = 0; i < vend.length; i++) vend[i] = (byte)(i + 1);
		rq.setVendorInfo(vend);
		client.send(new DatagramPacket(rq.dumpData(), rq.size(), InetAddress.getLocalHost(), LEBootPServer.SERVER_PORT));
		DatagramPacket p = new DatagramPacket(new byte[400], 400);
		try
		{
			for (;;) // skips replies to other clients (other test runs)
			{
				port68.receive(p);
				LEBootPPacket reply = new LEBootPPacket(Arrays.copyOf(p.getData(), p.getLength()));
				// Compares only the first six bytes of the reply's hardware field; copyOf pads it
				// if the field is shorter.
				if (Arrays.equals(hw, Arrays.copyOf(reply.getClientHardwareAddress(), 6)))
				{
					assertTrue(reply.isReply());
					assertArrayEquals("the whole 300-byte request is read", vend, reply.getVendorInfo());
					return reply;
				}
			}
		}
		catch (SocketTimeoutException none)
		{
			// A timeout means no matching reply came.
			return null;
		}
	}

	@Test
	public void ipHandlerAnswersOnlyLEMacsAndDisconnectEndsTheListener() throws Exception
	{
		// The reply must give the first address as the client's and the second as the server's.
		LEBootPIPHandler h = new LEBootPIPHandler("127.0.0.9", "127.0.0.1", broadcast);
		LEBootPPacket reply = ask(MAC2);
		assertNotNull("no reply on port 68", reply);
		assertEquals("127.0.0.9", reply.getYourIPAddress().toString());
		assertEquals("127.0.0.1", reply.getServerIPAddress().toString());
		// A MAC with different leading octets gets no reply.
		assertNull(ask("00:c1:05:01:02:03"));
		// disconnect ends the listener thread, which must not go on looping on its closed socket
		h.disconnect();
		// The wait gives the listener thread time to end before no stack may hold an LEUDPServer
		// frame.
		Thread.sleep(300);
		for (StackTraceElement[] st : Thread.getAllStackTraces().values())
			for (StackTraceElement f : st)
				assertFalse(f.toString(), f.getClassName().equals(LEUDPServer.class.getName()));
	}

	@Test
	public void arpHandlerFromLinesAnswersTableMacsAndTellsObservers() throws Exception
	{
		// a blank line is skipped
		LEBootPARPTableHandler h = new LEBootPARPTableHandler(new BufferedReader(new StringReader(
			"127.0.0.7 " + MAC1 + "\n\n127.0.0.8 " + MAC2 + "\n")), "127.0.0.1", broadcast);
		LinkedBlockingQueue<Object> seen = new LinkedBlockingQueue<>();
		h.addObserver((o, arg) -> seen.add(arg));
		assertEquals("127.0.0.8", ask(MAC2).getYourIPAddress().toString());
		// The notice is the pair of MAC and address, arriving within 2 s.
		assertArrayEquals(new String[] { MAC2, "127.0.0.8" }, (Object[])seen.poll(2, TimeUnit.SECONDS));
		// An unknown MAC gets neither a reply nor a notice.
		assertNull(ask("00:c0:05:ff:ff:ff"));
		assertTrue(seen.isEmpty());
	}

	@Test
	public void arpHandlerAppendsToItsTableAndReportsChangedEntries() throws Exception
	{
		Hashtable table = new Hashtable();
		table.put(MAC1, "127.0.0.7");
		LEBootPARPTableHandler h = new LEBootPARPTableHandler(table, "127.0.0.1", broadcast);
		Hashtable more = new Hashtable();
		more.put(MAC1, "127.0.0.17");
		more.put(MAC2, "127.0.0.18");
		// Only MAC1 is reported, since it replaces an address; the new MAC2 entry is added but not
		// reported.
		Hashtable changed = h.appendARPTable(more);
		assertEquals(1, changed.size());
		assertEquals("127.0.0.7", changed.get(MAC1));
		assertEquals("127.0.0.17", ask(MAC1).getYourIPAddress().toString());
		assertEquals("127.0.0.18", ask(MAC2).getYourIPAddress().toString());
	}

	@Test
	public void databaseReadsAddsDeletesAndSaves() throws Exception
	{
		// written before the singleton first reads it; a blank line is skipped
		File cfg = new File(LEAppInfo.getUserAppDir(), "bootp.cfg");
		// Two lines are valid: the upper-case MAC and the last one; a non-hex MAC, an octet of 256
		// and the blank line are dropped.
		Files.write(cfg.toPath(), ("00:C0:05:01:02:03 127.0.0.7\nzz:c0:05:01:02:04 127.0.0.8\n"
			+ "00:c0:05:01:02:05 127.0.0.256\n\n00:c0:05:01:02:06 127.0.0.6\n").getBytes());
		LEBootPDatabaseMgr db = LEBootPDatabaseMgr.GetManager();
		Hashtable t = db.getDatabase();
		assertEquals(2, t.size());
		assertEquals("127.0.0.7", t.get(MAC1));

		LinkedBlockingQueue<Object> seen = new LinkedBlockingQueue<>();
		db.addObserver((o, arg) -> seen.add(arg));
		db.add("00:C0:05:AB:CD:EF", "127.0.0.20");
		// The notice carries the very table getDatabase returned, so t sees later changes.
		assertSame(t, seen.poll());
		assertEquals("127.0.0.20", t.get("00:c0:05:ab:cd:ef"));
		// A short MAC, a non-hex MAC and a three-octet address are each refused without a notice.
		db.add("00:c0:05:ab:cd", "127.0.0.21");
		db.add("00:c0:05:ab:cd:eg", "127.0.0.21");
		db.add("00:c0:05:ab:cd:ee", "127.0.0");
		assertEquals(3, t.size());
		assertTrue(seen.isEmpty());
		db.delete("00:c0:05:01:02:06");
		db.save();
		// Saved lines are compared as a set because their order is not fixed.
		assertEquals(new HashSet<>(Arrays.asList(MAC1 + " 127.0.0.7", "00:c0:05:ab:cd:ef 127.0.0.20")),
			new HashSet<>(Files.readAllLines(cfg.toPath())));
	}
}
